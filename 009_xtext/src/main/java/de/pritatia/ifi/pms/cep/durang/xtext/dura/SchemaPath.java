package de.pritatia.ifi.pms.cep.durang.xtext.dura;

/**
 * Paths nest through a chain of SubPath links, each owned by its parent.
 */
public interface SchemaPath extends Expression, Path
{
  /**
   * Returns the value of the '<em><b>Sub</b></em>' containment reference.
   *
   * @return the value of the '<em>Sub</em>' containment reference.
   * @see #setSub(SubPath)
   */
  SubPath getSub();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath#getSub <em>Sub</em>}' containment reference.
   *
   * @param value the new value of the '<em>Sub</em>' containment reference.
   * @see #getSub()
   */
  void setSub(SubPath value);

} // SchemaPath
