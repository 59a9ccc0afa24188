/*
 * Models a temporal formula stating that one named variable or attribute of a given basic type is
 * bounded, with its fields mapped to Simple XML elements. The isAttribute flag decides which name
 * list the name joins and which typed term arg() rebuilds. Collection and replacement both work on
 * that rebuilt term, and replacement turns the result back into a formula of this kind.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;

public class SimpleBoundTemporalFormula extends AtomicTemporalRelationFormula {
	@Element(name="type")
	public final BasicTypeID type;
	@Element(name="name")
	public final String v;
	@Element(name="is-Attribute")
	public final boolean isAttribute;
	
	public SimpleBoundTemporalFormula( @Element(name="type") BasicTypeID type, @Element(name="name") String v, @Element(name="is-Attribute") boolean isAttribute ) {
		super();
		this.type = type;
		this.v = v;
		this.isAttribute = isAttribute;
	}
	
	/**
	 * Adds the name only for a variable; AttributeNames takes the other case, so each instance
	 * contributes to exactly one list.
	 */
	protected void VariableNames(ArrayList<String> variables) {
		if( !isAttribute )
			variables.add(v);
	}
	protected void AttributeNames(ArrayList<String> attributes) {
		if( isAttribute )
			attributes.add(v);
	}

	public void writeTo(StringBuilder sb, int indentDepth ) {
		SQL_QueryBuildHelper.indentTab( sb, indentDepth );
		sb.append( "bounded( " );
		// After indentation, the output reads e.g. "bounded( var x )".
		sb.append( isAttribute?"attr ":"var " );
		sb.append( v );
		sb.append( " )" );
	}
	
	public TemporalRelationFormula flaten() {
		return this;
	}
	
	/**
	 * Only positive polarity yields a simple form; negative polarity raises an Error.
	 */
	protected TemporalRelationFormula simpleForm(boolean positivePolarity) {
		if( positivePolarity )
			return this;
		else
			throw new Error();
	}
	
	public TemporalRelationFormula negatedForm() {
		throw new Error();
	}
	
	protected AtomicTerm<BasicType> arg() {
		if( isAttribute ) {
			return BasicTypeAttribute.create( v, type );
		}
		else {
			return BasicTypeVariable.create( v, type );
		}
		
	}
	
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		AtomicTerm<BasicType> arg1 = arg();
		if( filter.accepts( arg1 ) )
			terms.add( arg1 );
	}
	
	public TemporalRelationFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		Term<?> t = arg().replaceAtomicTerm( replacement );
		String v;
		BasicTypeID type;
		boolean isAttribute;
		// The replaced term must again be a typed attribute or variable to convert back into this
		// formula; anything else raises IllegalArgumentException.
		if( t instanceof BasicTypeAttribute ) {
			v = ((BasicTypeAttribute)t).name;
			type = ((BasicTypeAttribute)t).type.ID;
			isAttribute = true;
		}
		else if( t instanceof BasicTypeVariable ) {
			v = ((BasicTypeVariable)t).name;
			type = ((BasicTypeVariable)t).type.ID;
			isAttribute = false;
		}
		else 
			throw new IllegalArgumentException();
		
		// Type IDs are compared by reference. If name, type and kind all match, this is returned;
		// e.g. mapping variable x to attribute x yields a new formula with isAttribute true.
		return ((v.equals(this.v))&(type==this.type)&(isAttribute==this.isAttribute))?this:new SimpleBoundTemporalFormula( type, v, isAttribute );
	}
	
	@Override
	public TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		return replaceAtomicTerm(replacement);
	}
}
