/*
 * Turns condition formulas that compare time points into temporal relation formulas, for one
 * period type fixed at construction (a timestamp, identifier or long type) and the duration type
 * derived from it. extract runs arithmeticRelationFormula and then convert.
 * arithmeticRelationFormula chains adapters that each expect the shape the previous one leaves:
 * every comparison becomes a difference compared with zero, every term becomes "t + constant", the
 * difference is split back into "x op y + c", least and greatest are expanded, greater comparisons
 * are mirrored, and "+ 0" is dropped. convert then maps the remaining atoms through localAdapter.
 * All adapters share the period and duration types and their zero values, and they fold constants
 * through compute(TupleFunction).
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import java.util.Arrays;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.CompositeTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DisjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Greatest;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.IntValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Least;
import de.pritatia.ifi.pms.cep.tsa.conditions.LongValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Minus;
import de.pritatia.ifi.pms.cep.tsa.conditions.NegatedConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Plus;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TermID;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Value;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.PrefixVariables;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.cep.tsa.schema.TypeID;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.ConjunctiveTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.DisjunctiveTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.NegatedTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.SimpleTemporalFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalMinMax;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.BinaryComparisonOperator;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.MinMax;
import de.pritatia.ifi.pms.java.math.Math;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;

/**
 * Each instance is bound to a single period type; formulas over other types are filtered out or
 * rejected by the adapters.
 */
public class ArithmeticRelationFormulaExtractor {
	/**
	 * Turns any adapter into a filter, so an adapter can also serve to select atoms.
	 */
	static public class AdapterFilter extends AbstractFilter<AtomicConditionFormula> {
		final Adapter<AtomicConditionFormula, ?> adapter;

		public AdapterFilter(final Adapter<AtomicConditionFormula, ?> adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean accepts(final AtomicConditionFormula focusedFormula) {
			// An atom is accepted exactly when the adapter maps it to a non-null result.
			return adapter.adapt(focusedFormula) != null;
		}
	}

	/**
	 * Type of the compared points; the constructor rejects types for which durationType finds no
	 * duration type.
	 */
	final Type periodType;
	/**
	 * Type of differences between two periods: DURATION for TIMESTAMP and IDENTIFIER, LONG for
	 * LONG.
	 */
	final Type durationType;

	/**
	 * Zero of the period type, used as the left operand when a period term is negated as "0 - x".
	 */
	final Value<?> periodZero;
	/**
	 * Zero of the duration type, the right side of every comparison after allLeftInequations and
	 * the base of every constant negation "0 - c".
	 */
	final Value<?> durationZero;

	/**
	 * Selects the atoms the rest of the pipeline can handle; it is set once in the constructor.
	 */
	final Filter<AtomicConditionFormula> focus;
	/**
	 * Rewrites each comparison "a op b" as "(a - b) op 0" so that all constants can be gathered on
	 * one side.
	 */
	public Adapter<AtomicConditionFormula, ConditionFormula> allLeftInequations;

	final public Adapter<Term<?>, Term<?>> pushConstantUp;
	final public Adapter<AtomicConditionFormula, ConditionFormula> periodSpliter;

	/**
	 * Shared zero values returned by zeroDuration and zeroPeriod; isZeroDuration and isZeroPeriod
	 * compare against them with equals.
	 */
	protected static final DurationValue zeroDuration = new DurationValue(0);
	protected static final LongValue zeroLong = new LongValue(0);

	protected static final IdentifierValue zeroIdentifierPeriod = new IdentifierValue(0);
	protected static final TimestampValue zeroTimestampPeriod = new TimestampValue(0);

	/**
	 * Prefixes every variable with "$" before enhaceClockAnalysis, so that no variable keeps the
	 * name of a clock: clock names never start with "$".
	 */
	public static final PrefixVariables enhaceClockAnalysisVariablePrefixer = new PrefixVariables("$");

	/**
	 * Replaces every clock by a variable of the clock's name and type, so that comparisons with a
	 * clock become relations between attributes and variables that the temporal analysis covers.
	 * All uses of one clock in the formula stand for the same value.
	 */
	public static ConditionFormula enhaceClockAnalysis(final ConditionFormula formula) {
		// The adapter is called for every term, so each clock becomes a variable named and typed
		// like the clock.
		return formula.replaceTerm(new Adapter<Term<?>, Term<?>>() {
			@Override
			public Term<?> adapt(final Term<?> source) {
				if (source instanceof ClockFunction) {
					final ClockFunction clock = (ClockFunction) source;
					// A variable with the clock's name and type replaces the clock.
					return Term.var(clock.name, clock.type);
				} else if (source instanceof CompositeTerm<?>) {
					// Clocks within functions are replaced too; a term without clocks stays as it is.
					final CompositeTerm<?> composite = (CompositeTerm<?>) source;
					// Arguments are copied into a new array so the composite term itself is never
					// modified.
					final Term<?>[] arguments = composite.arguments().toArray(new Term[0]);
					boolean changed = false;
					for (int arg = 0; arg < arguments.length; arg++) {
						final Term<?> newArgument = adapt(arguments[arg]);
						// Identity comparison: an argument counts as changed only when the
						// recursive call returned a different object.
						changed |= newArgument != arguments[arg];
						arguments[arg] = newArgument;
					}
					// A new term is built only when an argument changed, so subterms without
					// clocks are returned as the same objects.
					if (changed)
						return composite.newTerm(arguments);
				}
				return source;
			}
		});
	}

	/*
	 * The minimum and maximum functions need to be eliminated before converting
	 * to the alternative representation.
	 */
	public Adapter<AtomicConditionFormula, ConditionFormula> minMaxEliminator;

	/**
	 * Leaves less, less-equal and equal comparisons as they are and turns the others into those
	 * forms or a negation.
	 */
	public Adapter<AtomicConditionFormula, ConditionFormula> leftToRightInequations;

	/**
	 * Strips additions of a zero constant left over from pushConstantUp, so that localAdapter sees
	 * bare names.
	 */
	final public Adapter<Term<?>, Term<?>> zeroAdditionRemover;

	/**
	 * Maps one normalized atom to a SimpleTemporalFormula or a TemporalMinMax; convert uses it for
	 * every atomic subformula.
	 */
	final Adapter<AtomicConditionFormula, TemporalRelationFormula> localAdapter;

	/**
	 * Moves the right-hand variable part to the left: "a op y + c" becomes "y op' a + (0 - c)"
	 * with op' taken from operator.mirrored(). Example: "a > y + 5" becomes "y op' a + -5". The
	 * asserts state the precondition that the right side is a period-typed Plus whose second
	 * argument is a duration constant.
	 */
	protected BinaryComparissonFormula mirror(final BinaryComparissonFormula bcf) {
		assert bcf.secondTerm() instanceof Plus<?>;
		final Plus<?> secondTerm = (Plus<?>) bcf.secondTerm();
		assert secondTerm.type.equals(periodType);
		assert secondTerm.arg(1).type.equals(durationType);
		assert secondTerm.arg(1) instanceof Value;

		return new BinaryComparissonFormula(bcf.operator.mirrored(), secondTerm.arg(0),
				Term.apply(TupleFunctionID.PLUS, periodType, bcf.firstTerm(),
						compute(Term.apply(TupleFunctionID.MINUS, durationType, durationZero, secondTerm.arg(1)))));
	}

	/**
	 * The duration type and both zeros are derived here; an INT, STRING, DURATION or non-basic
	 * period type makes durationType throw IllegalArgumentException.
	 */
	public ArithmeticRelationFormulaExtractor(final Type periodType) {
		this.periodType = periodType;
		this.durationType = durationType(this.periodType);
		this.periodZero = zeroPeriod(this.periodType);
		this.durationZero = zeroDuration(this.durationType);

		// Accepts temporal relation atoms, and comparisons whose sides are both period-typed or
		// both duration-typed and built only from period-typed names, duration constants and plus,
		// minus, least or greatest.
		focus = new AbstractFilter<AtomicConditionFormula>() {
			@Override
			public boolean accepts(final AtomicConditionFormula atom) {
				// Atoms that are already temporal relations need no arithmetic analysis.
				if (atom instanceof TemporalRelationFormula)
					return true;

				if (atom instanceof BinaryComparissonFormula) {
					final BinaryComparissonFormula bcf = (BinaryComparissonFormula) atom;

					// Mixed sides, such as a period compared with a duration, fall through to the
					// final rejection.
					if ((bcf.firstTerm().type.equals(periodType) & bcf.secondTerm().type.equals(periodType))
							| (bcf.firstTerm().type.equals(durationType) & bcf.secondTerm().type.equals(durationType))) {

						// Every collected term is checked; the first term that breaks a rule
						// rejects the whole atom.
						for (final Term<?> term : atom.collect(AbstractFilter.allFilter())) {
							if (term.ID == TermID.ATOMIC) {
								// Attributes and variables must be of period
								// type
								if (term instanceof Attribute<?> | term instanceof Variable) {
									// Names must be period-typed even inside duration comparisons,
									// because each duration is meant as a difference of two
									// periods.
									if (!term.type.equals(periodType))
										return false;
								}
								// Values must be of duration type;
								else if (term instanceof Value<?>) {
									// Values are only allowed as constants.
									if (!term.type.equals(durationType))
										return false;
								} else {
									// Any other kind of atomic term rejects the atom.
									return false;
								}
							} else if (term instanceof TupleFunction<?>) {
								final TupleFunction<?> function = (TupleFunction<?>) term;
								// Only these four functions are supported by pushConstantUp and
								// localAdapter; any other function, such as TIMES, rejects the
								// atom.
								if (function.ID == TupleFunctionID.PLUS | function.ID == TupleFunctionID.MINUS
										| function.ID == TupleFunctionID.LEAST | function.ID == TupleFunctionID.GREATEST)
									continue;
								return false;
							} else {
								return false;
							}
						}

						return true;
					}
				}

				return false;
			}
		};

		// "a op b" becomes "(a - b) op 0" with the difference typed as a duration. Example: "x < y
		// + 3" becomes "(x - (y + 3)) < 0".
		allLeftInequations = new Adapter<AtomicConditionFormula, ConditionFormula>() {
			@Override
			public ConditionFormula adapt(final AtomicConditionFormula source) {
				if (source instanceof BinaryComparissonFormula) {
					final BinaryComparissonFormula bcf = (BinaryComparissonFormula) source;
					// The assert restates focus's rule that both sides share the period or the
					// duration type.
					assert (bcf.firstTerm().type.equals(periodType) & bcf.secondTerm().type.equals(periodType))
							| (bcf.firstTerm().type.equals(durationType) & bcf.secondTerm().type.equals(durationType));

					// The operator is kept; only the operands are moved to the left side.
					return new BinaryComparissonFormula(bcf.operator,
							Term.apply(TupleFunctionID.MINUS, durationType, bcf.firstTerm(), bcf.secondTerm()),
							durationZero);
				}

				return source;
			}
		};

		// Brings every term into the form "t + c" with c a duration constant, working bottom-up;
		// constants stay plain values and are folded wherever all arguments are constants.
		pushConstantUp = new Adapter<Term<?>, Term<?>>() {
			@SuppressWarnings("unchecked")
			@Override
			public Term<?> adapt(final Term<?> source) {
				// A bare constant is left as it is so that the enclosing function can fold it.
				if (source instanceof Value<?>) {
					return source;
				} else if (source instanceof AtomicTerm<?>) {
					final AtomicTerm<?> atomicTerm = (AtomicTerm<?>) source;
					assert atomicTerm.type.equals(periodType) | atomicTerm.type.equals(durationType);

					// A name x becomes "x + 0"; for a period type, zeroDuration maps the type to
					// its duration zero first.
					return Term.apply(TupleFunctionID.PLUS, atomicTerm.type, atomicTerm,
							zeroDuration((Type) atomicTerm.type));
				} else if (source instanceof TupleFunction<?>) {
					final TupleFunction<?> function = (TupleFunction<?>) source;
					// The arguments are normalized first; each is then either a value or a Plus
					// whose second argument is a constant.
					final Term<?>[] normalizedArguments = new Term[function.arity()];
					boolean allValues = true;
					for (int arg = 0; arg < normalizedArguments.length; arg++) {
						normalizedArguments[arg] = adapt(function.arg(arg));
						if (!(normalizedArguments[arg] instanceof Value<?>))
							allValues = false;
					}

					// Only constants: the whole function is evaluated to one value, e.g. "2 + 3"
					// gives 5.
					if (allValues) {
						return compute(function);
					} else {
						switch (function.ID) {
						case PLUS:
							assert function.type.equals(periodType) | function.type.equals(durationType);
							/*
							 * If the first argument is a value, the arguments
							 * are swapped.
							 */
							if (normalizedArguments[0] instanceof Value<?>) {
								/*
								 * Swap
								 */
								return adapt(TupleFunction.apply(TupleFunctionID.PLUS, function.type,
										normalizedArguments[1], normalizedArguments[0]));
							}
							// 1. x1 + const + const2 --> x1 + const'

							else {
								// A non-value argument has already been normalized, so it is a
								// Plus "x + c1".
								assert normalizedArguments[0] instanceof Plus<?>;
								final Plus<?> arg1 = (Plus<?>) normalizedArguments[0];
								assert arg1.arg(1).type.equals(durationType);
								if (normalizedArguments[1] instanceof Value<?>) {
									assert normalizedArguments[1].type.equals(durationType);

									// "(x + c1) + c2" becomes "x + (c1 + c2)"; e.g. "(x + 2) + 3"
									// gives "x + 5".
									return Term.apply(TupleFunctionID.PLUS, function.type, arg1.arg(0),
											compute(Term.apply(function.ID, durationType, arg1.arg(1),
													normalizedArguments[1])));
								}

								else {
									/*
									 * Both arguments are of type Plus: the
									 * non-constant parts are added and the
									 * constants are combined.
									 */
									assert normalizedArguments[1] instanceof Plus<?>;
									final Plus<?> arg2 = (Plus<?>) normalizedArguments[1];

									// "(x + c1) + (y + c2)" becomes "(x + y) + (c1 + c2)".
									return Term.apply(TupleFunctionID.PLUS, function.type,
											Term.apply(function.ID, function.type, arg1.arg(0), arg2.arg(0)),
											compute(Term.apply(function.ID, durationType, arg1.arg(1), arg2.arg(1))));
								}
							}

						case MINUS:
							assert function.type.equals(periodType) | function.type.equals(durationType);

							// const - t cannot be expressed as t' + c directly. For t = x + c2 it is
							// rewritten as (0 - x) + (const - c2), and for t = (x - y) + c2 as
							// (y - x) + (const - c2).
							if (normalizedArguments[0] instanceof Value<?>) {
								// 1. const1 - (x + const2) --> (0 - x) + (const1 - const2)
								assert normalizedArguments[1] instanceof Plus<?>;
								assert normalizedArguments[1].isTyped;
								final Plus<?> arg2 = (Plus<?>) normalizedArguments[1];
								final Term<?> negated;
								if (arg2.arg(0) instanceof Minus<?>) {
									final Minus<?> difference = (Minus<?>) arg2.arg(0);
									// A difference "a - b" is negated by swapping its operands,
									// which avoids producing "0 - (a - b)".
									negated = Term.apply(TupleFunctionID.MINUS, difference.type, difference.arg(1), difference.arg(0));
								} else {
									// Any other term x is negated as "0 - x", using the zero whose
									// type matches x.
									negated = Term.apply(TupleFunctionID.MINUS,
											arg2.arg(0).type.equals(durationType) ? durationZero : periodZero,
											arg2.arg(0));
								}

								// Example: "10 - (x + 3)" becomes "(0 - x) + 7".
								return Term.apply(TupleFunctionID.PLUS, function.type, negated,
										compute(Term.apply(TupleFunctionID.MINUS, durationType, normalizedArguments[0],
												arg2.arg(1))));
							}

							else {
								// 1. (x1 + const1) - const2 --> x1 + (const1 -
								// const2)
								assert normalizedArguments[0] instanceof Plus<?>;
								final Plus<?> arg1 = (Plus<?>) normalizedArguments[0];

								if (normalizedArguments[1] instanceof Value<?>) {
									// "(x + c1) - c2" becomes "x + (c1 - c2)"; e.g. "(x + 5) - 2"
									// gives "x + 3".
									return Term.apply(TupleFunctionID.PLUS, function.type, arg1.arg(0),
											compute(Term.apply(function.ID, arg1.arg(1), normalizedArguments[1])));
								} else {
									assert normalizedArguments[1] instanceof Plus<?>;
									final Plus<?> arg2 = (Plus<?>) normalizedArguments[1];

									// "(x + c1) - (y + c2)" becomes "(x - y) + (c1 - c2)"; e.g.
									// "(x + 5) - (y + 2)" gives "(x - y) + 3", the shape
									// periodSpliter expects.
									return Term.apply(TupleFunctionID.PLUS, function.type,
											Term.apply(function.ID, function.type, arg1.arg(0), arg2.arg(0)),
											compute(Term.apply(function.ID, arg1.arg(1), arg2.arg(1))));
								}
							}

						case GREATEST:
						case LEAST: {
							// Constant and non-constant arguments are separated so that the
							// constants can be folded into one value.
							final ArrayList<Term<?>> nonValueTermsList = new ArrayList<Term<?>>();

							final ArrayList<Term<?>> valueTermsList = new ArrayList<Term<?>>();

							for (int arg = 0; arg < normalizedArguments.length; arg++)
								if (normalizedArguments[arg] instanceof Value<?>) {
									valueTermsList.add(normalizedArguments[arg]);
								} else {
									nonValueTermsList.add(normalizedArguments[arg]);
								}

							// At least one argument is not a value, because the all-constant case
							// returned above.
							assert nonValueTermsList.size() > 0;
							if (valueTermsList.size() > 0) {
								// compute function on values.
								Value<?> value = compute(
										Term.apply(function.ID, function.type, valueTermsList.toArray(new Term[0])));

								final Term<?>[] nonValueTerms = nonValueTermsList.toArray(new Term[0]);

								// subtract constant value from non-value terms.
								for (int arg = 0; arg < nonValueTerms.length; arg++) {
									assert nonValueTerms[arg] instanceof Plus<?>;
									final Plus<?> nonValueTerm = (Plus<?>) (nonValueTerms[arg]);

									// Each "x_i + c_i" becomes "x_i + (c_i - v)", so adding v back
									// outside the function keeps the meaning.
									nonValueTerms[arg] = Term.apply(TupleFunctionID.PLUS, nonValueTerm.type,
											nonValueTerm.arg(0),
											compute(Term.apply(TupleFunctionID.MINUS, value.type, nonValueTerm.arg(1),
													value)));
								}

								// move constant term to the top-level; the constant itself stays as a zero argument.
								final Term<?>[] innerArguments = Arrays.copyOf(nonValueTerms, nonValueTerms.length + 1);
								// The appended zero stands for v itself after v was subtracted.
								// Example: "max(x + 5, 3)" gives v = 3 and becomes "max(x + 2, 0)
								// + 3".
								innerArguments[nonValueTerms.length] = zeroDuration((Type) value.type);
								return Term.apply(TupleFunctionID.PLUS, function.type,
										Term.apply(function.ID, function.type, innerArguments), value);
							}

							else {
								assert function.isTyped;
								// No constants: the function is kept and gets "+ 0" so that every
								// term has the "t + c" shape.
								return Term.apply(TupleFunctionID.PLUS, function.type,
										Term.apply(function.ID, function.type, normalizedArguments),
										zeroDuration((Type) function.type));
							}
						}

						default:
							// Any other function with a non-constant argument cannot be normalized
							// and is rejected.
							throw new IllegalArgumentException();
						}
					}
				}

				// Other terms are returned unchanged.
				return source;
			}
		};

		/*
		 * Turns a normalized comparison (x - y) + c op 0 into x op y + (0 - c).
		 */
		periodSpliter = new Adapter<AtomicConditionFormula, ConditionFormula>() {
			@Override
			public ConditionFormula adapt(final AtomicConditionFormula source) {
				if (source instanceof BinaryComparissonFormula) {
					final BinaryComparissonFormula bcf = (BinaryComparissonFormula) source;
					assert bcf.secondTerm().equals(durationZero);
					assert bcf.firstTerm().type.equals(durationType);
					assert bcf.firstTerm() instanceof Plus<?>;

					final Plus<?> plus = (Plus<?>) bcf.firstTerm();
					assert plus.arg(1) instanceof Value<?>;
					assert plus.arg(1).type.equals(durationType);
					assert plus.arg(0).type.equals(durationType);

					assert plus.arg(0) instanceof Minus<?>;

					final Value<?> constant = (Value<?>) plus.arg(1);
					final Minus<?> periodDifference = (Minus<?>) plus.arg(0);

					assert periodDifference.arg(0).type.equals(periodType);
					assert periodDifference.arg(1).type.equals(periodType);

					// The operator is kept, and the constant moves to the right side with its sign
					// flipped.
					return new BinaryComparissonFormula(bcf.operator, periodDifference.arg(0), Term.apply(
							TupleFunctionID.PLUS, periodType, periodDifference.arg(1),
							compute(Term.apply(TupleFunctionID.MINUS, durationType, durationZero, constant))));
				}

				return source;
			}
		};

		// Replaces a comparison whose left side is least or greatest by comparisons of the single
		// arguments, joined by and or or.
		minMaxEliminator = new Adapter<AtomicConditionFormula, ConditionFormula>() {
			@Override
			public ConditionFormula adapt(final AtomicConditionFormula source) {
				if (source instanceof BinaryComparissonFormula) {
					final BinaryComparissonFormula bcf = (BinaryComparissonFormula) source;
					// The asserts require the "x op y + c" shape left by periodSpliter.
					assert bcf.firstTerm().type.equals(periodType);
					assert bcf.secondTerm().type.equals(periodType);
					assert bcf.secondTerm() instanceof Plus<?>;

					final Plus<?> secondTerm = (Plus<?>) bcf.secondTerm();

					if (bcf.firstTerm() instanceof Greatest | bcf.firstTerm() instanceof Least) {
						// "f(...) != r" becomes "not (f(...) == r)", and that equality is then
						// expanded recursively.
						if (bcf.operator == BinaryComparissonOperatorID.NOT_EQUAL) {
							return ConditionFormula.not(
									adapt(new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, bcf.firstTerm(),
											bcf.secondTerm())));
						} else if (bcf.operator == BinaryComparissonOperatorID.EQUAL) {
							// "f(...) == r" becomes "f(...) >= r and f(...) <= r", and each part
							// is expanded recursively.
							return ConditionFormula.and(
									adapt(new BinaryComparissonFormula(BinaryComparissonOperatorID.GREATER_EQUAL,
											bcf.firstTerm(), bcf.secondTerm())),
									adapt(new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL,
											bcf.firstTerm(), bcf.secondTerm())));
						}

						final TupleFunction<?> leastOrGreatest = (TupleFunction<?>) bcf.firstTerm();
						final ConditionFormula[] replacementSubFomulas = new ConditionFormula[leastOrGreatest.arity()];
						for (int arg = 0; arg < replacementSubFomulas.length; arg++) {
							assert leastOrGreatest.arg(arg) instanceof Plus<?>;
							final Plus<?> greatestArg = (Plus<?>) leastOrGreatest.arg(arg);
							// Argument "x_i + c_i" is compared as "x_i op y + (c - c_i)", which
							// moves its constant to the right side.
							replacementSubFomulas[arg] = new BinaryComparissonFormula(bcf.operator, greatestArg.arg(0),
									Term.apply(TupleFunctionID.PLUS, periodType, secondTerm.arg(0), compute(
											Term.apply(TupleFunctionID.MINUS, durationType, secondTerm.arg(1), greatestArg.arg(1)))));
						}

						ConditionFormula replacementFormula;
						// "greatest < r" holds when every argument is below r, and "least >= r"
						// when every argument is at or above r, so these cases use and. Example:
						// "max(a + 0, b + 2) <= y + 5" becomes "a <= y + 5 and b <= y + 3".
						if ((leastOrGreatest.ID == TupleFunctionID.GREATEST & (bcf.operator == BinaryComparissonOperatorID.LESS | bcf.operator == BinaryComparissonOperatorID.LESS_EQUAL))
								| leastOrGreatest.ID == TupleFunctionID.LEAST
										& (bcf.operator == BinaryComparissonOperatorID.GREATER_EQUAL
												| bcf.operator == BinaryComparissonOperatorID.GREATER)) {
							replacementFormula = ConditionFormula.and(replacementSubFomulas);
						} else if ((leastOrGreatest.ID == TupleFunctionID.GREATEST
								& (bcf.operator == BinaryComparissonOperatorID.GREATER_EQUAL
										| bcf.operator == BinaryComparissonOperatorID.GREATER))
								| leastOrGreatest.ID == TupleFunctionID.LEAST
										& (bcf.operator == BinaryComparissonOperatorID.LESS | bcf.operator == BinaryComparissonOperatorID.LESS_EQUAL)) {
							// "greatest > r" or "least < r" needs only one argument to satisfy the
							// comparison, so these cases use or.
							replacementFormula = ConditionFormula.or(replacementSubFomulas);
						} else {
							// Equality and inequality returned earlier, so no other operator
							// reaches this point.
							throw new Error();
						}

						// The new atoms are processed by this adapter again, which expands nested
						// least or greatest terms.
						return replacementFormula.replaceAtomicFormula(this);
					} else if (secondTerm.arg(0) instanceof Greatest | secondTerm.arg(0) instanceof Least) {
						/*
						 * Simply re-arrange to remove the minimum from the
						 * second term and then recurse.
						 */
						if (bcf.firstTerm() instanceof Attribute<?> | bcf.secondTerm() instanceof Variable) {

						}

						// The least or greatest sits on the right: mirror moves it to the left,
						// and the recursive call then takes the first branch.
						return adapt(mirror(bcf));
					}
				}

				return source;
			}

		};

		/*
		 * Rewrites greater comparisons as mirrored less comparisons and an
		 * inequality as a negated equality.
		 */
		leftToRightInequations = new Adapter<AtomicConditionFormula, ConditionFormula>() {
			@Override
			public ConditionFormula adapt(final AtomicConditionFormula source) {
				if (source instanceof BinaryComparissonFormula) {
					final BinaryComparissonFormula bcf = (BinaryComparissonFormula) source;
					// Only less, less-equal and equal comparisons, plus negations, leave this
					// adapter.
					switch (bcf.operator) {
					case LESS:
						return bcf;
					case LESS_EQUAL:
						return bcf;
					case EQUAL:
						return bcf;
					case GREATER:
						// mirror requires the right side to be "y + constant", which holds only
						// while the zero additions are still present.
						return mirror(bcf);
					case GREATER_EQUAL:
						return mirror(bcf);
					case NOT_EQUAL:
						// Inequality is expressed as a negated equality.
						return ConditionFormula
								.not(new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, bcf.firstTerm(), bcf.secondTerm()));
					default:
						throw new Error("Unexpected case: " + bcf.operator);
					}
				}

				return source;
			}
		};

		/*
		 * Removes additions of a zero duration.
		 */
		zeroAdditionRemover = new Adapter<Term<?>, Term<?>>() {
			@Override
			public Term<?> adapt(final Term<?> source) {
				if (source instanceof TupleFunction<?>) {
					if (source instanceof Plus<?>) {
						final Plus<?> plus = (Plus<?>) source;
						// "t + 0" becomes t, and t is processed again, so repeated zero additions
						// are all removed.
						if (plus.arg(1) instanceof Value<?> && isZeroDuration((Value<?>) plus.arg(1)))
							return adapt(plus.arg(0));
					}

					final TupleFunction<?> function = (TupleFunction<?>) source;
					// Any other function is rebuilt with its normalized arguments, which removes
					// zero additions inside least and greatest.
					final Term<?>[] normalizedArguments = new Term[function.arity()];
					for (int arg = 0; arg < normalizedArguments.length; arg++) {
						normalizedArguments[arg] = adapt(function.arg(arg));
					}

					return Term.apply(function.ID, function.type, normalizedArguments);
				}

				return source;
			}
		};

		// The result "name1 op name2 + c" is a SimpleTemporalFormula; "name1 ==
		// least/greatest(names)" is a TemporalMinMax. Any other shape throws
		// IllegalArgumentException.
		localAdapter = new Adapter<AtomicConditionFormula, TemporalRelationFormula>() {
			@Override
			public TemporalRelationFormula adapt(final AtomicConditionFormula atom) {
				if (atom instanceof TemporalRelationFormula)
					return (TemporalRelationFormula) atom;

				if (atom instanceof BinaryComparissonFormula) {
					final BinaryComparissonFormula bcf = (BinaryComparissonFormula) atom;

					BinaryComparisonOperator op;

					// The condition operators map one to one onto the temporal operators.
					switch (bcf.operator) {
					case LESS:
						op = BinaryComparisonOperator.LESS;
						break;
					case LESS_EQUAL:
						op = BinaryComparisonOperator.LESS_EQUAL;
						break;
					case EQUAL:
						op = BinaryComparisonOperator.EQUAL;
						break;
					case GREATER:
						op = BinaryComparisonOperator.GREATER;
						break;
					case GREATER_EQUAL:
						op = BinaryComparisonOperator.GREATER_EQUAL;
						break;
					case NOT_EQUAL:
						op = BinaryComparisonOperator.NOT_EQUAL;
						break;
					default:
						throw new Error();
					}

					String name1;
					boolean isAttribute1;

					// The left side must be a basic-type attribute or variable; the flag records
					// which of the two it is.
					final Term<?> term1 = bcf.term(0);
					if (term1 instanceof BasicTypeAttribute) {
						assert term1.type.equals(periodType);

						final BasicTypeAttribute firstAttribute = (BasicTypeAttribute) term1;
						name1 = firstAttribute.name;
						isAttribute1 = true;
					} else if (term1 instanceof BasicTypeVariable) {
						assert term1.type.equals(periodType);

						final BasicTypeVariable firstVariable = (BasicTypeVariable) term1;
						name1 = firstVariable.name;
						isAttribute1 = false;
					} else {
						throw new IllegalArgumentException();
					}

					final Term<?> term2 = bcf.term(1);
					if (term2 instanceof BasicTypeAttribute) {
						assert term2.type.equals(periodType);

						final BasicTypeAttribute secondAttribute = (BasicTypeAttribute) term2;
						final String name2 = secondAttribute.name;
						final boolean isAttribute2 = true;

						// A bare name on the right means a constant of zero, because
						// zeroAdditionRemover dropped the "+ 0".
						final long c = 0l;

						return new SimpleTemporalFormula(name1, isAttribute1, op, name2, isAttribute2, c);
					} else if (term2 instanceof BasicTypeVariable) {
						assert term2.type.equals(periodType);

						final BasicTypeVariable secondVariable = (BasicTypeVariable) term2;
						final String name2 = secondVariable.name;
						final boolean isAttribute2 = false;

						final long c = 0l;

						return new SimpleTemporalFormula(name1, isAttribute1, op, name2, isAttribute2, c);
					} else if (term2 instanceof TupleFunction<?>) {
						final TupleFunction<?> function2 = (TupleFunction<?>) bcf.secondTerm();

						// A right side "y + c" or "y - c" keeps its name and gives the constant.
						if (function2.ID == TupleFunctionID.PLUS | function2.ID == TupleFunctionID.MINUS) {
							final Term<?> arg1 = function2.arg(0);
							final Term<?> arg2 = function2.arg(1);

							String name2;
							boolean isAttribute2;

							if (arg1 instanceof BasicTypeAttribute) {
								arg1.type.equals(periodType);

								final BasicTypeAttribute secondAttribute = (BasicTypeAttribute) arg1;
								name2 = secondAttribute.name;
								isAttribute2 = true;
							} else if (arg1 instanceof BasicTypeVariable) {
								arg1.type.equals(periodType);

								final BasicTypeVariable secondVariable = (BasicTypeVariable) arg1;
								name2 = secondVariable.name;
								isAttribute2 = false;
							} else {
								throw new IllegalArgumentException();
							}

							if (arg2 instanceof BasicTypeValue) {
								assert arg2.type.equals(durationType);

								final long value = longvalue((BasicTypeValue) arg2);
								long c;
								// A subtraction negates the constant; e.g. "y - 4" gives c = -4.
								if (function2.ID == TupleFunctionID.MINUS)
									c = -value;
								else
									c = value;

								return new SimpleTemporalFormula(name1, isAttribute1, op, name2, isAttribute2, c);
							} else {
								throw new IllegalArgumentException();
							}
						} else if (bcf.operator == BinaryComparissonOperatorID.EQUAL) {
							final String[] arguments = new String[function2.arity()];

							final MinMax m;
							if (function2.ID == TupleFunctionID.LEAST)
								m = MinMax.MIN;
							else if (function2.ID == TupleFunctionID.GREATEST)
								m = MinMax.MAX;
							else
								throw new IllegalArgumentException();

							final boolean[] isAttribute = new boolean[arguments.length];
							// Argument names keep their order, and each gets its own attribute
							// flag; nested arithmetic throws.
							for (int argument = 0; argument < arguments.length; argument++) {
								assert function2.arg(argument).type.equals(periodType);
								if (function2.arg(argument) instanceof BasicTypeAttribute) {
									arguments[argument] = ((BasicTypeAttribute) (function2.arg(argument))).name;
									isAttribute[argument] = true;
								} else if (function2.arg(argument) instanceof BasicTypeVariable) {
									final BasicTypeVariable secondVariable = (BasicTypeVariable) (function2
											.arg(argument));
									arguments[argument] = secondVariable.name;
									isAttribute[argument] = false;
								} else {
									throw new IllegalArgumentException();
								}
							}

							return new TemporalMinMax(name1, isAttribute1, m, arguments, isAttribute);
						} else {
							throw new IllegalArgumentException();
						}
					} else {
						throw new IllegalArgumentException();
					}
				} else {
					throw new IllegalArgumentException();
				}
			}
		};
	}

	/**
	 * Only basic types have a duration type; any other type throws.
	 */
	public Type durationType(final Type periodType) {
		if (periodType instanceof BasicType)
			return durationType((BasicType) periodType);

		throw new IllegalArgumentException("Type \"" + periodType.toString() + "\" has no duration type.");
	}

	/**
	 * Maps TIMESTAMP and IDENTIFIER to DURATION and LONG to LONG; DURATION, INT, STRING and any
	 * other type throw.
	 */
	public BasicType durationType(final BasicType periodType) {
		switch (periodType.ID) {
		case DURATION:
			throw new IllegalArgumentException("Type \"" + periodType.toString() + "\" has no duration type.");
		case IDENTIFIER:
			return BasicTypeID.DURATION.type;
		case INT:
			throw new IllegalArgumentException("Type \"" + periodType.toString() + "\" has no duration type.");
		case LONG:
			return BasicTypeID.LONG.type;
		case STRING:
			throw new IllegalArgumentException("Type \"" + periodType.toString() + "\" has no duration type.");
		case TIMESTAMP:
			return BasicTypeID.DURATION.type;
		default:
			throw new IllegalArgumentException("Type \"" + periodType.toString() + "\" has no duration type.");
		}
	}

	/**
	 * Returns the shared zero for IDENTIFIER, LONG or TIMESTAMP; other types throw.
	 */
	public Value<?> zeroPeriod(final Type periodType) {
		if (periodType instanceof BasicType)
			switch (((BasicType) periodType).ID) {
			case IDENTIFIER:
				return zeroIdentifierPeriod;
			case INT:
				throw new IllegalArgumentException();
			case LONG:
				return zeroLong;
			case STRING:
				throw new IllegalArgumentException();
			case TIMESTAMP:
				return zeroTimestampPeriod;
			default:
				throw new IllegalArgumentException();
			}

		throw new IllegalArgumentException();
	}

	/**
	 * Also accepts a period type: after DURATION and LONG, any other basic type is mapped through
	 * durationType, so TIMESTAMP gives the DURATION zero.
	 */
	public Value<?> zeroDuration(final Type durationType) {
		if (durationType instanceof BasicType)
			switch (((BasicType) durationType).ID) {
			case DURATION:
				return zeroDuration;
			case LONG:
				return zeroLong;
			default:
				// If the type has no duration type, the exception is swallowed and the method
				// throws its own message below; non-basic types go straight there.
				try {
					return zeroDuration(durationType(durationType));
				} catch (final IllegalArgumentException e) {
					/*
					 * We will bail out below.
					 */
				}
			}

		throw new IllegalArgumentException("Type \"" + durationType.toString() + "\" is not a duration type.");
	}

	public boolean isZeroDuration(final Value<?> value) {
		// The value is compared with the zero of its own type; for a LONG period both zeros are
		// the same zeroLong.
		return value.equals(zeroDuration((Type) value.type));
	}

	public boolean isZeroPeriod(final Value<?> value) {
		return value.equals(zeroPeriod((Type) value.type));
	}

	/**
	 * Reads the long held by a LONG or DURATION value; any other type throws Error.
	 */
	public long longvalue(final Value<?> value) {
		if (((Type) value.type).ID == TypeID.BASIC)
			switch (((BasicTypeValue) value).type.ID) {
			case LONG:
				return ((LongValue) value).value;
			case DURATION:
				return ((DurationValue) value).value;
			default:
				throw new Error("Unsupported case: " + ((BasicTypeValue) value).type.ID);
			}

		throw new Error("Unsupported case: " + value.type);
	}

	/**
	 * Wraps a long in a DURATION or LONG value; other types throw Error.
	 */
	public BasicTypeValue value(final BasicTypeID type, final long value) {
		switch (type) {
		case DURATION:
			return new DurationValue(value);
		case LONG:
			return new LongValue(value);
		default:
			throw new Error("Unsupported case: " + type);
		}
	}

	/**
	 * Folds every subterm that holds no variables and no attributes into one value, and leaves
	 * user functions untouched.
	 */
	public Adapter<Term<?>, Term<?>> compute = new Adapter<Term<?>, Term<?>>() {
		@Override
		public Term<?> adapt(final Term<?> source) {
			if (source instanceof TupleFunction<?>) {
				final TupleFunction<?> function = (TupleFunction<?>) source;

				if (function.ID == TupleFunctionID.USER) {
					return source;
				} else {
					// A function without variables or attributes is evaluated whole; a failure is
					// rethrown with "Can not combine constants." and the original cause.
					if (function.Variables().size() == 0 & function.Attributes().size() == 0)
						try {
							return compute(function);
						} catch (final IllegalArgumentException e) {
							throw new IllegalArgumentException("Can not combine constants.", e);
						}
					else {
						boolean changed = false;

						// Otherwise the arguments are folded one by one, and an argument counts as
						// changed only when a new object came back.
						final Term<?>[] arguments = function.arguments().toArray(new Term[0]);
						for (int arg = 0; arg < arguments.length; arg++) {
							final Term<?> newArgument = adapt(arguments[arg]);
							if (newArgument != arguments[arg]) {
								arguments[arg] = newArgument;
								changed = true;
							}
						}

						// A term is rebuilt only after a change, and it keeps the typed or untyped
						// form of the original.
						if (changed)
							if (function.isTyped)
								return Term.apply(function.ID, (Type) function.type, arguments);
							else
								return TupleFunction.apply(function.ID, arguments);
						else
							return source;
					}
				}
			}

			return source;
		}
	};

	/**
	 * Evaluates a function of constants recursively to one LONG or DURATION value.
	 */
	public BasicTypeValue compute(final TupleFunction<?> term) {
		final TupleFunctionID function = term.ID;
		final Term<?>[] arguments = term.arguments().toArray(new Term[0]);

		// The number of arguments must lie within the function's arity bounds, or
		// IllegalArgumentException is thrown.
		if (function.minArity <= arguments.length & arguments.length <= function.maxArity) {
			BasicTypeValue[] values = new BasicTypeValue[arguments.length];

			for (int arg = 0; arg < arguments.length; arg++) {
				final Term<?> argument = arguments[arg];
				if (!argument.isTyped)
					throw new IllegalArgumentException("Only typed arguments are allowed;");

				BasicTypeValue value;
				// Nested functions are evaluated first; only typed basic values and functions are
				// accepted as arguments.
				if (argument instanceof TupleFunction<?>) {
					final TupleFunction<?> innerFunction = (TupleFunction<?>) argument;
					value = compute(innerFunction);
				} else if (argument instanceof BasicTypeValue) {
					value = (BasicTypeValue) argument;
				} else {
					throw new IllegalArgumentException("Only tuple functions and basic type values are alled.");
				}

				switch (value.type.ID) {
				case DURATION:
				case LONG:
					break;
				case INT:
					// INT values are widened to LONG so that they can be combined with LONG
					// values.
					value = new LongValue(((IntValue) value).value);
					break;
				default:
					throw new IllegalArgumentException("Unsupported type: " + value.type.ID);
				}

				values[arg] = value;
			}

			// All arguments must have the type of the first one; e.g. "5 - 3" over DURATION values
			// gives DurationValue(2), while DURATION mixed with LONG throws.
			final BasicType commonType = values[0].type;
			final long[] longValues = new long[arguments.length];

			for (int arg = 0; arg < values.length; arg++) {
				if (values[arg].type.ID != commonType.ID)
					throw new IllegalArgumentException("Incompatible types");
				else
					longValues[arg] = longvalue(values[arg]);
			}

			long result;
			// The arithmetic itself is done by the library's Math helpers, chosen by the function
			// ID.
			switch (function) {
			case PLUS:
				result = Math.plus(longValues[0], longValues[1]);
				break;
			case MINUS:
				result = Math.sub(longValues[0], longValues[1]);
				break;
			case GREATEST:
				result = de.pritatia.ifi.pms.java.math.Math.max(longValues);
				break;
			case LEAST:
				result = de.pritatia.ifi.pms.java.math.Math.min(longValues);
				break;
			case DIVISION:
				result = Math.div(longValues[0], longValues[1]);
				break;
			case POWER:
				result = Math.potenz(longValues[0], longValues[1]);
				break;
			case TIMES:
				result = Math.mult(longValues[0], longValues[1]);
				break;
			default:
				throw new IllegalArgumentException("Unsupported function: " + function);
			}

			// The result takes the common type of the arguments.
			switch (commonType.ID) {
			case LONG:
				return new LongValue(result);
			case DURATION:
				return new DurationValue(result);
			default:
				throw new Error("Unexpected case: " + commonType.ID);
			}
		} else {
			throw new IllegalArgumentException("Invalid number of arguments for function " + function);
		}
	}

	/**
	 * The constraints are treated as one conjunction.
	 */
	public ConditionFormula arithmeticRelationFormula(final FixedArray<ConditionFormula> constraints) {
		return arithmeticRelationFormula(new ConjunctiveConditionFormula(constraints));
	}

	/**
	 * The order of the steps matters, because each adapter asserts the shape the previous one
	 * produced. Example: "x < y" becomes "(x - y) < 0", then "(x - y) + 0 < 0", then "x < y + 0",
	 * and finally "x < y". The focus filter narrows the formula before any rewriting.
	 */
	public ConditionFormula arithmeticRelationFormula(final ConditionFormula formula) {
		return formula.flaten().focus(focus).flaten().replaceAtomicFormula(allLeftInequations)
				.replaceTerm(pushConstantUp).replaceAtomicFormula(periodSpliter).replaceAtomicFormula(minMaxEliminator)
				.replaceAtomicFormula(leftToRightInequations).replaceTerm(zeroAdditionRemover).flaten();
	}

	public TemporalRelationFormula extract(final ConditionFormula formula) {
		return convert(arithmeticRelationFormula(formula));
	}

	/**
	 * Walks the formula recursively, converting atoms with localAdapter and rebuilding and, or,
	 * not, top and bottom as their temporal counterparts; any other formula kind throws.
	 */
	protected TemporalRelationFormula convert(final ConditionFormula temporalRelationFormula) {
		if (temporalRelationFormula instanceof TemporalRelationFormula)
			return (TemporalRelationFormula) temporalRelationFormula;
		else
			switch (temporalRelationFormula.ID) {
			case ATOMIC:
				// Atoms left by the pipeline must match one of the shapes localAdapter accepts.
				final TemporalRelationFormula adoption = localAdapter.adapt((AtomicConditionFormula) temporalRelationFormula);
				assert adoption != null;
				return adoption;
			case BOTTOM:
				return TemporalRelationFormula.Bottom;
			case CONJUNCTIVE:
				final ConjunctiveConditionFormula ccf = (ConjunctiveConditionFormula) temporalRelationFormula;
				// Subformulas are converted one by one in their original order.
				final TemporalRelationFormula[] subformulas = new TemporalRelationFormula[ccf.subformulas().size()];
				for (int index = 0; index < subformulas.length; index++)
					subformulas[index] = convert(ccf.subformulas().get(index));

				return new ConjunctiveTemporalRelationFormula(subformulas);
			case DISJUNCTIVE:
				final DisjunctiveConditionFormula dcf = (DisjunctiveConditionFormula) temporalRelationFormula;
				final TemporalRelationFormula[] subformulas2 = new TemporalRelationFormula[dcf.subformulas().size()];
				for (int index = 0; index < subformulas2.length; index++)
					subformulas2[index] = convert(dcf.subformulas().get(index));

				return new DisjunctiveTemporalRelationFormula(subformulas2);
			case NEGATED:
				return new NegatedTemporalRelationFormula(
						convert(((NegatedConditionFormula) (temporalRelationFormula)).subformula()));
			case TOP:
				return TemporalRelationFormula.Top;
			default:
				throw new IllegalArgumentException();
			}
	}
}
