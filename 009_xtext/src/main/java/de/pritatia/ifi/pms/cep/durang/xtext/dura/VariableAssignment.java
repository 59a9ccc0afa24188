package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * The assigned expression is owned by this assignment.
 */
public interface VariableAssignment extends VariableDefinition
{
  /**
   * Returns the value of the '<em><b>Expr</b></em>' containment reference.
   *
   * @return the value of the '<em>Expr</em>' containment reference.
   * @see #setExpr(Expression)
   */
  Expression getExpr();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableAssignment#getExpr <em>Expr</em>}' containment reference.
   *
   * @param value the new value of the '<em>Expr</em>' containment reference.
   * @see #getExpr()
   */
  void setExpr(Expression value);

} // VariableAssignment
