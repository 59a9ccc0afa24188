/*
 * Holds a compiled query's TSA expression, its unambiguous variable bindings and an identifier
 * mapping, exposed through getters that return the stored objects themselves rather than copies.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.queries;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;

import java.util.HashMap;
import java.util.Map;

public class CompositeEventQuery {

    protected TSA_Expression expression;
    
    protected UnambiguousQueryVariables variables;
    
    protected Map<String, String> identifierMapping;
    
    /**
     * Lets subclasses such as AtomicEventQuery compute the three fields and assign them in their
     * own constructors.
     */
    protected CompositeEventQuery() {}
    
    /**
     * Starts with an empty, mutable identifier mapping.
     */
    public CompositeEventQuery(TSA_Expression expression, UnambiguousQueryVariables variables) {
        this(expression, variables, new HashMap<String, String>());
    }
    
    public CompositeEventQuery(TSA_Expression expression, UnambiguousQueryVariables variables, Map<String, String> identifierMapping) {
        this.expression = expression;
        this.variables = variables;
        this.identifierMapping = identifierMapping;
    }
    
    public Map<String, String> getIdentifierMapping() {
        return identifierMapping;
    }
    
    public UnambiguousQueryVariables getVariables() {
        return variables;
    }
    
    public TSA_Expression getExpression() {
        return expression;
    }
    
}
