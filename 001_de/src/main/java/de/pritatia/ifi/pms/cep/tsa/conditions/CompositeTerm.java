/*
 * Abstract base for terms built from an argument array. The XML union lists the kinds: arithmetic,
 * aggregation, cast, clock and others. Arguments sit in argumentsArray, which may be copied at
 * construction, and are read back through arity and arg. replaceAtomicTerm rebuilds the term
 * through the subclass's newTerm only when some argument changed by identity. Ordering compares
 * ID, then arity, then the arguments left to right; hashing XORs the parts. getType and
 * getArguments supply the XML form, and main prints one sample term as XML.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.core.Validate;

@Root(name = "tuple")
public abstract class CompositeTerm<TypeClass extends AType> extends Term<TypeClass> {
	protected final Term<?>[] argumentsArray;
	@Element(name = "type", required = false)
	protected TypeClass getType() {
		// NoType is turned into null so that the optional "type" element is left out of the XML.
		if (this.type == NoType.instance) {
			return null;
		}
		else {
			// Any type other than NoType is expected to be a concrete schema Type.
			assert this.type instanceof de.pritatia.ifi.pms.cep.tsa.schema.Type;
			return this.type;
		}
	}
	/**
	 * Maps each XML element name to a term class, so that mixed argument kinds round-trip; "term"
	 * is the generic entry.
	 */
	@SuppressWarnings("unused")
	@ElementListUnion({
		@ElementList(entry = "plus", type = Plus.class, inline = true, required = false, empty = false),
		@ElementList(entry = "minus", type = Minus.class, inline = true, required = false, empty = false),
		@ElementList(entry = "mult", type = Times.class, inline = true, required = false, empty = false),
		@ElementList(entry = "div", type = Division.class, inline = true, required = false, empty = false),
		@ElementList(entry = "power", type = Power.class, inline = true, required = false, empty = false),
		@ElementList(entry = "greatest", type = Greatest.class, inline = true, required = false, empty = false),
		@ElementList(entry = "least", type = Least.class, inline = true, required = false, empty = false),
		@ElementList(entry = "function", type = UserTupleFunction.class, inline = true, required = false, empty = false),
		@ElementList(entry = "min", type = Min.class, inline = true, required = false, empty = false),
		@ElementList(entry = "max", type = Max.class, inline = true, required = false, empty = false),
		@ElementList(entry = "avg", type = Average.class, inline = true, required = false, empty = false),
		@ElementList(entry = "sum", type = Sum.class, inline = true, required = false, empty = false),
		@ElementList(entry = "count", type = Count.class, inline = true, required = false, empty = false),
		@ElementList(entry = "aggregation", type = UserAggregationFunction.class, inline = true, required = false, empty = false),
		@ElementList(entry = "cast", type = CastFunction.class, inline = true, required = false, empty = false),
		@ElementList(entry = "clock", type = ClockFunction.class, inline = true, required = false, empty = false),
		@ElementList(entry = "min-time", type = StreamBound.class, inline = true, required = false, empty = false),
		@ElementList(entry = "tuple", type = NamedTypeRecord.class, inline = true, required = false, empty = false),
		@ElementList(entry = "var", type = Variable.class, inline = true, required = false, empty = false),
		@ElementList(entry = "attribute", type = Attribute.class, inline = true, required = false, empty = false),
		@ElementList(entry = "timestamp", type = TimestampValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "duration", type = DurationValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "boolean", type = BooleanValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "int", type = IntValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "long", type = LongValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "float", type = FloatValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "double", type = DoubleValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "string", type = StringValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "id", type = IdentifierValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "ref", type = ReferenceValue.class, inline = true, required = false, empty = false),
		@ElementList(entry = "literal", type = ConstantLiteral.class, inline = true, required = false, empty = false),
		@ElementList(entry = "const", type = Constant.class, inline = true, required = false, empty = false),
		@ElementList(entry = "param", type = Parameter.class, inline = true, required = false, empty = false),
		@ElementList(entry = "term", type = Term.class, inline = true, required = false, empty = false)
	})
	protected ArrayList<Term<?>> getArguments() {
		// With zero arguments, null is returned, so no argument elements are written.
		if (this.argumentsArray.length > 0) {
			return new ArrayList<Term<?>>(Arrays.asList(this.argumentsArray));
		}
		else {
			return null;
		}
	}
	
	/**
	 * With copy set, later changes to the caller's array do not reach this term; without it, the
	 * array is shared.
	 */
	protected CompositeTerm(TermID ID, TypeClass type, boolean copy, Term<?> ... arguments) {
		super(ID, type);
		if (copy) {
			this.argumentsArray = Arrays.copyOf(arguments, arguments.length);
		}
		else {
			this.argumentsArray = arguments;
		}
	}
	
	/**
	 * Simple XML calls this hook after reading an object; it does nothing here, and subclasses may
	 * override it to check their arguments.
	 */
	@Validate
	protected void validate() { }
	
	public FixedArray<Term<?>> arguments() { return new FixedArray<Term<?>>(false, this.argumentsArray); }
	
	public final int arity() {
		return this.argumentsArray.length;
	}
	
	/**
	 * The index must be in 0 to arity() - 1; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public Term<?> arg(int number) {
		return this.argumentsArray[number];
	}
	
	@Override
	public CompositeTerm<TypeClass> replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		Term<?>[] arguments = new Term<?>[this.argumentsArray.length];
		boolean changed = false;
		for (int index = 0; index < arguments.length; index++) {
			// The arguments are rewritten recursively; this composite itself is never handed to
			// the adapter.
			arguments[index] = this.argumentsArray[index].replaceAtomicTerm(replacement);
			if (arguments[index] != this.argumentsArray[index]) {
				changed = true;
			}
		}
		if (changed) {
			// The array is freshly allocated, so newTerm receives an array that nothing else
			// holds.
			return newTerm(arguments);
		}
		else {
			return this;
		}
	}
	
	/**
	 * Subclasses build the same kind of term over new arguments: CastFunction keeps its type and
	 * uses arguments[0], and ClockFunction ignores the arguments.
	 */
	public abstract CompositeTerm<TypeClass> newTerm(Term<?> ... arguments);
	
	@Override
	protected void collect(Filter<Term<?>> filter, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Term<?>> terms) {
		// The superclass step runs for this term before its arguments, which gives pre-order.
		super.collect(filter, terms);
		for (Term<?> argument: this.argumentsArray) {
			argument.collect(filter, terms);
		}
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected int compareToImpl(Term<?> o) {
		// Compare class/ID
		int cmp = super.compareToImpl(o);
		if (cmp == 0) {
			// Cast
			CompositeTerm<?> f = (CompositeTerm<?>) o;
			
			// Compare count of arguments:
			cmp = this.arity() - f.arity();
			if (cmp == 0) {
				// Compare each argument
				for(int arg = 0, arity = this.arity(); (cmp == 0) & (arg < arity); arg++) {
					// The raw cast lets arguments of different type parameters be compared with
					// each other.
					cmp = ((Term) this.arg(arg)).compareTo(f.arg(arg));
				}
			}
		}
		
		return cmp;
	}
	@Override
	public int hashCode() {
		// XOR ignores order and cancels out pairs: swapping two arguments gives the same hash, and
		// two equal arguments contribute 0.
		int hashcode = super.hashCode() ^ this.arity();
		for(Term<?> arg: this.argumentsArray) {
			hashcode ^= arg.hashCode();
		}
		return hashcode;
	}
	@Override
	public String toString() {
		// Prints only the argument list, for example "[x, y]"; subclasses add their name or type.
		return String.format("%s", Arrays.toString(this.argumentsArray));
	}
	
	/**
	 * Writes the XML for PLUS(AVG(attribute a of type LONG), attribute b of type DOUBLE), typed
	 * DOUBLE, to standard output.
	 */
	public static void main(String[] args) throws Exception {
		// Test XML serialization:
		Serializer s = new Persister();
		s.write(
				apply(TupleFunctionID.PLUS, BasicTypeID.DOUBLE.type, apply(AggregationFunctionID.AVG, BasicTypeID.DOUBLE.type, attr("a", BasicTypeID.LONG)), attr("b", BasicTypeID.DOUBLE.type))
		, System.out);
	}
}
