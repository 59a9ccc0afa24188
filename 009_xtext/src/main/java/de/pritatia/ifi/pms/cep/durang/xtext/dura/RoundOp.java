package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * Both operands are containment references, so the timepoint and the duration expressions are each
 * owned by this node. The op is a free string, not an enum.
 */
public interface RoundOp extends Expression
{
  /**
   * Returns the value of the '<em><b>Op</b></em>' attribute.
   *
   * @return the value of the '<em>Op</em>' attribute.
   * @see #setOp(String)
   */
  String getOp();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp#getOp <em>Op</em>}' attribute.
   *
   * @param value the new value of the '<em>Op</em>' attribute.
   * @see #getOp()
   */
  void setOp(String value);

  /**
   * Returns the value of the '<em><b>Timepoint</b></em>' containment reference.
   *
   * @return the value of the '<em>Timepoint</em>' containment reference.
   * @see #setTimepoint(Expression)
   */
  Expression getTimepoint();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp#getTimepoint <em>Timepoint</em>}' containment reference.
   *
   * @param value the new value of the '<em>Timepoint</em>' containment reference.
   * @see #getTimepoint()
   */
  void setTimepoint(Expression value);

  /**
   * Returns the value of the '<em><b>Duration</b></em>' containment reference.
   *
   * @return the value of the '<em>Duration</em>' containment reference.
   * @see #setDuration(Expression)
   */
  Expression getDuration();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp#getDuration <em>Duration</em>}' containment reference.
   *
   * @param value the new value of the '<em>Duration</em>' containment reference.
   * @see #getDuration()
   */
  void setDuration(Expression value);

} // RoundOp
