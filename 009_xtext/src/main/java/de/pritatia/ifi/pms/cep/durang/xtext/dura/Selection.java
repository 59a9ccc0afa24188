package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * The condition formula is owned by this selection.
 */
public interface Selection extends QuerySupplement
{
  /**
   * Returns the value of the '<em><b>Condition</b></em>' containment reference.
   *
   * @return the value of the '<em>Condition</em>' containment reference.
   * @see #setCondition(CompositeConditionFormula)
   */
  CompositeConditionFormula getCondition();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Selection#getCondition <em>Condition</em>}' containment reference.
   *
   * @param value the new value of the '<em>Condition</em>' containment reference.
   * @see #getCondition()
   */
  void setCondition(CompositeConditionFormula value);

} // Selection
