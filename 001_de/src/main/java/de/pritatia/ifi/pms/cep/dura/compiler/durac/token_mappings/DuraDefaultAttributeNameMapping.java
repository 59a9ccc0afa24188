/*
 * Holds fixed strings: default attribute names, identifier prefixes for event, state and action,
 * separators, labels, suffixes and two clock names. Nothing is computed, and every field is a
 * public constant.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

public class DuraDefaultAttributeNameMapping {
    public static final String identifierAttribute = "id";
    public static final String intervalBeginAttribute = "begin";
    public static final String intervalEndAttribute = "end";
    public static final String eventIdentifierPrefix = "event";
    public static final String stateIdentifierPrefix = "state";
    public static final String actionIdentifierPrefix = "action";
    public static final String labelSeparator = "$";
    public static final String identifierSeparator = "-";
    /**
     * This name contains "-", the same character as identifierSeparator.
     */
    public static final String eventIntervalName = "reception-time";
    public static final String valuesLabel = "values";
    public static final String payloadLabel = "payload";
    public static final String  obsoletePayloadLabel = "obsolete-payload";
    public static final String queryLabel = "query";
    /**
     * Unlike the other labels, this one starts with a dot.
     */
    public static final String provenanceLabel = ".dura.provenance";

    /**
     * Each present-tense suffix is paired with its past-tense form: create/created,
     * terminate/terminated and update/updated.
     */
    public static final String soCreateSuffix = "create";
    public static final String soCreatedSuffix = "created";
    public static final String soTerminateSuffix = "terminate";
    public static final String soTerminatedSuffix = "terminated";
    public static final String soUpdateSuffix = "update";
    public static final String soUpdatedSuffix = "updated";

    public static final String actionInitiatedSuffix = "initiated";
    public static final String actionSucceededSuffix = "succeeded";
    public static final String actionFailedSuffix = "failed";

    public static final String identifierClockName = "tuple_id_seq";
    public static final String sytemTimeClockName = "system";
}
