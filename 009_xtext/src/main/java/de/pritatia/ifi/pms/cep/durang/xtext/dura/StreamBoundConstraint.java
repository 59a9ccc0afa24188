package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * The constraining path is a containment reference, so assigning it moves the path under this
 * constraint.
 */
public interface StreamBoundConstraint extends AtomicConditionFormula
{
  /**
   * Returns the value of the '<em><b>Path</b></em>' containment reference.
   *
   * @return the value of the '<em>Path</em>' containment reference.
   * @see #setPath(SchemaPath)
   */
  SchemaPath getPath();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamBoundConstraint#getPath <em>Path</em>}' containment reference.
   *
   * @param value the new value of the '<em>Path</em>' containment reference.
   * @see #getPath()
   */
  void setPath(SchemaPath value);

} // StreamBoundConstraint
