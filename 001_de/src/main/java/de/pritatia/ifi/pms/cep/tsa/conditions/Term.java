package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.filter.AttributeFilter;
import de.pritatia.ifi.pms.cep.tsa.conditions.filter.VariableFilter;
import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamelessType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Root;

/**
 * A term, e.g. a constant, variable, attribute or function.
 * 
 * 
 */
@Root(name = "term")
public abstract class Term<TypeClass extends AType> implements Comparable<Term<?>> {

	// ------------------------ Fields ------------------------------------

	/**
	 * Type ID.
	 */
	public final TermID ID;

	/**
	 * Derived/implied or assigned Type for this Term.
	 */
	public final TypeClass type;

	/**
	 * Cached information, if the {@link #type} is not {@link NoType}.
	 */
	public final boolean isTyped;

	// ------------------------ Methods -----------------------------------

	/**
	 * Creates a new Term.
	 * 
	 * Note: Type isn't checked by any condition, thus you can extend this class without worrying about checks that might
	 * be implemented in the super class.
	 * 
	 * @param ID
	 * @param type
	 */
	public Term(TermID ID, TypeClass type) {
		this.ID = ID;
		this.type = type;

		// Untyped terms must pass NoType.instance, never null.
		assert type != null;

		// Reference comparison is enough because NoType is used only through its shared instance;
		// the assertion below checks that.
		this.isTyped = this.type != NoType.instance;

		// Non-short-circuit or: any NoType object must be the singleton instance.
		assert !(this.type instanceof NoType) | (this.type == NoType.instance);
	}

	/**
	 * The result is a navigable set, so duplicate occurrences of one variable collapse into a
	 * single entry, ordered by compareTo.
	 */
	public final FixedArrayNavigableSet<Variable<?>> Variables() {
		return new FixedArrayNavigableSet<Variable<?>>((AbstractCollection) collect(VariableFilter.instance));
	}

	public FixedArrayNavigableSet<String> VariableNames() {
		// Names are mapped after collection, so two different variables with the same name yield
		// one entry.
		return new FixedArrayNavigableSet<>(new CollectionAdapter<Term<?>, String>(collect(VariableFilter.instance)) {
			@Override
			public String adapt(Term<?> source) {
				return ((Variable<?>) source).name;
			}
		});
	}

	public final FixedArrayNavigableSet<Attribute<?>> Attributes() {
		return new FixedArrayNavigableSet<Attribute<?>>((AbstractCollection) collect(AttributeFilter.instance));
	}

	public FixedArrayNavigableSet<String> AttributeNames() {
		return new FixedArrayNavigableSet<>(new CollectionAdapter<Term<?>, String>(collect(AttributeFilter.instance)) {
			@Override
			public String adapt(Term<?> source) {
				return ((Attribute<?>) source).name;
			}
		});
	}

	public abstract Term<?> replaceAtomicTerm(
			Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement);

	/**
	 * Preorder collection: the default version tests only this term, and composite subclasses
	 * override the protected overload to descend into their children.
	 */
	public AbstractCollection<Term<?>> collect(Filter<Term<?>> filter) {
		ArrayList<Term<?>> terms = new ArrayList<Term<?>>();
		collect(filter, terms);
		return terms;
	}

	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		if (filter.accepts(this))
			terms.add(this);
	}

	// ------------------------ Methods: Compare & Comparison related -----

	@Override
	public final int compareTo(Term<?> o) {
		if (this == o)
			return 0;
		else
			return compareToImpl(o);
	}

	/**
	 * The base ordering is by class name; subclasses refine it only when it returns 0, e.g. when
	 * both sides share a class.
	 */
	protected int compareToImpl(Term<?> o) {
		return getClass().getName().compareTo(o.getClass().getName());
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		else
			return equalsImpl(o);
	}

	/**
	 * Equality is defined through compareToImpl, so equals stays consistent with compareTo as long
	 * as subclasses override only compareToImpl.
	 */
	protected boolean equalsImpl(Object o) {
		// isInstance allows a subclass argument; compareToImpl then usually separates the two by
		// class name.
		if (getClass().isInstance(o))
			return compareToImpl((Term<?>) o) == 0;
		else
			return false;
	}

	@Override
	public int hashCode() {
		// The base hash depends only on the class; subclasses XOR in their own fields.
		return getClass().hashCode();
	}

	// ------------------------ Methods: Format conversion ----------------

	/**
	 * Writes this term to a string builder, hint for implementations: Should handle the indentDepth as vertical level
	 * count, having 0 beeing the same level as the query keywords and create a suitable subtab.
	 */
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append(toString());
	}

	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	/**
	 * Returns a string representation of the object. In general, the
	 * <code>toString</code> method returns a string that
	 * "textually represents" this object. The result should be a concise but informative representation that is easy for a
	 * person to read. It is recommended that all subclasses override this method.
	 *
	 * @return a string representation of the object.
	 */
	@Override
	public abstract String toString();

	// ------------------------ Helpers ------------------------------------

	/**
	 * Creates an untyped variable.
	 * 
	 * @param name
	 * @return
	 */
	public static UntypedVariable var(String name) {
		return UntypedVariable.create(name);
	}

	/**
	 * Creates a typed Variable, preferably as a {@link BasicTypeVariable}, but you should consider using {@link #var(String)}
	 * at first and {@link Query#ReType(AType)} second. The automatic tracking of types might save you a bit of code complexity
	 * when introducing additional clauses.
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	public static BasicTypeVariable var(String name, BasicType type) {
		return BasicTypeVariable.create(name, type);
	}

	/**
	 * Creates composite or complex typed variables.
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	public static DataTypeVariable var(String name, CompositeType type) {
		return DataTypeVariable.create(name, type);
	}

	public static <TypeClass extends NamelessType> NamedTypeVariable<TypeClass> var(String name, NamedType<TypeClass> type) {
		return NamedTypeVariable.create(name, type);
	}

	public static <TypeClass extends de.pritatia.ifi.pms.cep.tsa.schema.Type> TypedVariable<TypeClass> var(String name,
			TypeClass type) {
		return TypedVariable.create(name, type);
	}

	/**
	 * Shorthand for {@code Basic.type(typeID).var(name)}.
	 * 
	 * @param name
	 * @param typeID
	 * @return
	 */
	public static BasicTypeVariable var(String name, BasicTypeID typeID) {
		return BasicTypeVariable.create(name, typeID);
	}

	/**
	 * Creates an Untyped Attribute, that is intended to be ReTyped at {@link Query#ReType(AType)}.
	 * 
	 * @param name
	 * @return
	 */
	public static UntypedAttribute attr(String name) {
		return UntypedAttribute.create(name);
	}

	/**
	 * Creates a Basic Typed Attribute.
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	public static BasicTypeAttribute attr(String name, BasicType type) {
		return BasicTypeAttribute.create(name, type);
	}

	/**
	 * Creates a composite Typed Attribute.
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	public static DataTypeAttribute attr(String name, CompositeType type) {
		return DataTypeAttribute.create(name, type);
	}

	public static <TypeClass extends NamelessType> NamedTypeAttribute<TypeClass> attr(String name, NamedType<TypeClass> type) {
		return NamedTypeAttribute.create(name, type);
	}

	public static <TypeClass extends de.pritatia.ifi.pms.cep.tsa.schema.Type> TypedAttribute<TypeClass> attr(String name,
			TypeClass type) {
		return TypedAttribute.create(name, type);
	}

	/**
	 * Shorthand for {@code Basic.type(typeID).var(name)}.
	 * 
	 * @param name
	 * @param typeID
	 * @return
	 */
	public static BasicTypeAttribute attr(String name, BasicTypeID typeID) {
		return BasicTypeAttribute.create(name, typeID);
	}

	/**
	 * Creates a function, where the type needs to be reassigned. Make sure to assign a type by providing a suitable type in
	 * {@link Query#ReType(AType)} or similar, when implementing additional clauses.
	 * 
	 * @param ID
	 * @param arguments
	 * @return
	 */
	public static TupleFunction<NoType> apply(TupleFunctionID ID, Term<?>... arguments) {
		return TupleFunction.apply(ID, arguments);
	}

	/**
	 * Creates a function with a assigned type. Also see helper function {@link #apply(TupleFunctionID, Term...)}
	 * 
	 * @param ID
	 * @param type
	 * @param arguments
	 * @return
	 * @see #apply(TupleFunctionID, Term...)
	 */
	public static <TypeClass extends AType> TupleFunction<TypeClass> apply(TupleFunctionID ID, TypeClass type,
			Term<?>... arguments) {
		return TupleFunction.apply(ID, type, arguments);
	}

	/**
	 * Creates a AggregateFunction, where the type needs to be reassigned. Make sure to assign a type by providing a suitable
	 * type in {@link Query#ReType(AType)} or similar, when implementing additional clauses.
	 * 
	 * @param ID
	 * @param argument
	 * @return
	 */
	public static AggregationFunction<NoType> apply(AggregationFunctionID ID, Term<?> argument) {
		// Uses NoType.instance so the type can be assigned later by retyping.
		return apply(ID, NoType.instance, argument);
	}

	/**
	 * Creates an AggregateFunction with assigned type.
	 * 
	 * @param ID
	 * @param type
	 * @param argument
	 * @return
	 */
	public static <TypeClass extends AType> AggregationFunction<TypeClass> apply(AggregationFunctionID ID, TypeClass type,
			Term<?> argument) {
		return AggregationFunction.apply(ID, type, argument);
	}
}
