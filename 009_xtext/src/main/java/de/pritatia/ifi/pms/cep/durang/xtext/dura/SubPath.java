package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import org.eclipse.emf.ecore.EObject;

/**
 * Forms a singly linked chain: each SubPath owns one label attribute and, optionally, the next
 * SubPath.
 */
public interface SubPath extends EObject
{
  /**
   * Returns the value of the '<em><b>Label</b></em>' containment reference.
   *
   * @return the value of the '<em>Label</em>' containment reference.
   * @see #setLabel(Attribute)
   */
  Attribute getLabel();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath#getLabel <em>Label</em>}' containment reference.
   *
   * @param value the new value of the '<em>Label</em>' containment reference.
   * @see #getLabel()
   */
  void setLabel(Attribute value);

  /**
   * Returns the value of the '<em><b>Sub</b></em>' containment reference.
   *
   * @return the value of the '<em>Sub</em>' containment reference.
   * @see #setSub(SubPath)
   */
  SubPath getSub();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath#getSub <em>Sub</em>}' containment reference.
   *
   * @param value the new value of the '<em>Sub</em>' containment reference.
   * @see #getSub()
   */
  void setSub(SubPath value);

} // SubPath
