/*
 * Describes a rename step that maps attribute names of one input stream schema to new names. Every
 * constructor ends in the FixedCollection one, which checks the mapping with
 * checkNameMappingStatic and stores it unchanged. apply passes the mapping to rename on the single
 * input. For XML, the mapping travels as inline "map" entries with "from" and "to" parts, and the
 * deserializing constructor runs it through resolveMapping first.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;

public class TSA_RenameOperator extends TSA_ComplexOperator
{
    /**
     * Keys are source names and values the new names; writeTo reads keys() and values() at the
     * same index as one pair.
     */
    public final FixedArrayNavigableMap<String, String> mapping;

    @ElementMap(entry = "map", key = "from", value = "to", inline = true)
    HashMap<String, String> getMapping()
    {
        return new HashMap<String, String>(mapping.javaMap());
    }

    public TSA_RenameOperator(String origin,
            FixedArrayNavigableMap<String, String> mapping) throws TSA_Exception
    {
        this(new FixedArray<String>(false, origin), mapping);
    }

    /**
     * Turns a deserialized HashMap into the fixed map. A null map gives an empty mapping, and an
     * entry under the null key is moved to the empty-string key with the same value, so {null ->
     * "x", a -> b} becomes {"" -> "x", a -> b}. The argument map itself is modified.
     */
    protected static FixedArrayNavigableMap<String, String> resolveMapping(
            HashMap<String, String> mapping)
    {
        if (mapping == null)
        {
            return new FixedArrayNavigableMap<String, String>();
        }
        if (mapping.containsKey(null))
        {
            mapping.put("", mapping.get(null));
            mapping.remove(null);
        }
        return new FixedArrayNavigableMap<>(mapping);
    }

    public TSA_RenameOperator(
            @ElementList(entry = "origin", inline = true) ArrayList<String> origin,
            @ElementMap(entry = "map", key = "from", value = "to", inline = true) HashMap<String, String> mapping)
            throws TSA_Exception
    {
        this(new FixedArray<>(origin), resolveMapping(mapping));
    }

    public TSA_RenameOperator(FixedCollection<String> origin,
            FixedArrayNavigableMap<String, String> mapping) throws TSA_Exception
    {
        super(TSA_ComplexOperatorID.RENAME, origin);
        try
        {
            TemporalStreamSchema.checkNameMappingStatic(mapping);
        } catch (TSA_SchemaException e)
        {
            // Validation failures are rewrapped as TSA_Exception carrying the origin collection
            // passed in.
            throw new TSA_Exception(origin, e);
        }
        this.mapping = mapping;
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
            // Errors that rename raises for this input, beyond the static check, are rewrapped
            // with the origin.
            return input.rename(mapping);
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
        // An empty mapping prints "[]" directly, because the ", " trim in the other branch would
        // otherwise eat the "[" and a character of the ID. A mapping {a -> b, c -> d} prints "ID[a
        // -> b, c -> d]".
        if (mapping.size() > 0)
        {
            sb.append("[");
            for (int entry = 0; entry < mapping.size(); entry++)
            {
                sb.append(mapping.keys().get(entry));
                sb.append(" -> ");
                sb.append(mapping.values().get(entry));
                sb.append(", ");
            }
            sb.setLength(sb.length() - ", ".length());
            sb.append("]");
        }
        else
        {
            sb.append("[]");
        }
    }
}
