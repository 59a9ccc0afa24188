package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import org.eclipse.emf.ecore.EObject;

/**
 * Visibility and buffer type are enum attributes, so they hold enum literals rather than owned
 * objects. Static is a plain boolean flag.
 */
public interface StreamModifier extends EObject
{
  /**
   * Returns the value of the '<em><b>Static</b></em>' attribute.
   *
   * @return the value of the '<em>Static</em>' attribute.
   * @see #setStatic(boolean)
   */
  boolean isStatic();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier#isStatic <em>Static</em>}' attribute.
   *
   * @param value the new value of the '<em>Static</em>' attribute.
   * @see #isStatic()
   */
  void setStatic(boolean value);

  /**
   * Returns the value of the '<em><b>Visibility</b></em>' attribute.
   * The literals are from the enumeration {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Visibility}.
   *
   * @return the value of the '<em>Visibility</em>' attribute.
   * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Visibility
   * @see #setVisibility(Visibility)
   */
  Visibility getVisibility();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier#getVisibility <em>Visibility</em>}' attribute.
   *
   * @param value the new value of the '<em>Visibility</em>' attribute.
   * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Visibility
   * @see #getVisibility()
   */
  void setVisibility(Visibility value);

  /**
   * Returns the value of the '<em><b>Buffer Type</b></em>' attribute.
   * The literals are from the enumeration {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType}.
   *
   * @return the value of the '<em>Buffer Type</em>' attribute.
   * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType
   * @see #setBufferType(BufferType)
   */
  BufferType getBufferType();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier#getBufferType <em>Buffer Type</em>}' attribute.
   *
   * @param value the new value of the '<em>Buffer Type</em>' attribute.
   * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType
   * @see #getBufferType()
   */
  void setBufferType(BufferType value);

} // StreamModifier
