/*
 * Compiles a stateful object query into two atomic event queries, one over the object's created
 * event and one over its terminated event, plus the variables, join condition and identifier
 * mapping that tie them together. StatefulObjectQueryTransformation rewrites the query tree twice,
 * and each result is compiled as an AtomicEventQuery whose identifier is the object's name with a
 * -created or -terminated suffix. The object's identifier variable is then bound to the created
 * event's payload id. A variable of the same name is bound to the interval between the two events'
 * reception times.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.queries;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.StatefulObjectQueryTransformation;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraImplicitTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.DuraSchema;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.QueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.TypeDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.TimeInterval;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAmbiguousMappingException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraTransformationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;

public class StatefulObjectQuery {
    
    /**
     * Compiled from the created-event rewrite of the query.
     */
    public final AtomicEventQuery positiveQuery;
    
    /**
     * Compiled from the terminated-event rewrite of the query.
     */
    public final AtomicEventQuery negativeQuery;
    
    public final UnambiguousQueryVariables variables;
    
    /**
     * The isStatic flag of the event stream named by the query's stream name followed by $ and
     * created.
     */
    public final boolean queriesStaticObject;
    
    /**
     * Equates the payload ids of the created and terminated events, so a match needs both events
     * to carry the same id.
     */
    public final ConditionFormula joinCondition;
    
    /**
     * Maps the query identifier to the created event's payload prefix, the same entry that served
     * as the substitution prefix during compilation.
     */
    public final Map<String, String> identifierMappig = new HashMap<>();
    
    public StatefulObjectQuery(DuraTree query, Preamble preamble, DuraSchema schema) {
        // token type of a stateful object query node
        assert query.getType() == 61;
        DuraTree queryIdentifier = query.getChild(0);
        String queryIdentifierName = queryIdentifier.getChild(0).getText();
        // For identifier o this yields o-created and o-terminated; the event-prefixed forms built
        // next (event o-created) are the keys later dropped from the sub-queries' variables.
        String createdEventIdentifierName = String.format("%s%s%s", queryIdentifierName, "-",
                "created");
        String terminatedEventIdentifierName = String.format("%s%s%s", queryIdentifierName, "-",
                "terminated");
        String createdEventIdentifier = String.format("%s %s", "event", createdEventIdentifierName);
        String terminatedEventIdentifier = String.format("%s %s", "event", terminatedEventIdentifierName);
        
        Map<String, String> substitutePrefix = new HashMap<>();
        // Both sub-queries, including the terminated one, resolve references to the object name
        // against the created event's payload.
        substitutePrefix.put(queryIdentifierName,
                TSA_SyntaxPatterns.attributeName(createdEventIdentifierName, "payload"));
        try {

            // Each transformation reads its own node stream over the same tree, and the rewritten
            // tree is wrapped together with the original query. A rewrite failure becomes a
            // DuraTransformationException.
            negativeQuery = new AtomicEventQuery(new DuraImplicitTree(new StatefulObjectQueryTransformation(
                    new CommonTreeNodeStream(query)).terminatedQuery().getTree(), query), substitutePrefix, preamble, schema);
            positiveQuery = new AtomicEventQuery(new DuraImplicitTree(new StatefulObjectQueryTransformation(new CommonTreeNodeStream(
                    query)).createdQuery().getTree(), query), substitutePrefix, preamble, schema);
        }
        catch (RecognitionException e) {
            throw new DuraTransformationException(e, query);
        }
        
        try {
            queriesStaticObject = schema.streams.getStreamByName(TemporalStreamSchemaTypeID.EVENT, preamble, String.format("%s%s%s", query
                    .getChild(1).getChild(0).getText(), "$", "created")).isStatic;
        }
        catch (DuraUnspecificCompliationException e) {
            throw new DuraCompilationException(e, query);
        }
        
        BasicTypeVariable idVar = (BasicTypeVariable) QueryVariables.variableFromToken(queryIdentifier);
        // The interval variable has the same name as the identifier variable but the time-interval
        // type.
        Variable<?> intervalVar = NamedTypeVariable.create(idVar.name, TypeDefinitions.TIME_INTERVAL);
        
        BasicTypeAttribute idAttr = BasicTypeAttribute.create(
                TSA_SyntaxPatterns.attributeName(createdEventIdentifierName, "payload",
                        "id"), BasicTypeID.IDENTIFIER.type);
        // The interval runs from the end of the created event's reception time to the end of the
        // terminated event's reception time.
        BasicTypeAttribute beginTs = BasicTypeAttribute.create(
                TSA_SyntaxPatterns.attributeName(createdEventIdentifierName, "reception-time",
                        "end"), BasicTypeID.TIMESTAMP.type);
        BasicTypeAttribute endTs = BasicTypeAttribute.create(
                TSA_SyntaxPatterns.attributeName(terminatedEventIdentifierName, "reception-time",
                        "end"), BasicTypeID.TIMESTAMP.type);
        
        UnambiguousQueryVariables idMapping = new UnambiguousQueryVariables(idVar, idAttr);
        UnambiguousQueryVariables intervalMapping = new UnambiguousQueryVariables(intervalVar, new TimeInterval(beginTs, endTs));
        
        try {
            // Merges the id and interval bindings with each sub-query's variables minus that
            // sub-query's own event identifier. If the union binds any variable ambiguously,
            // compilation of this query fails.
            variables = QueryVariables.unionUnambiguousMappings(idMapping, intervalMapping,
                    positiveQuery.getVariables().dropMappings(createdEventIdentifier),
                    negativeQuery.getVariables().dropMappings(terminatedEventIdentifier)).convertToUnambiguousMapping();
        }
        catch (DuraAmbiguousMappingException e) {
            throw new DuraCompilationException(e, query);
        }
        
        BasicTypeAttribute createdId = BasicTypeAttribute.create(TSA_SyntaxPatterns.attributeName(createdEventIdentifierName,
                "payload", "id"),
                BasicTypeID.IDENTIFIER);
        BasicTypeAttribute terminatedId = BasicTypeAttribute.create(TSA_SyntaxPatterns.attributeName(terminatedEventIdentifierName,
                "payload", "id"),
                BasicTypeID.IDENTIFIER);
        joinCondition = new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, createdId, terminatedId);
        
        identifierMappig.put(queryIdentifierName,
                TSA_SyntaxPatterns.attributeName(createdEventIdentifierName, "payload"));
        
    }
    
}
