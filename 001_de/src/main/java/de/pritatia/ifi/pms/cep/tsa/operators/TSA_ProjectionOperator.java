/*
 * Describes a projection step that keeps only a chosen set of attributes of one input stream
 * schema. Every constructor ends in the FixedCollection one, which validates the attribute list
 * with checkRetainStatic and stores its normalized form. apply later hands that stored set to
 * retain on the single input schema. writeTo renders the operator as its ID followed by the
 * bracketed attribute list.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class TSA_ProjectionOperator extends TSA_BasicOperator
{
    public final FixedArrayNavigableSet<String> attributes;

    /**
     * Serialization view of attributes: copies the set into a java.util.ArrayList so Simple XML
     * can write each entry as an inline "attribute" element.
     */
    @ElementList(entry = "attribute", inline = true)
    ArrayList<String> getAttributeList()
    {
        return new ArrayList<String>(attributes.javaCollection());
    }

    public TSA_ProjectionOperator(String origin,
            FixedArray<String> attributes) throws TSA_Exception
    {
        this(new FixedArray<String>(false, origin), attributes);
    }

    public TSA_ProjectionOperator(
            @ElementList(entry = "origin", inline = true) ArrayList<String> origin,
            @ElementList(entry = "attribute", inline = true) ArrayList<String> attributes)
            throws TSA_Exception
    {
        this(new FixedArray<>(origin), new FixedArray<>(attributes));
    }

    public TSA_ProjectionOperator(FixedCollection<String> origin,
            FixedArray<String> attributes) throws TSA_Exception
    {
        // super runs first so that this.origin is set before the catch block below uses it to tag
        // the wrapped error.
        super(TSA_BasicOperatorID.PROJECTION, origin);
        try
        {
            TemporalStreamSchema.checkRetainStatic(attributes);
        } catch (TSA_SchemaException e)
        {
            throw new TSA_Exception(this.origin, e);
        }
        this.attributes = TemporalStreamSchema.normalizeforRetain(attributes);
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
            // A TSA_SchemaException from retain on this particular input is rewrapped with the
            // origin, just as the constructor does for the static validation.
            return input.retain(attributes);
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
        // The trailing ", " trim below needs at least one attribute. For example, attributes {a,
        // b} yield "ID[a, b, ", and dropping two characters gives "ID[a, b]"; with no attributes
        // the trim would cut the "[" and the ID's last character.
        assert attributes.size() > 0;
        sb.append("[");
        for (String attribute : attributes)
        {
            sb.append(attribute);
            sb.append(", ");
        }
        sb.setLength(sb.length() - ", ".length());
        sb.append("]");
    }
}
