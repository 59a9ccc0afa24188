package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

import org.simpleframework.xml.Root;

/**
 * Base expression
 *
 */
@Root(name = "expression")
public abstract class DTSA_Expression {

	/**
	 * True, if this expression contains no reference to any stream buffer or nested
	 * general expression, so that its result is static.
	 */
	public final boolean isStatic;
	/**
	 * True, if this expression is insensitive to the order of the input events, but guarantees that
	 * for in-order inputs, the stream of events and state changes it generates is still valid,
	 * in-order and conform with the stream schema.
	 */
	public final boolean isMonotonic;

	/**
	 * Assigns static and monotonicity properties.
	 */
	public DTSA_Expression(boolean isStatic, boolean isMonotonic) {
		// Set once here; subclasses derive them from their structure.
		this.isStatic = isStatic;
		this.isMonotonic = isMonotonic;
	}

	/**
	 * The expression's result's stream schema.
	 */
	public abstract TemporalStreamSchema schema();

	public abstract DTSA_Expression replaceSchema(TemporalStreamSchema newSchema) throws TSA_Exception;

	/**
	 * Return the set of input stream buffers for the expression.
	 */
	public FixedArray<DTSA_StreamBuffer> inputs() {
		// Duplicates are not removed; the same buffer may appear once per reference.
		ArrayList<DTSA_StreamBuffer> inputs = new ArrayList<DTSA_StreamBuffer>();
		inputs(inputs);
		return new FixedArray<DTSA_StreamBuffer>(false,inputs.toArray(new DTSA_StreamBuffer[inputs.size()]));
	}

	protected abstract void inputs(ArrayList<DTSA_StreamBuffer> inputs);

	/**
	 * Any TSA_Exception from check means invalid; other exceptions still propagate.
	 */
	public boolean isValid() {
		try {
			check();
			return true;
		}
		catch (TSA_Exception e) {
			return false;
		}
	}
	
	public abstract void check() throws TSA_Exception;

	/**
	 * The first line may be indented differently from the rest, so an expression can continue a
	 * line started by its caller.
	 */
	public abstract void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth);

	public void writeTo(StringBuilder sb, int indentDepth) {
		writeTo(sb, indentDepth, indentDepth);
	}

	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}

}
