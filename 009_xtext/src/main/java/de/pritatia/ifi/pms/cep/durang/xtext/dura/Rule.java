package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import org.eclipse.emf.ecore.EObject;

/**
 * A rule owns its body query. The description is a plain attribute.
 */
public interface Rule extends EObject
{
  /**
   * Returns the value of the '<em><b>Body</b></em>' containment reference.
   *
   * @return the value of the '<em>Body</em>' containment reference.
   * @see #setBody(Query)
   */
  Query getBody();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule#getBody <em>Body</em>}' containment reference.
   *
   * @param value the new value of the '<em>Body</em>' containment reference.
   * @see #getBody()
   */
  void setBody(Query value);

  /**
   * Returns the value of the '<em><b>Description</b></em>' attribute.
   *
   * @return the value of the '<em>Description</em>' attribute.
   * @see #setDescription(String)
   */
  String getDescription();

  /**
   * Sets the value of the '{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule#getDescription <em>Description</em>}' attribute.
   *
   * @param value the new value of the '<em>Description</em>' attribute.
   * @see #getDescription()
   */
  void setDescription(String value);

} // Rule
