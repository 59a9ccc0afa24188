/*
 * Describes a selection step that filters one input stream schema by a list of conditions, read as
 * their conjunction. The constructors take the origin as a string or a collection, and the
 * conditions as varargs, a FixedArray or a ConjunctiveConditionFormula. All of them end in the
 * last constructor, which stores the conditions without validation. apply hands the list to
 * restrict on the single input, and writeTo prints one condition per indented line.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class TSA_SelectionOperator extends TSA_BasicOperator
{
    public final FixedArray<ConditionFormula> conditions;

    /**
     * For XML, the list is wrapped in one ConjunctiveConditionFormula under the "conditions"
     * element; the deserializing constructor unwraps it again through subformulas().
     */
    @Element(name = "conditions")
    ConjunctiveConditionFormula getConditionFormula()
    {
        return new ConjunctiveConditionFormula(conditions);
    }

    public TSA_SelectionOperator(String origin, ConditionFormula... conditions)
    {
        this(new FixedArray<>(origin), conditions);
    }

    public TSA_SelectionOperator(
            @ElementList(entry = "origin", inline = true) ArrayList<String> origin,
            @Element(name = "conditions") ConjunctiveConditionFormula conditions)
    {
        this(new FixedArray<>(origin), conditions.subformulas());
    }

    public TSA_SelectionOperator(FixedCollection<String> origin,
            ConditionFormula... conditions)
    {
        this(origin, new FixedArray<ConditionFormula>(conditions));
    }

    public TSA_SelectionOperator(String origin,
            FixedArray<ConditionFormula> conditions)
    {
        this(new FixedArray<>(origin), conditions);
    }

    public TSA_SelectionOperator(FixedCollection<String> origin,
            FixedArray<ConditionFormula> conditions)
    {
        super(TSA_BasicOperatorID.SELECTION, origin);
        this.conditions = conditions;
    }

    @Override
    public int inputArity()
    {
        return 1;
    }

    @Override
    public TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs)
            throws TSA_Exception
    {
        checkInputs(inputs);
        assert inputs.size() == 1;
        TemporalStreamSchema input = inputs.iterator().next();
        try
        {
            // Schema errors raised by restrict on this input are rewrapped with the origin;
            // nothing checks the conditions at construction.
            return input.restrict(conditions);
        } catch (TSA_SchemaException e)
        {
            throw new TSA_Exception(origin, e);
        }
    }

    @Override
    public boolean isMonotonic()
    {
        return true;
    }

    @Override
    public void checkInputs(Collection<TemporalStreamSchema> inputs)
            throws TSA_Exception
    {
        super.checkInputs(inputs);
    }

    @Override
    public void check(Collection<TemporalStreamSchema> inputs)
    {
    }

    @Override
    public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth)
    {
        SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
        sb.append(ID.toString());
        if (conditions.size() > 0)
        {
            sb.append("[\n");
            for (ConditionFormula condition : conditions)
            {
                condition.writeTo(sb, indentDepth + 1);
                sb.append(",\n");
            }
            // Removing ", ".length(), which is two characters, strips the last ",\n". For
            // conditions c1 and c2 the output is "ID[\n", c1 at indentDepth + 1, ",\n", c2, "\n",
            // then "]" indented at indentDepth.
            sb.setLength(sb.length() - ", ".length());
            sb.append("\n");
            SQL_QueryBuildHelper.indentTab(sb, indentDepth);
            sb.append("]");
        }
        else
        {
            // With no conditions the output is just "ID[]", which also keeps the two-character
            // trim from cutting into the ID.
            sb.append("[]");
        }
    }
}
