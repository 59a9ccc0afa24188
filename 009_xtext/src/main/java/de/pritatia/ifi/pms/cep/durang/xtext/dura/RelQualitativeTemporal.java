package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Each constant carries three distinct keys: an int value matching the *_VALUE constant, a name
 * matching the Java identifier, and a lowercase hyphenated literal used as the textual form. For
 * example, OVERLAPPED_BY has value 5, name "OVERLAPPED_BY" and literal "overlapped-by".
 */
public enum RelQualitativeTemporal implements Enumerator
{
  /**
   * The '<em><b>BEFORE</b></em>' literal object.
   *
   */
  BEFORE(0, "BEFORE", "before"),

  /**
   * The '<em><b>AFTER</b></em>' literal object.
   *
   */
  AFTER(1, "AFTER", "after"),

  /**
   * The '<em><b>CONTAINS</b></em>' literal object.
   *
   */
  CONTAINS(2, "CONTAINS", "contains"),

  /**
   * The '<em><b>DURING</b></em>' literal object.
   *
   */
  DURING(3, "DURING", "during"),

  /**
   * The '<em><b>OVERLAPS</b></em>' literal object.
   *
   */
  OVERLAPS(4, "OVERLAPS", "overlaps"),

  /**
   * The '<em><b>OVERLAPPED BY</b></em>' literal object.
   *
   */
  OVERLAPPED_BY(5, "OVERLAPPED_BY", "overlapped-by"),

  /**
   * The '<em><b>MEETS</b></em>' literal object.
   *
   */
  MEETS(6, "MEETS", "meets"),

  /**
   * The '<em><b>MET BY</b></em>' literal object.
   *
   */
  MET_BY(7, "MET_BY", "met-by"),

  /**
   * The '<em><b>STARTS</b></em>' literal object.
   *
   */
  STARTS(8, "STARTS", "starts"),

  /**
   * The '<em><b>STARTED BY</b></em>' literal object.
   *
   */
  STARTED_BY(9, "STARTED_BY", "started-by"),

  /**
   * The '<em><b>FINISHES</b></em>' literal object.
   *
   */
  FINISHES(10, "FINISHES", "finishes"),

  /**
   * The '<em><b>FINISHED BY</b></em>' literal object.
   *
   */
  FINISHED_BY(11, "FINISHED_BY", "finished-by"),

  /**
   * The '<em><b>EQUALS</b></em>' literal object.
   *
   */
  EQUALS(12, "EQUALS", "equals"),

  /**
   * The '<em><b>VALID AT</b></em>' literal object.
   *
   */
  VALID_AT(13, "VALID_AT", "valid-at"),

  /**
   * The '<em><b>VALID DURING</b></em>' literal object.
   *
   */
  VALID_DURING(14, "VALID_DURING", "valid-during");

  /**
   * The '<em><b>BEFORE</b></em>' literal value.
   *
   */
  public static final int BEFORE_VALUE = 0;

  /**
   * The '<em><b>AFTER</b></em>' literal value.
   *
   */
  public static final int AFTER_VALUE = 1;

  /**
   * The '<em><b>CONTAINS</b></em>' literal value.
   *
   */
  public static final int CONTAINS_VALUE = 2;

  /**
   * The '<em><b>DURING</b></em>' literal value.
   *
   */
  public static final int DURING_VALUE = 3;

  /**
   * The '<em><b>OVERLAPS</b></em>' literal value.
   *
   */
  public static final int OVERLAPS_VALUE = 4;

  /**
   * The '<em><b>OVERLAPPED BY</b></em>' literal value.
   *
   */
  public static final int OVERLAPPED_BY_VALUE = 5;

  /**
   * The '<em><b>MEETS</b></em>' literal value.
   *
   */
  public static final int MEETS_VALUE = 6;

  /**
   * The '<em><b>MET BY</b></em>' literal value.
   *
   */
  public static final int MET_BY_VALUE = 7;

  /**
   * The '<em><b>STARTS</b></em>' literal value.
   *
   */
  public static final int STARTS_VALUE = 8;

  /**
   * The '<em><b>STARTED BY</b></em>' literal value.
   *
   */
  public static final int STARTED_BY_VALUE = 9;

  /**
   * The '<em><b>FINISHES</b></em>' literal value.
   *
   */
  public static final int FINISHES_VALUE = 10;

  /**
   * The '<em><b>FINISHED BY</b></em>' literal value.
   *
   */
  public static final int FINISHED_BY_VALUE = 11;

  /**
   * The '<em><b>EQUALS</b></em>' literal value.
   *
   */
  public static final int EQUALS_VALUE = 12;

  /**
   * The '<em><b>VALID AT</b></em>' literal value.
   *
   */
  public static final int VALID_AT_VALUE = 13;

  /**
   * The '<em><b>VALID DURING</b></em>' literal value.
   *
   */
  public static final int VALID_DURING_VALUE = 14;

  /**
   * An array of all the '<em><b>Rel Qualitative Temporal</b></em>' enumerators.
   *
   */
  private static final RelQualitativeTemporal[] VALUES_ARRAY =
    new RelQualitativeTemporal[]
    {
      BEFORE,
      AFTER,
      CONTAINS,
      DURING,
      OVERLAPS,
      OVERLAPPED_BY,
      MEETS,
      MET_BY,
      STARTS,
      STARTED_BY,
      FINISHES,
      FINISHED_BY,
      EQUALS,
      VALID_AT,
      VALID_DURING,
    };

  /**
   * A public read-only list of all the '<em><b>Rel Qualitative Temporal</b></em>' enumerators.
   *
   */
  public static final List<RelQualitativeTemporal> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Rel Qualitative Temporal</b></em>' literal with the specified literal value.
   *
   */
  public static RelQualitativeTemporal get(String literal)
  {
    // Matches against toString(), which returns the hyphenated literal, so "met-by" finds MET_BY
    // but "MET_BY" does not. A linear scan is enough for fifteen entries.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      RelQualitativeTemporal result = VALUES_ARRAY[i];
      // Calling equals on the stored literal lets a null argument fall through to the null return
      // instead of throwing.
      if (result.toString().equals(literal))
      {
        return result;
      }
    }
    // Unknown or null literals yield null rather than an exception, so callers must check the
    // result.
    return null;
  }

  /**
   * Returns the '<em><b>Rel Qualitative Temporal</b></em>' literal with the specified name.
   *
   */
  public static RelQualitativeTemporal getByName(String name)
  {
    // Looks up by the upper-case name, for example "VALID_AT", not by the hyphenated literal.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      RelQualitativeTemporal result = VALUES_ARRAY[i];
      if (result.getName().equals(name))
      {
        return result;
      }
    }
    // Returns null when no name matches, including for a null argument.
    return null;
  }

  /**
   * Returns the '<em><b>Rel Qualitative Temporal</b></em>' literal with the specified integer value.
   *
   */
  public static RelQualitativeTemporal get(int value)
  {
    // The case labels are the *_VALUE constants, so each value must stay equal to the int passed
    // to its enum constructor, or lookups will return the wrong literal.
    switch (value)
    {
      case BEFORE_VALUE: return BEFORE;
      case AFTER_VALUE: return AFTER;
      case CONTAINS_VALUE: return CONTAINS;
      case DURING_VALUE: return DURING;
      case OVERLAPS_VALUE: return OVERLAPS;
      case OVERLAPPED_BY_VALUE: return OVERLAPPED_BY;
      case MEETS_VALUE: return MEETS;
      case MET_BY_VALUE: return MET_BY;
      case STARTS_VALUE: return STARTS;
      case STARTED_BY_VALUE: return STARTED_BY;
      case FINISHES_VALUE: return FINISHES;
      case FINISHED_BY_VALUE: return FINISHED_BY;
      case EQUALS_VALUE: return EQUALS;
      case VALID_AT_VALUE: return VALID_AT;
      case VALID_DURING_VALUE: return VALID_DURING;
    }
    // Any int outside 0 to 14 returns null.
    return null;
  }

  /**
   * The literal value.
   *
   */
  private final int value;

  /**
   * The name of the '<em><b>Rel Qualitative Temporal</b></em>' literal.
   *
   */
  private final String name;

  /**
   * The literal value of the '<em><b>Rel Qualitative Temporal</b></em>' literal.
   *
   */
  private final String literal;

  /**
   * Only this class can construct instances.
   *
   */
  private RelQualitativeTemporal(int value, String name, String literal)
  {
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its int value.
   *
   */
  @Override
  public int getValue()
  {
    return value;
  }

  /**
   * Returns the name of the '<em><b>Rel Qualitative Temporal</b></em>' literal.
   *
   */
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * Returns the literal value of the '<em><b>Rel Qualitative Temporal</b></em>' literal.
   *
   */
  @Override
  public String getLiteral()
  {
    return literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   *
   */
  @Override
  public String toString()
  {
    // The textual form is the literal, not the Java name, so toString() and name() differ for
    // every constant.
    return literal;
  }
}
