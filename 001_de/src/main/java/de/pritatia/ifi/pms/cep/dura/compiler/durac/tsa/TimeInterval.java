package de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.TypeDefinitions;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeRecord;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * 
 * Describes a time interval generated from a duration term and the actual timestamp.
 *
 */
public class TimeInterval extends NamedTypeRecord{

    /**
     * Creates a new time interval from the duration term
     * 
     * @param interval
     */
    public TimeInterval(NamedTypeAttribute<CompositeType> interval){
        // The first and second attribute keys of the interval type become begin and end, so this
        // depends on that key order and on at least two keys.
        this(
                TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute(interval.name,interval.type.type.attributes.keys().get(0))),
                TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute(interval.name,interval.type.type.attributes.keys().get(1)))
                );
        // Checked only after delegation, since a call to this() must come first; with assertions
        // off a wrong type goes unnoticed.
        assert interval.type.equals(TypeDefinitions.TIME_INTERVAL);
    }
    
    /**
     * creates a new time interval representing the given timestamp extended by a duration
     * 
     * @param begin
     * @param end
     */
    public TimeInterval(Term<BasicType> begin, Term<BasicType> end){
        // Begin and end are stored as arguments 0 and 1, which is the order begin() and end() read
        // back.
        super(TypeDefinitions.TIME_INTERVAL, begin, end);
        assert begin.type.equals(BasicTypeID.TIMESTAMP.type);
        assert end.type.equals(BasicTypeID.TIMESTAMP.type);
    }

    @Override
    public TimeInterval newTerm(Term<?>... arguments) {
        // Rebuilding needs exactly two typed timestamp terms; the casts below are unchecked, so
        // these asserts are the only guard.
        assert arguments.length == 2;
        assert arguments[0].isTyped && arguments[0].type.equals(BasicTypeID.TIMESTAMP.type);
        assert arguments[1].isTyped && arguments[1].type.equals(BasicTypeID.TIMESTAMP.type);
        return new TimeInterval((Term<BasicType>) arguments[0], (Term<BasicType>)arguments[1]);
    }

    /**
     * Create an instance object from XML data
     * 
     * @param type
     * @param arguments
     */
    TimeInterval(
            @Element(name = "type", required = false)NamedType<CompositeType> type,
            @ElementList(entry = "term", inline = true, required = false, empty = false) ArrayList<Term<?>> arguments) {
        // The type element from XML is ignored and the fixed interval type is used instead.
        super(TypeDefinitions.TIME_INTERVAL, arguments);
        // A serialized interval is expected to carry no explicit type, matching getType()
        // returning null.
        assert type == null;
        assert arguments.size() == 2;
        assert arguments.get(0).isTyped && arguments.get(0).type.equals(BasicTypeID.TIMESTAMP.type);
        assert arguments.get(1).isTyped && arguments.get(1).type.equals(BasicTypeID.TIMESTAMP.type);   
    }

    @Override
    protected NamedType<CompositeType> getType() {
        // Returning null keeps the type out of serialized output, so the XML constructor can
        // rebuild it from the fixed type.
        return null;
    }
    
    /**
     * 
     * @return the term representing the beginning of this interval
     */
    public Term<BasicType> begin(){
        // Unchecked cast, valid because every constructor asserts argument 0 is a timestamp.
        return (Term<BasicType>) arg(0);
    }

    /**
     * 
     * @return the term representing the end of this interval
     */
    public Term<BasicType> end(){
        return (Term<BasicType>) arg(1);
    }
}
