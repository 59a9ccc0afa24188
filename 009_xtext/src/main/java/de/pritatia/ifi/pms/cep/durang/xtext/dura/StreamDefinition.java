package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A stream definition owns its modifier, its attribute list and its stream constraints. The name
 * and description are plain strings. List features have no setter and are changed through the
 * returned EList.
 */
public interface StreamDefinition extends EObject
{
  /**
   * Returns the value of the '<em><b>Description</b></em>' attribute.
   *
   * @return the value of the '<em>Description</em>' attribute.
   * @see #setDescription(String)
   */
  String getDescription();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition#getDescription <em>Description</em>}' attribute.
   *
   * @param value the new value of the '<em>Description</em>' attribute.
   * @see #getDescription()
   */
  void setDescription(String value);

  /**
   * Returns the value of the '<em><b>Modifier</b></em>' containment reference.
   *
   * @return the value of the '<em>Modifier</em>' containment reference.
   * @see #setModifier(StreamModifier)
   */
  StreamModifier getModifier();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition#getModifier <em>Modifier</em>}' containment reference.
   *
   * @param value the new value of the '<em>Modifier</em>' containment reference.
   * @see #getModifier()
   */
  void setModifier(StreamModifier value);

  /**
   * Returns the value of the '<em><b>Name</b></em>' attribute.
   *
   * @return the value of the '<em>Name</em>' attribute.
   * @see #setName(String)
   */
  String getName();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition#getName <em>Name</em>}' attribute.
   *
   * @param value the new value of the '<em>Name</em>' attribute.
   * @see #getName()
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>Attributes</b></em>' containment reference list.
   * The list contents are of type {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute}.
   *
   * @return the value of the '<em>Attributes</em>' containment reference list.
   */
  EList<Attribute> getAttributes();

  /**
   * Returns the value of the '<em><b>Stream Constraints</b></em>' containment reference.
   *
   * @return the value of the '<em>Stream Constraints</em>' containment reference.
   * @see #setStreamConstraints(StreamConstraints)
   */
  StreamConstraints getStreamConstraints();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition#getStreamConstraints <em>Stream Constraints</em>}' containment reference.
   *
   * @param value the new value of the '<em>Stream Constraints</em>' containment reference.
   * @see #getStreamConstraints()
   */
  void setStreamConstraints(StreamConstraints value);

} // StreamDefinition
