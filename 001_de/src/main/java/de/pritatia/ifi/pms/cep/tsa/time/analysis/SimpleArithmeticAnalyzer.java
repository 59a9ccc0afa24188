/*
 * Computes two things for a temporal relation formula: a matrix of encoded bounds between its
 * relevant attributes and variables, and whether the formula is satisfiable. The constructor fixes
 * one index order over relevant and irrelevant names. calculate() turns each conjunct of the
 * formula's DNF into a full-size work matrix via setDistanceMatrix and runs SimpleFloydWarshall on
 * it. Results it reports as consistent are merged into the relevant-only result matrix by
 * element-wise maximum. distance, distances and isConsistent run calculate lazily, once, and the
 * writeMatrix helpers render matrices of encoded values as text.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.ConjunctiveTemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.SimpleTemporalFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.TemporalRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.time.constraints.enums.BinaryComparisonOperator;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import java.io.IOException;
import java.io.Writer;

public class SimpleArithmeticAnalyzer extends ArithmeticAnalyser {

	/**
	 * Starting point for one conjunct: no bound between distinct indices (PLUS_INFTY) and encoded
	 * zero on the diagonal, so relations can only tighten entries by taking minima.
	 */
	public static void initWorkMatrix(long[][] matrix) {
		for (int i = 0; i < matrix.length; i++) {
			Arrays.fill(matrix[i], PLUS_INFTY);
			matrix[i][i] = ZERO;
		}
	}

	/**
	 * Fills every entry with MINUS_INFTY, the identity of the element-wise maximum in
	 * addWorkMatrix; an entry no consistent conjunct touches keeps this value.
	 */
	public static void initMatrix(long[][] matrix) {
		for (int i = 0; i < matrix.length; i++) {
			Arrays.fill(matrix[i], MINUS_INFTY);
		}
	}

	public static String whitespace(int size) {
		return repeatString(" ", size);
	}

	/**
	 * Doubles the string until it is at least s.length() * i long, then cuts it. For example "-"
	 * with i = 5 grows to 1, 2, 4 and 8 characters and returns the first 5; i = 0 yields the empty
	 * string.
	 */
	public static String repeatString(String s, int i) {
		int finalLen = s.length() * i;
		String output = s;
		while (output.length() < finalLen) {
			output += output;
		}
		return output.substring(0, finalLen);
	}

	/**
	 * Prints a square matrix with one label per row and column, right-aligning every cell, and
	 * writes a separator before each cell after the first. IOException from the writer is rethrown
	 * as RuntimeException. With no names only a newline is written before the flush.
	 */
	public static void writeMatrix(Writer c, FixedArray<String> names, long[][] matrix) {
		try {
			assert names.size() == matrix.length;
			if (names.size() > 0) {
				int maxNameLength = 0;
				int cIsZero[] = new int[names.size() + 1];
				int maxColSize = 0;
				for (int j = 0; j < matrix.length; j++) {
					String colName = names.get(j);
					if (colName.length() > maxNameLength) {
						maxNameLength = colName.length();
					}
					// Every column is at least 22 wide, which fits the widest finite cell: the
					// most negative decoded constant has 20 characters, plus the 2-character
					// suffix. Longer names widen their own column.
					if (colName.length() > 18 + 4) {
						cIsZero[j] = colName.length();
					} else {
						cIsZero[j] = 18 + 4;
					}
					if (cIsZero[j] > maxColSize) {
						maxColSize = cIsZero[j];
					}
				}
				if (maxNameLength > maxColSize) {
					maxColSize = maxNameLength;
				}
				// A single padding string as long as the widest column or name, so every substring
				// taken from it below stays in range.
				String whitespaces = whitespace(maxColSize);
				c.append(whitespaces.substring(0, maxNameLength));
				c.append(" | ");
				for (int j = 0; j < matrix.length; j++) {
					if (j > 0)
						c.append(", ");
					String colName = names.get(j);
					c.append(whitespaces.substring(0, cIsZero[j] - colName.length()));
					c.append(colName);
				}
				c.append("\n");
				c.append(repeatString("-", maxNameLength));
				c.append("-+-");
				for (int j = 0; j < matrix.length; j++) {
					c.append(repeatString("-", cIsZero[j] + ", ".length()));
				}
				c.append("\n");
				for (int i = 0; i < matrix.length; i++) {
					String rowName = names.get(i);
					c.append(whitespaces.substring(0, maxNameLength - rowName.length()));
					c.append(rowName);
					c.append(" | ");
					for (int j = 0; j < matrix.length; j++) {
						if (j > 0) {
							c.append(", ");
						}
						long value = matrix[i][j];
						String valueString;
						if (value == PLUS_INFTY) {
							valueString = "+infty";
						} else if (value == MINUS_INFTY) {
							valueString = "-infty";
						} else {
							// Finite entries show the decoded constant, then "-e" when the low
							// bits mark minus epsilon, or two spaces so both forms have equal
							// width. For example, encode(5, true) = 20 prints "5-e" and encode(5,
							// false) = 21 prints "5  ".
							valueString = Long.toString(constant(value))
									+ (minusEpsilon(value) ? "-e" : "  ");
						}
						c.append(whitespaces.substring(0, cIsZero[j] - valueString.length()));
						c.append(valueString);
					}
					c.append("\n");
				}
			}
			c.append("\n");
			c.flush();
		} catch (IOException f) {
			throw new RuntimeException(f);
		}
	}

	/**
	 * Same layout as the Writer overload, built in a StringBuilder. Separators are appended after
	 * each cell, and the trailing ", " of each line is cut with setLength; this needs at least one
	 * cell per line, which the size check ensures.
	 */
	public static void writeMatrix(StringBuilder c, FixedArray<String> names, long[][] matrix) {
		assert names.size() == matrix.length;
		if (names.size() > 0) {
			int maxNameLength = 0;
			int cIsZero[] = new int[names.size() + 1];
			int maxColSize = 0;
			for (int j = 0; j < matrix.length; j++) {
				String colName = names.get(j);
				if (colName.length() > maxNameLength) {
					maxNameLength = colName.length();
				}
				if (colName.length() > 18 + 4) {
					cIsZero[j] = colName.length();
				} else {
					cIsZero[j] = 18 + 4;
				}
				if (cIsZero[j] > maxColSize) {
					maxColSize = cIsZero[j];
				}
			}
			if (maxNameLength > maxColSize)
				maxColSize = maxNameLength;
			String whitespaces = whitespace(maxColSize);
			c.append(whitespaces.substring(0, maxNameLength));
			c.append(" | ");
			for (int j = 0; j < matrix.length; j++) {
				String colName = names.get(j);
				c.append(whitespaces.substring(0, cIsZero[j] - colName.length()));
				c.append(colName);
				c.append(", ");
			}
			c.setLength(c.length() - ", ".length());
			c.append("\n");
			c.append(repeatString("-", maxNameLength));
			c.append("-+-");
			for (int j = 0; j < matrix.length; j++) {
				c.append(repeatString("-", cIsZero[j] + ", ".length()));
			}
			c.append("\n");
			for (int i = 0; i < matrix.length; i++) {
				String rowName = names.get(i);
				c.append(whitespaces.substring(0, maxNameLength - rowName.length()));
				c.append(rowName);
				c.append(" | ");
				for (int j = 0; j < matrix.length; j++) {
					long value = matrix[i][j];
					String valueString;
					if (value == PLUS_INFTY)
						valueString = "+infty";
					else if (value == MINUS_INFTY)
						valueString = "-infty";
					else
						valueString = Long.toString(constant(value))
								+ (minusEpsilon(value) ? "-e" : "  ");
					c.append(whitespaces.substring(0, cIsZero[j] - valueString.length()));
					c.append(valueString);
					c.append(", ");
				}
				c.setLength(c.length() - ", ".length());
				c.append("\n");
			}
		}
		c.append("\n");
	}

	/**
	 * Simplified form of the constructor argument; the irrelevant name sets and the matrix size
	 * are derived from it.
	 */
	final TemporalRelationFormula formula;

	// matrix indices are ordered: relevant attributes, relevant variables,
	// irrelevant attributes, irrelevant variables
	final FixedArrayNavigableSet<String> relevantAttributeNames,
			irrelevantAttributeNames, relevantVariableNames, irrelevantVariableNames;

	/**
	 * Cumulative counts giving the start of each index block. Relevant variables begin at
	 * numberOfRelevantAttributes, irrelevant attributes at numberOfRelevantAttributesAndVariables,
	 * and irrelevant variables at numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes;
	 * size is the total.
	 */
	final int numberOfRelevantAttributes, numberOfRelevantAttributesAndVariables,
			numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes,
			size;

	/**
	 * Result matrix over relevant attributes and variables only, indexed like the first blocks of
	 * the work matrix.
	 */
	final long matrix[][];

	/**
	 * Full size-by-size matrix for the current conjunct; it is non-null only while calculate()
	 * runs its DNF loop.
	 */
	long workMatrix[][];

	/**
	 * Fills matrix with the bounds of one conjunction. Every entry is reset first; each relation
	 * then stores its encoded constant at row v1, column v2 if that is smaller than the current
	 * entry, so duplicate relations on one pair keep the tightest bound. Each name must be in one
	 * of the four sets.
	 */
	public static void setDistanceMatrix(long[][] matrix,
			FixedArray<SimpleTemporalFormula> cRelations,
			int numberOfRelevantAttributes,
			int numberOfRelevantAttributesAndVariables,
			int numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes,
			FixedArrayNavigableSet<String> relevantAttributeNames,
			FixedArrayNavigableSet<String> irrelevantAttributeNames,
			FixedArrayNavigableSet<String> relevantVariableNames,
			FixedArrayNavigableSet<String> irrelevantVariableNames) {
		assert matrix.length == relevantAttributeNames.size() + relevantVariableNames.size()
				+ irrelevantAttributeNames.size() + irrelevantVariableNames.size();
		assert numberOfRelevantAttributes == relevantAttributeNames.size();

		initWorkMatrix(matrix);

		for (SimpleTemporalFormula cRelation : cRelations) {
			assert cRelation.op == BinaryComparisonOperator.LESS_EQUAL;

			// Index by block: relevant attribute i maps to i, relevant variable i to
			// numberOfRelevantAttributes + i, and the irrelevant sets to the later offsets. With 2
			// relevant attributes, 1 relevant variable and 1 irrelevant attribute, the first
			// irrelevant variable lands at index 4.
			int c1Index;
			if (cRelation.isAttribute1) {
				int index = relevantAttributeNames.indexOf(cRelation.v1);
				if (index >= 0) {
					c1Index = relevantAttributeNames.indexOf(cRelation.v1);
				} else {
					assert irrelevantAttributeNames.contains(cRelation.v1);
					c1Index = numberOfRelevantAttributesAndVariables
							+ irrelevantAttributeNames.indexOf(cRelation.v1);
				}
			} else {
				int index = relevantVariableNames.indexOf(cRelation.v1);
				if (index >= 0) {
					c1Index = numberOfRelevantAttributes
							+ relevantVariableNames.indexOf(cRelation.v1);
				} else {
					assert irrelevantVariableNames.contains(cRelation.v1);
					c1Index = numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes
							+ irrelevantVariableNames.indexOf(cRelation.v1);
				}
			}
			int c2Index;
			if (cRelation.isAttribute2) {
				int index = relevantAttributeNames.indexOf(cRelation.v2);
				if (index >= 0) {
					c2Index = relevantAttributeNames.indexOf(cRelation.v2);
				} else {
					assert irrelevantAttributeNames.contains(cRelation.v2);
					c2Index = numberOfRelevantAttributesAndVariables
							+ irrelevantAttributeNames.indexOf(cRelation.v2);
				}
			} else {
				int index = relevantVariableNames.indexOf(cRelation.v2);
				if (index >= 0) {
					c2Index = numberOfRelevantAttributes
							+ relevantVariableNames.indexOf(cRelation.v2);
				} else {
					assert irrelevantVariableNames.contains(cRelation.v2);
					c2Index = numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes
							+ irrelevantVariableNames.indexOf(cRelation.v2);
				}
			}
			// Constants outside the range that encode accepts are clamped to the infinities,
			// because shifting them left by two bits would lose high bits.
			long encodedConstant;
			if (cRelation.constant < CONSTANT_MIN_SIZE) {
				encodedConstant = MINUS_INFTY;
			} else if (cRelation.constant > CONSTANT_MAX_SIZE) {
				encodedConstant = PLUS_INFTY;
			} else {
				assert (CONSTANT_MIN_SIZE <= cRelation.constant)
						& cRelation.constant <= CONSTANT_MAX_SIZE;
				encodedConstant = encode(cRelation.constant, cRelation.minusEpsilon);
			}

			// Keeps the smaller encoded value. Because the epsilon flag sits in the low bits, the
			// minus-epsilon form wins when constants are equal, e.g. 20 over 21 for the constant
			// 5.
			long currentValue = matrix[c1Index][c2Index];
			matrix[c1Index][c2Index] = (encodedConstant < currentValue) ? encodedConstant
					: currentValue;
		}
	}

	/**
	 * Merges the current conjunct into the result by element-wise maximum over the relevant block
	 * only, so each entry ends as the largest bound among consistent conjuncts. Irrelevant rows
	 * and columns of the work matrix are dropped.
	 */
	private void addWorkMatrix() {
		for (int i = 0; i < numberOfRelevantAttributesAndVariables; i++) {
			for (int j = 0; j < numberOfRelevantAttributesAndVariables; j++) {
				long currentValue = matrix[i][j];
				long newValue = workMatrix[i][j];
				matrix[i][j] = (newValue > currentValue) ? newValue : currentValue;
			}
		}
	}

	/**
	 * Runs its body at most once, guarded by isComputed; each public query calls it before reading
	 * results.
	 */
	public void calculate() {
		assert formula.isFlatened;

		if (!isComputed) {
			// BOTTOM and TOP are answered without a work matrix. BOTTOM leaves every entry at
			// MINUS_INFTY and reports inconsistency; TOP gives the unconstrained matrix and
			// reports consistency.
			if (formula.ID == ConditionFormulaID.BOTTOM) {
				initMatrix(matrix);
				isConsitent = false;
			} else if (formula.ID == ConditionFormulaID.TOP) {
				// unconstrained: +infty everywhere, zero on the diagonal
				initWorkMatrix(matrix);
				isConsitent = true;
			} else { // iterate over the conjunctions of the DNF
				// The result starts at MINUS_INFTY so the first consistent conjunct overwrites it.
				// If no conjunct is consistent, every entry stays at MINUS_INFTY and isConsitent
				// stays false.
				initMatrix(matrix);
				workMatrix = new long[size][size];
				// All conjuncts reuse one work matrix; setDistanceMatrix resets it fully, so
				// nothing carries over between conjuncts.
				for (ConjunctiveTemporalRelationFormula trf : formula.tempDNFiteration()) {
					setDistanceMatrix(workMatrix, (FixedArray) trf.subFormulas(),
							numberOfRelevantAttributes,
							numberOfRelevantAttributesAndVariables,
							numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes,
							relevantAttributeNames,
							irrelevantAttributeNames,
							relevantVariableNames,
							irrelevantVariableNames);
					SimpleFloydWarshall sfw = new SimpleFloydWarshall(workMatrix,
							numberOfRelevantAttributesAndVariables);
					sfw.calculate();
					// if is consistent, we unify it:
					if (sfw.isConsistent()) {
						addWorkMatrix();
						isConsitent = true;
					}
				}
				// Clearing the work matrix releases it and stops toString from printing it.
				workMatrix = null;
			}
			isComputed = true;
		}
	}

	/**
	 * isComputed guards the lazy calculation; isConsitent holds the satisfiability result once
	 * calculate() has set it.
	 */
	boolean isComputed = false, isConsitent = false;

	/**
	 * Splits the formula's attribute and variable names into the given relevant sets and the
	 * remaining irrelevant ones, then derives the block offsets in index order. Each count is
	 * computed after the set it adds, since later assignments read earlier fields.
	 */
	public SimpleArithmeticAnalyzer(TemporalRelationFormula formula,
			FixedArrayNavigableSet<String> relevantAttributeNames,
			FixedArrayNavigableSet<String> relevantVariableNames) {
		this.formula = formula.simpleForm();
		this.relevantAttributeNames = relevantAttributeNames;
		this.irrelevantAttributeNames =
				FixedArrayNavigableSet.difference(this.formula.AttributeNames(),
						this.relevantAttributeNames);
		this.numberOfRelevantAttributes = this.relevantAttributeNames.size();
		this.relevantVariableNames = relevantVariableNames;
		this.numberOfRelevantAttributesAndVariables =
				numberOfRelevantAttributes
						+ this.relevantVariableNames.size();
		this.numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes =
				numberOfRelevantAttributesAndVariables
						+ this.irrelevantAttributeNames.size();
		this.irrelevantVariableNames =
				FixedArrayNavigableSet.difference(this.formula.VariableNames(),
						this.relevantVariableNames);
		size =
				numberOfRelevantAttributesAndVariablesAndIrrelevantAttributes
						+ this.irrelevantVariableNames.size();
		// With the single-argument constructor both relevant sets are empty, so this matrix is 0
		// by 0 and only isConsistent gives information.
		matrix = new long[numberOfRelevantAttributesAndVariables][numberOfRelevantAttributesAndVariables];
	}

	/**
	 * With no relevant names, every attribute and variable of the formula counts as irrelevant.
	 */
	public SimpleArithmeticAnalyzer(TemporalRelationFormula formula) {
		this(formula,
				new FixedArrayNavigableSet<String>(),
				new FixedArrayNavigableSet<String>());
	}

	/**
	 * Returns the distance in lower bound representation of (name1, isAttr1) to
	 * (name2, isAttr2)
	 * 
	 * @param name1
	 *            the name of first attribute of variable
	 * @param isAttribute1
	 *            true iff name1 is an attribute
	 * @param name2
	 *            the name of second attribute of variable
	 * @param isAttribute2
	 *            true iff name2 is an attribute
	 * @return the distance in lower bound representation
	 * 
	 * @pre name1 is contained within relevantAttributeNames (param of
	 *      constructor), iff isAttr1
	 * @pre name2 is contained within relevantAttributeNames (param of
	 *      constructor), iff isAttr2
	 */
	@Override
	public long distance(String name1, boolean isAttribute1, String name2, boolean isAttribute2) {
		if (!isComputed)
			calculate();

		int index1 =
				(isAttribute1 ? relevantAttributeNames.indexOf(name1) : relevantVariableNames
						.indexOf(name1));
		int index2 =
				(isAttribute2 ? relevantAttributeNames.indexOf(name2) : relevantVariableNames
						.indexOf(name2));

		// Names outside the relevant sets have no row in the result matrix and are rejected.
		if ((index1 < 0) | (index2 < 0)) {
			throw new IllegalArgumentException();
		}

		// Variables sit after the relevant attributes: with 3 relevant attributes, relevant
		// variable 1 is row 4. The returned value is encoded and is read with constant() and
		// minusEpsilon().
		int relIndex1 =
				(isAttribute1 ? index1 : numberOfRelevantAttributes + index1);
		int relIndex2 =
				(isAttribute2 ? index2
						: numberOfRelevantAttributes + index2);

		return matrix[relIndex1][relIndex2];
	}

	/**
	 * Returns the internal result array itself, so writes by the caller change later distance()
	 * results.
	 */
	public long[][] distances() {
		if (!isComputed)
			calculate();

		return matrix;
	}

	@Override
	public boolean isConsistent() {
		if (!isComputed)
			calculate();

		return isConsitent;
	}

	@Override
	public String toString() {
		StringBuilder c = new StringBuilder();

		writeMatrix(c, FixedArray.concat(relevantAttributeNames, relevantVariableNames), matrix);
		c.append("\n");
		formula.writeTo(c);
		// The work matrix is printed only while calculate() is partway through its DNF loop, the
		// one time it is non-null while isComputed is still false.
		if ((!isComputed) & (workMatrix != null)) {
			c.append("\n");
			writeMatrix(c,
					FixedArray.concat(relevantAttributeNames, relevantVariableNames,
							irrelevantAttributeNames, irrelevantVariableNames), workMatrix);
		}
		return c.toString();
	}

}
