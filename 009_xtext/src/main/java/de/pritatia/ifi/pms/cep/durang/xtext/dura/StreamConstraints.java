package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Tuple and relation constraints are kept in two separate owned lists of the same element type.
 * Which list an element sits in is what tells the two apart.
 */
public interface StreamConstraints extends EObject
{
  /**
   * Returns the value of the '<em><b>Tuple Constraints</b></em>' containment reference list.
   * The list contents are of type {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula}.
   *
   * @return the value of the '<em>Tuple Constraints</em>' containment reference list.
   */
  EList<AtomicConditionFormula> getTupleConstraints();

  /**
   * Returns the value of the '<em><b>Relation Constraints</b></em>' containment reference list.
   * The list contents are of type {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula}.
   *
   * @return the value of the '<em>Relation Constraints</em>' containment reference list.
   */
  EList<AtomicConditionFormula> getRelationConstraints();

} // StreamConstraints
