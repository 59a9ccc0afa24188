package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * Unlike RoundOp, the operator here is typed by the OpTimepoint enum. The operand is an owned
 * expression.
 */
public interface TimepointOp extends Expression
{
  /**
   * Returns the value of the '<em><b>Op</b></em>' attribute.
   * The literals are from the enumeration {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.OpTimepoint}.
   *
   * @return the value of the '<em>Op</em>' attribute.
   * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.OpTimepoint
   * @see #setOp(OpTimepoint)
   */
  OpTimepoint getOp();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp#getOp <em>Op</em>}' attribute.
   *
   * @param value the new value of the '<em>Op</em>' attribute.
   * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.OpTimepoint
   * @see #getOp()
   */
  void setOp(OpTimepoint value);

  /**
   * Returns the value of the '<em><b>Operand</b></em>' containment reference.
   *
   * @return the value of the '<em>Operand</em>' containment reference.
   * @see #setOperand(Expression)
   */
  Expression getOperand();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp#getOperand <em>Operand</em>}' containment reference.
   *
   * @param value the new value of the '<em>Operand</em>' containment reference.
   * @see #getOperand()
   */
  void setOperand(Expression value);

} // TimepointOp
