/*
 * Provides the common base of expression trees: two immutable flags fixed at construction, plus
 * the operations every node must supply, namely its schema, a copy with another schema, recursive
 * input collection, validation and text rendering. The base turns the protected recursive inputs
 * method into a fixed array and turns check into a boolean. It also routes the shorter writeTo
 * overloads and toString into the three-argument writeTo.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

import org.simpleframework.xml.Root;

@Root(name="expression")
public abstract class TSA_Expression {

	public final boolean isStatic;

	public final boolean isMonotonic;

	public TSA_Expression(boolean isStatic, boolean isMonotonic) {
		this.isStatic = isStatic;
		this.isMonotonic = isMonotonic;
	}

	public abstract TemporalStreamSchema schema();

	public abstract TSA_Expression replaceSchema(TemporalStreamSchema newSchema) throws TSA_Exception;	

	/**
	 * Collects the leaves recursively into a temporary list owned by this call, then copies them
	 * into an array sized to match.
	 */
	public FixedArray<TSA_TemporalStreamExpression> inputs() {
		ArrayList<TSA_TemporalStreamExpression> inputs = new ArrayList<TSA_TemporalStreamExpression>();
		inputs(inputs);
		return new FixedArray<TSA_TemporalStreamExpression>(false, inputs.toArray(new TSA_TemporalStreamExpression[inputs.size()]));
	}

	protected abstract void inputs(ArrayList<TSA_TemporalStreamExpression> inputs);

	/**
	 * Any TSA_Exception from check yields false; the exception itself is discarded.
	 */
	public boolean isValid() {
		try {
			check();
			return true;
		} catch (TSA_Exception e) {
			return false;
		}
	}

	public abstract void check() throws TSA_Exception;

	/**
	 * 
	 * just like toString but writes this expression to a
	 * string builder instead (e.g. we can efficently build
	 * big strings deeply nested recusively)
	 * 
	 * @param sb
	 */
	public abstract void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth);

	public void writeTo(StringBuilder sb, int indentDepth) {
		// Uses the same depth for the first line and for the rest.
		writeTo(sb, indentDepth, indentDepth);
	}

	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}


}
