package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * The operand is the single owned child expression.
 */
public interface UnaryOperation extends Expression
{
  /**
   * Returns the value of the '<em><b>Operand</b></em>' containment reference.
   *
   * @return the value of the '<em>Operand</em>' containment reference.
   * @see #setOperand(Expression)
   */
  Expression getOperand();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.UnaryOperation#getOperand <em>Operand</em>}' containment reference.
   *
   * @param value the new value of the '<em>Operand</em>' containment reference.
   * @see #getOperand()
   */
  void setOperand(Expression value);

} // UnaryOperation
