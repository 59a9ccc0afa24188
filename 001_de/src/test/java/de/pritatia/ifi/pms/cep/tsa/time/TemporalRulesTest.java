/*
 * Checks the pieces of time handling that the translation builds on. Time functions are composed,
 * applied to sample arguments and serialised. Temporal relations are rewritten into their simple
 * <= form and negated. Timestamp comparisons are extracted as relations, and sets of them are
 * tested for consistency and implication. Expected values are written out as the exact strings and
 * numbers that the code produces.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.analysis.GenericFormulaAnalyser;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.TemporalSimpleFocusedFormulaAnalyser;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.SimpleTemporalFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.BinaryComparisonOperator;
import de.pritatia.ifi.pms.cep.tsa.time.functions.AddDuration;
import de.pritatia.ifi.pms.cep.tsa.time.functions.IdentityTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.MapTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.Max;
import de.pritatia.ifi.pms.cep.tsa.time.functions.Min;
import de.pritatia.ifi.pms.cep.tsa.time.functions.ParallelCompositeTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.SequencialCompositeTimeFunction;
import de.pritatia.ifi.pms.cep.tsa.time.functions.TimeFunction;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import org.junit.jupiter.api.Test;

/**
 * The time rules the translation rests on: time functions, the simple form of temporal
 * relations, and the analysis of timestamp comparisons.
 */
class TemporalRulesTest {

	/**
	 * Sizes the result array by the function's result arity, then reads the arguments and writes
	 * the results starting at index 0 of each array.
	 */
	static long[] apply(TimeFunction function, long... arguments) {
		long[] results = new long[function.resultArity()];
		function.apply(arguments, 0, results, 0);
		return results;
	}

	@Test
	void timeFunctionsComposeAndSurviveSerialisation() {
		// max(t0 + 1000, min(t1, t2), t3), then duplicated
		TimeFunction function = new SequencialCompositeTimeFunction(new MapTimeFunction(1, new int[] { 0, 0 }),
				new SequencialCompositeTimeFunction(new Max(3),
						new ParallelCompositeTimeFunction(new AddDuration(1000), new Min(2), IdentityTimeFunction.instance)));

		// The parallel part takes 1 + 2 + 1 = 4 arguments: one for AddDuration, two for Min and
		// one for the identity.
		assertEquals(4, function.argumentArity());
		// 1000 + 1000 = 2000, min(5, 7) = 5, and 3 passes through, so the maximum is 2000, which
		// the map then writes twice.
		assertArrayEquals(new long[] { 2000, 2000 }, apply(function, 1000, 5, 7, 3));
		// 0 + 1000 = 1000, min(8000, 9000) = 8000, and 20 passes through, so the maximum is 8000.
		assertArrayEquals(new long[] { 8000, 8000 }, apply(function, 0, 8000, 9000, 20));
		// The function read back from its serialised form gives the same results as the original.
		assertArrayEquals(new long[] { 2000, 2000 }, apply(TimeFunction.deserialize(function.serialize()), 1000, 5, 7, 3));
	}

	@Test
	void relationsAreRewrittenToLessEqual() {
		// a > b + 5 becomes b < a - 5. A strict < is written as <= with -e added, which gives b <=
		// a + -5-e, and its negation a <= b + 5 needs no -e.
		SimpleTemporalFormula greater = new SimpleTemporalFormula("a", true, BinaryComparisonOperator.GREATER, "b", true, 5);
		assertEquals("b <= a + -5-e", greater.simpleForm().toString());
		assertEquals("a <= b + 5", greater.negatedForm().toString());
		// Not equal has no single <= form, so it becomes the OR of the two strict orders, each
		// written with -e.
		assertEquals("OR{\n\ta <= b-e,\n\tb <= a-e\n}",
				new SimpleTemporalFormula("a", true, BinaryComparisonOperator.NOT_EQUAL, "b", true, 0).simpleForm().toString());
		assertThrows(IllegalArgumentException.class,
				() -> new SimpleTemporalFormula("a", BinaryComparisonOperator.LESS, "b", Long.MIN_VALUE));
	}

	@Test
	void comparisonsAreExtractedAsTemporalRelations() {
		BinaryComparissonFormula later = new BinaryComparissonFormula(BinaryComparissonOperatorID.GREATER,
				Term.attr("t1", BasicTypeID.TIMESTAMP),
				Term.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, Term.attr("t2", BasicTypeID.TIMESTAMP), new DurationValue(5)));
		// t1 > t2 + 5 is turned around so that the smaller side is on the left, and the offset
		// moves across as -5.
		assertEquals("t2 < t1 + -5", new ArithmeticRelationFormulaExtractor(BasicTypeID.TIMESTAMP.type).extract(later).toString());
	}

	@Test
	void constantBelowDifferenceIsExtracted() {
		BinaryComparissonFormula apart = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS, new DurationValue(5),
				Term.apply(TupleFunctionID.MINUS, BasicTypeID.DURATION.type, Term.attr("t1", BasicTypeID.TIMESTAMP), Term.attr("t2", BasicTypeID.TIMESTAMP)));
		// 5 < t1 - t2 says the same thing as the comparison above and yields the identical
		// relation string.
		assertEquals("t2 < t1 + -5", new ArithmeticRelationFormulaExtractor(BasicTypeID.TIMESTAMP.type).extract(apart).toString());
	}

	@Test
	void analysisFindsContradictionsAndImplications() {
		AtomicConditionFormula before = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS,
				Term.attr("t1", BasicTypeID.TIMESTAMP), Term.attr("t2", BasicTypeID.TIMESTAMP));
		AtomicConditionFormula after = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS,
				Term.attr("t2", BasicTypeID.TIMESTAMP), Term.attr("t1", BasicTypeID.TIMESTAMP));
		AtomicConditionFormula different = new BinaryComparissonFormula(BinaryComparissonOperatorID.NOT_EQUAL,
				Term.attr("t1", BasicTypeID.TIMESTAMP), Term.attr("t2", BasicTypeID.TIMESTAMP));
		// Formulas are passed through the analyser's localType.adapt before the consistency check,
		// while implies takes them as they were built.
		TemporalSimpleFocusedFormulaAnalyser analyser = new TemporalSimpleFocusedFormulaAnalyser(BasicTypeID.TIMESTAMP.type);
		FixedArray<AtomicConditionFormula> none = new FixedArray<AtomicConditionFormula>(false, new AtomicConditionFormula[0]);

		// t1 < t2 together with t2 < t1 cannot both hold, while t1 < t2 on its own can.
		assertFalse(analyser.isConsistent(new FixedArray<AtomicConditionFormula>(false,
				analyser.localType.adapt(before), analyser.localType.adapt(after)), none));
		assertTrue(analyser.isConsistent(new FixedArray<AtomicConditionFormula>(false,
				analyser.localType.adapt(before)), none));

		GenericFormulaAnalyser generic = new GenericFormulaAnalyser(analyser);
		// Implication runs in one direction only: t1 < t2 forces t1 != t2, but t1 != t2 allows t2
		// < t1.
		assertTrue(generic.implies(before, different));
		assertFalse(generic.implies(different, before));
	}
}
