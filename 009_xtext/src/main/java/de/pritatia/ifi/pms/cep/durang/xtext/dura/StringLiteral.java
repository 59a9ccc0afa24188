package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * The value is held as a raw string attribute.
 */
public interface StringLiteral extends Literal
{
  /**
   * Returns the value of the '<em><b>Value</b></em>' attribute.
   *
   * @return the value of the '<em>Value</em>' attribute.
   * @see #setValue(String)
   */
  String getValue();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StringLiteral#getValue <em>Value</em>}' attribute.
   *
   * @param value the new value of the '<em>Value</em>' attribute.
   * @see #getValue()
   */
  void setValue(String value);

} // StringLiteral
