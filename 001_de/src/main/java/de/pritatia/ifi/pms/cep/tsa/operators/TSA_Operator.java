/*
 * Base class for the algebra's operators, holding each operator's origin names and category ID.
 * Subclasses supply the input arity, monotonicity, the check and the schema transformation. The
 * apply overloads here either wrap the operator and its sub-expressions into a
 * TSA_CompositeExpression or pass schemas on to the subclass's apply. writeTo and toString both
 * build on the subclass's rendering.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.tsa.TSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "operator")
public abstract class TSA_Operator {
	
	/**
	 * Origin names, attached to the exceptions that this class and its subclasses raise.
	 */
	public final FixedCollection<String> origin;
	public final TSA_OperatorID ID;
	
	@ElementList(entry = "origin", inline = true)
	ArrayList<String> getOriginList(){
		return new ArrayList<>(origin.javaCollection());
	}
	
	public TSA_Operator(TSA_OperatorID ID, FixedCollection<String> origin){
		this.ID = ID;
		this.origin = origin;
	}

	public abstract int inputArity();
	public abstract boolean isMonotonic();
	public abstract void check(Collection<TemporalStreamSchema> inputs) throws TSA_Exception;
	public abstract TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs) throws TSA_Exception;
	
	public TSA_CompositeExpression apply(FixedArray<TSA_Expression> subExpressions) throws TSA_Exception {
		return new TSA_CompositeExpression(this, subExpressions);
	}
	
	public TSA_CompositeExpression apply(TSA_Expression... subExpressions) throws TSA_Exception {
		return new TSA_CompositeExpression(this, new FixedArray<>(subExpressions));
	}
	
	public TSA_CompositeExpression apply(TSA_Expression subExpression) throws TSA_Exception {
		return new TSA_CompositeExpression(this, subExpression);
	}
	
	/**
	 * Wraps the varargs schemas into a FixedArray so that the call reaches the subclass's
	 * collection-based apply.
	 */
	public TemporalStreamSchema apply(TemporalStreamSchema... inputs) throws TSA_Exception {
		return apply(new FixedArray<>(inputs));
	}
	
	public void checkInputs(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		// The apply methods shown call this first; a wrong count fails with both numbers in the
		// message.
		if(inputs.size() != inputArity()){
			throw new TSA_Exception(origin, "The number of provided inputs (%s) does not match the input arity (%s).", inputs.size(), inputArity());
		}
	}
	
	public abstract void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth);
	
	/**
	 * Uses the same indent for the first line as for the rest, and toString renders at depth 0.
	 */
	public void writeTo(StringBuilder sb, int indentDepth){
		writeTo(sb, indentDepth, indentDepth);
	}
	
	public void writeTo(StringBuilder sb){ writeTo(sb, 0); }
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}
	
}
