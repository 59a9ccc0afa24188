/*
 * Describes one buffer: its package, simple name, description, type, a sorted map from attribute
 * name to type, and a set of min_time names. It maps the description to and from XML with the
 * Simple XML framework. When writing, the two annotated getters turn the fixed collections into
 * HashMap and ArrayList. When reading, Persister calls the annotated package-private constructor,
 * which converts those collections back and delegates to the public constructor. That public
 * constructor replaces a null package or description with an empty string and derives the full
 * name. serialize and deserialize handle a whole FixedArray of specs, and toString writes one
 * spec.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

@Root(name="buffer")
public class SQL_Buffer_Spec {
    @Element(name="prog_package",required=false)
    public final String prog_package;
    @Element(name="simple_name")
    public final String simple_name;
    /**
     * Carries no annotation, so it never appears in XML; reading recomputes it from the package
     * and simple name.
     */
    public final String fullName;
    @Element(name="description",required=false)
    public final String description;
    @Element(name="type")
    public final DTSA_BufferType type;
    /**
     * Written and read only through getAttributes and the attributes constructor parameter.
     */
    public final FixedArrayNavigableMap<String,BasicType> attributes;
    public final FixedArrayNavigableSet<String> min_times;


    /**
     * Reached only by the serializer through its annotation, hence the unused-warning suppression.
     */
    @SuppressWarnings("unused")
    @ElementMap(name="attributes",entry="attribute",key="name",value="type",attribute=true)
    HashMap<String, BasicType> getAttributes() {
        // Hands the serializer a fresh HashMap built from the fixed map's view.
        return new HashMap<String, BasicType>(this.attributes.javaMap());
    }

    @SuppressWarnings("unused")
    @ElementList(name="min_times",entry="min_time",type=String.class)
    ArrayList<String> getMin_times() {
        // Same as for attributes: a fresh ArrayList built from the set's view.
        return new ArrayList<String>(this.min_times.javaCollection());
    }


    public SQL_Buffer_Spec(String prog_package,
            String simple_name,
            String description,
            DTSA_BufferType type,
            FixedArrayNavigableMap<String,BasicType> attributes,
            FixedArrayNavigableSet<String> min_times) {
        // Checked only with assertions on: an optional leading dot, then an identifier that may
        // contain '-' and '$' but ends with a letter, digit or underscore.
        assert(simple_name.matches("[.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?"));
        // Each segment ends with a dot, as in "a.b."; the empty string also matches.
        assert(prog_package == null || prog_package.matches("(?:[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)[.])*"));
        // Normalizing null to "" means bufferFullName never receives null for the package.
        this.prog_package = prog_package == null ? "" : prog_package;
        this.simple_name = simple_name;
        this.fullName = TSA_SyntaxPatterns.bufferFullName(this.prog_package, this.simple_name);
        this.description = description == null ? "" : description;
        this.type = type;
        this.attributes = attributes;
        this.min_times = min_times;
    }

    /**
     * The element names must match those on the fields and getters, so the XML written by toString
     * or serialize can be read back.
     */
    SQL_Buffer_Spec(
            @SuppressWarnings("hiding") @Element(name="prog_package",required=false) String prog_package,
            @SuppressWarnings("hiding") @Element(name="simple_name") String simple_name,
            @SuppressWarnings("hiding") @Element(name="description",required=false) String description,
            @SuppressWarnings("hiding") @Element(name="type") DTSA_BufferType type,
            @SuppressWarnings("hiding") @ElementMap(name="attributes",entry="attribute",key="name",value="type",attribute=true) HashMap<String, BasicType> attributes,
            @SuppressWarnings("hiding") @ElementList(name="min_times",entry="min_time") ArrayList<String> min_times) {
        // The static helpers do the conversion because the arguments of this(...) cannot call
        // instance methods.
        this(prog_package,
             simple_name,
             description,
             type,
             attributesFrom(attributes),
             mintimesFrom(min_times));
    }


    @Override
    public String toString() {
        Serializer serializer = new Persister();
        de.pritatia.ifi.pms.java.util.string.StringBuilder result = new de.pritatia.ifi.pms.java.util.string.StringBuilder();
        try {
            serializer.write(this,result);
        } catch (Exception e) {
            // Any serializer failure surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return result.toString();
    }

    static FixedArrayNavigableMap<String,BasicType> attributesFrom(HashMap<String, BasicType> attributes) {
        return new FixedArrayNavigableMap<String,BasicType>(attributes);
    }

    static FixedArrayNavigableSet<String> mintimesFrom(Collection<String> min_times) {
        return new FixedArrayNavigableSet<String>(min_times);
    }


    public static FixedArray<SQL_Buffer_Spec> deserialize(String xml_buffer_specs) {
        // Uses the same explicit UTF-8 prolog format as serialize.
        Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        try {
            // Read as the raw FixedArray class, which leaves the returned array's element type
            // unchecked.
            return serializer.read(FixedArray.class, xml_buffer_specs);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Writes the specs as a FixedArray, whose entries carry their class, so that deserialize can
     * read the output back with FixedArray.class.
     */
    public static String serialize(FixedArray<SQL_Buffer_Spec> buffer_specs) {
        Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        de.pritatia.ifi.pms.java.util.string.StringBuilder result = new de.pritatia.ifi.pms.java.util.string.StringBuilder();
        try {
            serializer.write(buffer_specs, result);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return result.toString();
    }

}
