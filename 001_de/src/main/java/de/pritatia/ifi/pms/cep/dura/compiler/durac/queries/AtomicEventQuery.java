/*
 * Compiles one atomic event query tree into a TSA expression plus its unambiguous variable
 * bindings. The constructor looks up the named event stream and renames its attributes with the
 * query's identifier. It then filters that stream with one selection built from the literals
 * inside the query term and from the implicit unifications of variables. The filtered expression
 * goes to DuraCQueryCompiler.compileSupplement together with the query's supplement child, and the
 * CompositeEventQuery that returns supplies the state this object exposes. TSA, unknown-attribute
 * and unspecific compilation errors are rethrown as DuraCompilationException tied to the query
 * node.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.queries;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCQueryCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.DuraSchema;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.QueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations.FormulaNormalization;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownAttributeException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStream;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStreamExpression;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_RenameOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SelectionOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.antlr.runtime.tree.Tree;

public class AtomicEventQuery extends CompositeEventQuery {
    
    /**
     * The tree this query was compiled from; it is assigned only after every compilation step has
     * succeeded.
     */
    public final DuraTree origin;
    
    /**
     * Text of the query node's child 0, child 0; it serves both as the rename target and as the
     * root of every literal attribute path.
     */
    public final String identifier;
    
    /**
     * Compiles with an empty substitution map, so no prefixes are rewritten during normalization
     * or in unknown-attribute messages.
     */
    public AtomicEventQuery(DuraTree query, Preamble preamble, DuraSchema schema) {
        this(query, new HashMap<String, String>(), preamble, schema);
    }
    
    /**
     * The node's three children are read by position: child 0 holds the identifier, child 1 the
     * stream term, and child 2 the supplement.
     */
    public AtomicEventQuery(DuraTree query, Map<String, String> substituePrefix, Preamble preamble, DuraSchema schema) {
        // token type of an atomic event query node
        assert query.getType() == 30;
        this.identifier = query.getChild(0).getChild(0).getText();
        
        DuraTree querySupplement = query.getChild(2);
        
        String queryStreamName = query.getChild(1).getChild(0).getText();

        try {
            
            TSA_TemporalStream queryStream = schema.streams.getStreamByName(TemporalStreamSchemaTypeID.EVENT, preamble, queryStreamName);
            
            // Maps the empty prefix to the identifier, so the stream's attributes are addressed
            // under the identifier in every later condition.
            TSA_RenameOperator addIdentiferPrefix = new TSA_RenameOperator(query.getPositionDescription(), new FixedArrayNavigableMap<String, String>(
                    new String[]{""}, new String[]{identifier}));
            
            TSA_Expression renamedAttributes = new TSA_CompositeExpression(addIdentiferPrefix, new TSA_TemporalStreamExpression(
                    queryStream.full_name, DTSA_BufferType.WORKING, queryStream.schema, queryStream.origin));
            
            QueryVariables ambiguousVariables = new QueryVariables(query, schema, preamble);
            
            // Runs before dropAmbiguousMappings, so the unifications are compiled from the full
            // mapping, while everything after this step uses only the unambiguous remainder.
            ConditionFormula implUnifications = ambiguousVariables.compileImplicitVariableUnifications();
            
            UnambiguousQueryVariables variables = ambiguousVariables.dropAmbiguousMappings();
            
            // Normalization resolves names against the renamed schema, so the literal paths must
            // start with the identifier, as compileImplicitLiteralBindings makes them.
            FormulaNormalization refiner = new FormulaNormalization(variables, renamedAttributes.schema(), substituePrefix, schema.constants,
                    preamble);
            
            ConditionFormula implLiterals = refiner.apply(compileImplicitLiteralBindings(query));
            
            // A single selection applies both the literal bindings and the unifications; the
            // literal part is Top when the query term holds no literals.
            TSA_SelectionOperator implicitSelections = new TSA_SelectionOperator(query.getPositionDescription(), implLiterals, implUnifications);
            
            TSA_Expression implicitConditions = new TSA_CompositeExpression(implicitSelections, renamedAttributes);
            
            // The supplement is compiled on top of the filtered stream, and its result fully
            // replaces this query's expression, variables and identifier mapping.
            CompositeEventQuery supplement = DuraCQueryCompiler.compileSupplement(querySupplement, implicitConditions, variables, schema.constants,
                    preamble);
            
            this.origin = query;
            this.variables = supplement.getVariables();
            this.expression = supplement.getExpression();
            this.identifierMapping = supplement.getIdentifierMapping();
            
        }
        catch (TSA_Exception e) {
            throw new DuraCompilationException(e, query);
        }
        catch (DuraUnknownAttributeException e) {
            // Unknown-attribute messages are rendered with the substitution map, so the reported
            // names carry the caller's prefixes.
            throw new DuraCompilationException(e.getMessage(substituePrefix), query);
        }
        catch (DuraUnspecificCompliationException e) {
            throw new DuraCompilationException(e, query);
        }

    }
    
    /**
     * Collects an equality condition for every literal nested in the query term (child 1, child
     * 0), with each path starting at the identifier. For identifier e and a child labelled a that
     * holds the literal 5, the path is [e, a] and the condition is attr(joinPath([e, a])) = 5. The
     * method returns Top when no literal is found and the conjunction of the conditions otherwise.
     */
    private static ConditionFormula compileImplicitLiteralBindings(DuraTree query) {
        assert query.getType() == 30;
        Stack<String> path = new Stack<>();
        ArrayList<ConditionFormula> conditions = new ArrayList<>();
        DuraTree queryTerm = query.getChild(1).getChild(0);
        Tree identifier = query.getChild(0).getChild(0);
        path.push(identifier.getText());
        for (int i = 0; i < queryTerm.getChildCount(); i++) {
            DuraTree child = queryTerm.getChild(i);
            compileImplicitLiteralBindings(child, conditions, path);
        }
        if (conditions.size() == 0) {
            return ConditionFormula.Top;
        }
        return new ConjunctiveConditionFormula(new FixedArray<>(conditions));
    }
    
    /**
     * Token types 20, 52 and 62 add a condition for the current path. Type 65 appends its label to
     * the path while its children are visited and removes it afterwards, so sibling subtrees never
     * see each other's labels. Nodes of any other type add nothing, and their children are not
     * visited.
     */
    private static void compileImplicitLiteralBindings(DuraTree term, ArrayList<ConditionFormula> conditions, Stack<String> path) {
        switch (term.getType()) {
        // literal terms: bind the attribute at the current path to the value
        case 20:
        case 52:
        case 62:
            Term<?> value = DuraCQueryCompiler.compileTerm(term);
            Term<?> attribute = Term.attr(DuraCQueryCompiler.joinPath(path));
            conditions.add(new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, attribute, value));
            break;
        // nested term: descend with its label appended to the path
        case 65:
            path.add(term.getText());
            for (int i = 0; i < term.getChildCount(); i++) {
                DuraTree child = term.getChild(i);
                compileImplicitLiteralBindings(child, conditions, path);
            }
            path.pop();
            break;
        default:
            break;
        }
    }
    
}
