/*
 * Holds the fixed names, delimiters and stream suffixes used when implicit Dura streams and
 * identifiers are generated, plus constant tables that link identifier operators to stream
 * suffixes and link suffixes to the attributes their streams carry. The tables are built once
 * during class initialisation. entailedAttributes calls DuraAttributeFactory at that point, so
 * each entry holds its own freshly created attribute, and every reader of the map shares those
 * instances.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpIdentifier;

public class DuraDefaultNames {
  public static final String idAttributeName = "id";
  public static final String refAttributeName = "ref";
  public static final String queryAttributeName = "query";
  public static final String setAttributeName = "set";
  public static final String beginAttributeName = "begin";
  public static final String endAttributeName = "end";  
  public static final String timeIntervalAttributeName = "reception-time";
  public static final String payloadAttributeName = "payload";
  public static final String newPayloadAttributeName = "new-payload";
  public static final String oldPayloadAttributeName = "old-payload";
  /**
   * Delimiters join a prefix and a suffix: streams use $ and identifiers use _d_, so prefix x with
   * CREATED gives stream x$created and identifier x_d_created.
   */
  public static final String implicitStreamNameDelimiter = "$";
  public static final String implicitIdentifierNameDelimiter = "_d_";
  
  public static enum StreamSuffix {
    // State creation and termination events.
    CREATED, TERMINATED,
    // State update events.
    UPDATED,
    // Action events.
    REQUESTED, INITIATED, SUCCEEDED, FAILED,
    // Action streams entailed by states.
    CREATE, TERMINATE, UPDATE;
    
    /**
     * Derives the suffix from the constant name, e.g. TERMINATE gives terminate; renaming a
     * constant therefore changes the generated stream and identifier names.
     */
    public String getSuffix() {
      return name().toLowerCase();
    }
  };
  
  /**
   * Rewrites stream-style names into identifier-style ones by replacing each $ with _d_ and each
   * apostrophe with _p_, e.g. a$b' becomes a_d_b_p_.
   */
  public static String transformAttributeDelimiters(String name) {
    return name.replace(DuraDefaultNames.implicitStreamNameDelimiter,             
                        DuraDefaultNames.implicitIdentifierNameDelimiter)
               .replace("'", "_p_");
  }
  
  public static final String inputModifier = "input";
  public static final String outputModifier = "output";

  /**
   * Only the creation and termination operators map to state streams; UPDATED has a suffix but no
   * operator entry here.
   */
  public static final ImmutableMap<OpIdentifier, StreamSuffix> 
      stateIdentifierOpMapping = new ImmutableMap.Builder<OpIdentifier, StreamSuffix>()
          .put(OpIdentifier.CREATED, StreamSuffix.CREATED)
          .put(OpIdentifier.TERMINATED, StreamSuffix.TERMINATED)
          .build();

  public static final ImmutableMap<OpIdentifier, StreamSuffix> 
      actionIdentifierOpMapping = new ImmutableMap.Builder<OpIdentifier, StreamSuffix>()
          .put(OpIdentifier.REQUESTED, StreamSuffix.REQUESTED)
          .put(OpIdentifier.INITATED, StreamSuffix.INITIATED)
          .put(OpIdentifier.SUCCEEDED, StreamSuffix.SUCCEEDED)
          .put(OpIdentifier.FAILED, StreamSuffix.FAILED)
          // The id operator maps to the requested stream.
          .put(OpIdentifier.ID, StreamSuffix.REQUESTED)
          .build();

  /**
   * Taken from the map's values in insertion order, so it holds REQUESTED, INITIATED, SUCCEEDED,
   * FAILED and then REQUESTED again from the ID entry.
   */
  public static final ImmutableCollection<StreamSuffix> 
      actionEntailedEventStreams = DuraDefaultNames.actionIdentifierOpMapping.values();
  
  public static final ImmutableCollection<StreamSuffix> 
      stateEntailedEventStreams = new ImmutableList.Builder<StreamSuffix>()
          .add(StreamSuffix.CREATED, StreamSuffix.TERMINATED, StreamSuffix.UPDATED)
          .build();
  
  public static final ImmutableCollection<StreamSuffix> 
      stateEntailedActionStreams = new ImmutableList.Builder<StreamSuffix>()
          .add(StreamSuffix.CREATE, StreamSuffix.TERMINATE, StreamSuffix.UPDATE)
          .build();
  
  /**
   * A multimap keeps every put, so UPDATED maps to both new-payload and old-payload and UPDATE to
   * both the query attribute and set. CREATE has no entry, and looking it up yields an empty
   * collection.
   */
  public static final ImmutableMultimap<StreamSuffix, Attribute> 
      entailedAttributes = new ImmutableMultimap.Builder<StreamSuffix, Attribute>()
          .put(StreamSuffix.REQUESTED, DuraAttributeFactory.attr(payloadAttributeName))
          .put(StreamSuffix.INITIATED, DuraAttributeFactory.attr(payloadAttributeName))
          .put(StreamSuffix.SUCCEEDED, DuraAttributeFactory.attr(payloadAttributeName))
          .put(StreamSuffix.FAILED, DuraAttributeFactory.attr(payloadAttributeName))
          .put(StreamSuffix.CREATED, DuraAttributeFactory.attr(payloadAttributeName))
          .put(StreamSuffix.TERMINATED, DuraAttributeFactory.attr(payloadAttributeName))
          .put(StreamSuffix.UPDATED, DuraAttributeFactory.attr(newPayloadAttributeName))
          .put(StreamSuffix.UPDATED, DuraAttributeFactory.attr(oldPayloadAttributeName))
          .put(StreamSuffix.TERMINATE, DuraAttributeFactory.query())
          .put(StreamSuffix.UPDATE, DuraAttributeFactory.query())
          .put(StreamSuffix.UPDATE, DuraAttributeFactory.attr(setAttributeName))
          .build();
}
