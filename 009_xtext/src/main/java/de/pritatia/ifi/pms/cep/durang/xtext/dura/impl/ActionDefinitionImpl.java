/*
 * Adds to a stream definition an optional ActionConstraints child and a list of
 * ActionSpecification rules, both held by containment. The single reference uses the getter,
 * basicSet and setter pattern, updating container links before it notifies. The list is created on
 * first access and manages containment of its elements itself. The reflective methods handle these
 * two feature IDs and hand every other ID to StreamDefinitionImpl.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Action Definition</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.ActionDefinitionImpl#getActionConstraints <em>Action Constraints</em>}</li>
 *   <li>{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.ActionDefinitionImpl#getRules <em>Rules</em>}</li>
 * </ul>
 */
public class ActionDefinitionImpl extends StreamDefinitionImpl implements ActionDefinition
{
  /**
   * The cached value of the '{@link #getActionConstraints() <em>Action Constraints</em>}' containment reference.
   * @see #getActionConstraints()
   */
  protected ActionConstraints actionConstraints;

  /**
   * The cached value of the '{@link #getRules() <em>Rules</em>}' containment reference list.
   * @see #getRules()
   */
  protected EList<ActionSpecification> rules;

  protected ActionDefinitionImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DuraPackage.Literals.ACTION_DEFINITION;
  }

  @Override
  public ActionConstraints getActionConstraints()
  {
    return actionConstraints;
  }

  /**
   * Replaces the field and queues a SET notification if listeners exist; the caller handles
   * container links and dispatching.
   */
  public NotificationChain basicSetActionConstraints(ActionConstraints newActionConstraints, NotificationChain msgs)
  {
    ActionConstraints oldActionConstraints = actionConstraints;
    actionConstraints = newActionConstraints;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS, oldActionConstraints, newActionConstraints);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setActionConstraints(ActionConstraints newActionConstraints)
  {
    // A value identical to the current one only produces a touch notification. Otherwise the old
    // child is released and the new one adopted before the field changes. The gathered chain is
    // then dispatched once.
    if (newActionConstraints != actionConstraints)
    {
      NotificationChain msgs = null;
      if (actionConstraints != null)
        msgs = ((InternalEObject)actionConstraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS, null, msgs);
      if (newActionConstraints != null)
        msgs = ((InternalEObject)newActionConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS, null, msgs);
      msgs = basicSetActionConstraints(newActionConstraints, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS, newActionConstraints, newActionConstraints));
  }

  @Override
  public EList<ActionSpecification> getRules()
  {
    // Lazy creation means rules is null until the first read, so code in this class must go
    // through getRules() except for null checks.
    if (rules == null)
    {
      // The containment list makes this object the container of each added element under the RULES
      // feature ID.
      rules = new EObjectContainmentEList<ActionSpecification>(ActionSpecification.class, this, DuraPackage.ACTION_DEFINITION__RULES);
    }
    return rules;
  }

  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS:
        return basicSetActionConstraints(null, msgs);
      case DuraPackage.ACTION_DEFINITION__RULES:
        // A removed rule is taken out of the list without calling back into the rule.
        return ((InternalEList<?>)getRules()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS:
        return getActionConstraints();
      case DuraPackage.ACTION_DEFINITION__RULES:
        return getRules();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS:
        setActionConstraints((ActionConstraints)newValue);
        return;
      case DuraPackage.ACTION_DEFINITION__RULES:
        // Replacement clears the list and then adds all elements of newValue, which must be a
        // Collection or the cast throws.
        getRules().clear();
        getRules().addAll((Collection<? extends ActionSpecification>)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS:
        setActionConstraints((ActionConstraints)null);
        return;
      case DuraPackage.ACTION_DEFINITION__RULES:
        // Unsetting empties the list but keeps the list object itself.
        getRules().clear();
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_DEFINITION__ACTION_CONSTRAINTS:
        return actionConstraints != null;
      case DuraPackage.ACTION_DEFINITION__RULES:
        // An empty list and a list never created both count as unset, and neither case forces the
        // list into existence.
        return rules != null && !rules.isEmpty();
    }
    return super.eIsSet(featureID);
  }

} //ActionDefinitionImpl
