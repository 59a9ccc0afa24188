/*
 * Rewrites interval relations written as user relations into plain comparison formulas over begin
 * and end timestamps. Most relations are fixed templates in a static table written over four
 * placeholder attributes, i for the first argument and j for the second. adapt fills a template by
 * mapping the placeholders onto the arguments' begin and end terms. The relations valid-at, within
 * and apart are built directly from their arguments. Argument errors are wrapped in
 * DuraCExceptionWrapper so that they can leave adapt.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.TypeDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.TimeInterval;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DisjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.UserRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.UserTupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.MapReplaceAtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.HashMap;

class MapRewriteTimeRelations implements Adapter<AtomicConditionFormula, ConditionFormula>
{
	/**
	 * Shared instance; the adapter holds no per-instance state, since all its tables are static.
	 */
	public static final MapRewriteTimeRelations instance = new MapRewriteTimeRelations();
	
	/**
	 * Maps a relation name to its template formula, written over the i and j placeholders. It is
	 * filled only in the static block, and the names must match relation.name exactly, including
	 * spelling such as overlaped-by.
	 */
	private static final HashMap<String, ConditionFormula> binaryIntervalRelations = new HashMap<String, ConditionFormula>();
	/**
	 * Placeholders: i stands for the relation's first argument and j for its second, and adapt
	 * replaces all four with real terms.
	 */
	private static final TimestampAttribute i_begin = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("i", "begin"));
	private static final TimestampAttribute i_end = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("i", "end"));
	private static final TimestampAttribute j_begin = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("j", "begin"));
	private static final TimestampAttribute j_end = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("j", "end"));
	
	/**
	 * Most entries follow the interval relations of Allen's interval algebra, with strict LESS
	 * where the intervals must not touch. For example, with i=[1,3] and j=[3,5], before fails
	 * because 3<3 is false, while meets holds because 3=3.
	 */
	static
	{
		// Before, After
		binaryIntervalRelations.put("before", new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_end, j_begin));
		// Same test as before with the roles of i and j swapped.
		binaryIntervalRelations.put("after", new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_end, i_begin));

		// During, Contains
		binaryIntervalRelations.put("during", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_begin, i_begin),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_end, j_end)));
		// Mirror of during: i strictly encloses j at both ends.
		binaryIntervalRelations.put("contains", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_begin, j_begin),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_end, i_end)));

		// Overlaps, Overlaped-By
		binaryIntervalRelations.put("overlaped-by", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_begin, i_begin),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_begin, j_end),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_end, i_end)));
		// i starts first, j starts inside i, and i ends first. For i=[1,4] and j=[2,6], the tests
		// 1<2, 2<4 and 4<6 all hold.
		binaryIntervalRelations.put("overlaps", new ConjunctiveConditionFormula(
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_begin, j_begin),
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_begin, i_end),
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_end, j_end)));

		// Met-by, meets
		binaryIntervalRelations.put("meets", new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, i_end, j_begin));
		// Mirror of meets: j ends exactly where i begins.
		binaryIntervalRelations.put("met-by", new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, j_end, i_begin));

		// starts, started-by
		binaryIntervalRelations.put("starts", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, i_begin, j_begin),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_end, j_end)));
		// Mirror of starts: both begin together and j ends first.
		binaryIntervalRelations.put("started-by", new ConjunctiveConditionFormula(
				new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, j_begin, i_begin),
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_end, i_end)));

		// finishes, finished-by
		binaryIntervalRelations.put("finishes", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, j_begin, i_begin),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, i_end, j_end)));
		// Mirror of finishes: both end together and i begins first.
		binaryIntervalRelations.put("finished-by", new ConjunctiveConditionFormula(
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_begin, j_begin),
				new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, j_end, i_end)));

		// equals
		binaryIntervalRelations.put("equals", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, i_begin, j_begin),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, j_end, i_end)));
		
		// while
		binaryIntervalRelations.put("while", new ConjunctiveConditionFormula(
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, i_begin, j_begin),
				new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, j_end, i_end)));
		
		// valid-during
		binaryIntervalRelations.put("valid-during", new ConjunctiveConditionFormula(
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, i_begin, j_end),
			new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, j_begin, i_end)));
	}

	/**
	 * Returns source unchanged unless it is a user relation with a known name. Argument errors
	 * become DuraCExceptionWrapper.
	 */
	@Override
	public ConditionFormula adapt(AtomicConditionFormula source)
	{
		if(source instanceof UserRelationFormula)
		{
			UserRelationFormula relation = (UserRelationFormula)source;
			try
			{
				// The table is checked first, so a name in the table is never handled by the
				// special cases below.
				if(binaryIntervalRelations.containsKey(relation.name))
				{
					// Each argument must be a TimeInterval or a NamedTypeAttribute; otherwise
					// toTimeInterval throws, and the exception is wrapped below.
					TimeInterval left = toTimeInterval(relation.term(0));
					TimeInterval right = toTimeInterval(relation.term(1));
					// Keys and values are paired by position, so this order must match i_begin,
					// i_end, j_begin, j_end.
					FixedArrayNavigableMap<AtomicTerm<?>, Term<?>> mapping = new FixedArrayNavigableMap<>(
						new AtomicTerm<?>[] { i_begin, i_end, j_begin, j_end },
						new Term<?>[] { left.begin(), left.end(), right.begin(), right.end() });
					return binaryIntervalRelations.get(relation.name).replaceAtomicTerm(new MapReplaceAtomicTerm(mapping));
				}
				else if(relation.name.equals("valid-at"))
				{
					TimeInterval interval = toTimeInterval(relation.term(0));
					Term<?> timepoint = relation.term(1);
					// Both bounds are inclusive: for the interval [2,5], the timepoints 2 and 5
					// both satisfy valid-at. The check needs an explicitly typed timestamp, so an
					// untyped term is rejected.
					if(timepoint.isTyped && timepoint.type.equals(BasicTypeID.TIMESTAMP.type))
					{
						return new ConjunctiveConditionFormula(
							new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, interval.begin(), timepoint),
							new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, timepoint, interval.end()));
					}
					else
					{
						throw new DuraUnspecificCompliationException(String.format("second argument of %s needs to be of type timepoint, found: %s", relation.name, timepoint));
					}
				}
				else if(relation.name.equals("within"))
				{
					// The first argument is cast to UserTupleFunction; any other term fails with a
					// ClassCastException, which the catch below does not handle.
					FixedArray<Term<?>> identifiers = ((UserTupleFunction)relation.term(0)).arguments();
					Term<?> duration = relation.term(1);
					
					if(duration.isTyped && duration.type.equals(BasicTypeID.DURATION.type))
					{
						// Example: within((a,b), 10) with a=[1,3] and b=[4,6] gives greatest(3,6)
						// - least(1,4) = 5, and 5 < 10 holds. The comparison is strict, so a span
						// equal to the duration fails.
						int num = identifiers.size();
						@SuppressWarnings("unchecked")
						Term<?>[] begins = new Term[num];
						@SuppressWarnings("unchecked")
						Term<?>[] ends = new Term[num];
						for(int i = 0; i < num; i++)
						{
							TimeInterval interval = toTimeInterval(identifiers.get(i));
							begins[i] = interval.begin();
							ends[i] = interval.end();
						}
						// within(identifier1, identifier2, ...) ~ greatest(identifier1.end, identifier2.end, ...) - least(identifier1.begin, identifier2.begin, ...) < duration
						return new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS,
							TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.DURATION.type,
								TupleFunction.apply(TupleFunctionID.GREATEST, BasicTypeID.TIMESTAMP.type, ends),
								TupleFunction.apply(TupleFunctionID.LEAST, BasicTypeID.TIMESTAMP.type, begins)),
							duration
						);
					}
					else
					{
						throw new DuraUnspecificCompliationException(String.format("second argument of %s needs to be of type duration, found: %s", relation.name, duration));
					}
				}
				else if(relation.name.equals("apart"))
				{
					FixedArray<Term<?>> identifiers = ((UserTupleFunction)relation.term(0)).arguments();
					Term<?> duration = relation.term(1);
					
					if(duration.isTyped && duration.type.equals(BasicTypeID.DURATION.type))
					{
						// Only the first two identifiers are read; the assert is checked only when
						// assertions are enabled.
						assert identifiers.size() == 2;
						TimeInterval first = toTimeInterval(identifiers.get(0));
						TimeInterval second = toTimeInterval(identifiers.get(1));
						// Either order counts: for a=[1,2], b=[10,12] and a duration of 5, the
						// first branch gives 10-2=8 >= 5. Overlapping intervals yield negative
						// differences, so they fail for any positive duration.
						return new DisjunctiveConditionFormula(
							// identifier2.begin - identifier1.end >= duration
							new BinaryComparissonFormula(BinaryComparissonOperatorID.GREATER_EQUAL,
								TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.DURATION.type, second.begin(), first.end()),
								duration),
							// identifier1.begin - identifier2.end >= duration
							new BinaryComparissonFormula(BinaryComparissonOperatorID.GREATER_EQUAL,
								TupleFunction.apply(TupleFunctionID.MINUS, BasicTypeID.DURATION.type, first.begin(), second.end()),
								duration)
						);
					}
					else
					{
						throw new DuraUnspecificCompliationException(String.format("second argument of %s needs to be of type duration, found: %s", relation.name, duration));
					}
				}
			}
			catch(DuraUnspecificCompliationException e)
			{
				// Wrapped so that the checked compilation error can leave adapt;
				// VariableSubstitution.apply unwraps it again.
				throw new DuraCExceptionWrapper(e);
			}
		}
		// Reached for non-user relations, for user relations with an unrecognised name, and after
		// none of the branches above returned.
		return source;
	}
	
	/**
	 * A TimeInterval is returned as is, and a NamedTypeAttribute is wrapped in a new TimeInterval.
	 * Its time-interval type is checked only when assertions are enabled. Any other term throws.
	 */
	public static TimeInterval toTimeInterval(Term<?> term) throws DuraUnspecificCompliationException
	{
		if(term instanceof TimeInterval)
			return (TimeInterval)term;
		else if(term instanceof NamedTypeAttribute)
		{
			assert ((NamedType)((NamedTypeAttribute)term).type).equals(TypeDefinitions.TIME_INTERVAL);
			return new TimeInterval((NamedTypeAttribute)term);
		}
		else
			throw new DuraUnspecificCompliationException(String.format("term of type time interval expected, found %s", term));
	}
}
