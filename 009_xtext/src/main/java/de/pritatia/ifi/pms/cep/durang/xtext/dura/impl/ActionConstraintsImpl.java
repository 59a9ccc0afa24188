/*
 * Holds four optional containment children of an action: an assertions condition formula and three
 * composite queries for initiates, succeeds and fails. Each child uses the same three methods. A
 * plain getter reads the field. A basicSet swaps the field and queues a change notification. A
 * public setter first updates the container links of the old and new child and then calls
 * basicSet. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods route these four
 * EMF feature IDs to those methods and pass any other ID to the superclass.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Action Constraints</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.ActionConstraintsImpl#getAssertions <em>Assertions</em>}</li>
 *   <li>{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.ActionConstraintsImpl#getInitiates <em>Initiates</em>}</li>
 *   <li>{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.ActionConstraintsImpl#getSucceeds <em>Succeeds</em>}</li>
 *   <li>{@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.ActionConstraintsImpl#getFails <em>Fails</em>}</li>
 * </ul>
 */
public class ActionConstraintsImpl extends MinimalEObjectImpl.Container implements ActionConstraints
{
  /**
   * The cached value of the '{@link #getAssertions() <em>Assertions</em>}' containment reference.
   * @see #getAssertions()
   */
  protected CompositeConditionFormula assertions;

  /**
   * The cached value of the '{@link #getInitiates() <em>Initiates</em>}' containment reference.
   * @see #getInitiates()
   */
  protected CompositeQuery initiates;

  /**
   * The cached value of the '{@link #getSucceeds() <em>Succeeds</em>}' containment reference.
   * @see #getSucceeds()
   */
  protected CompositeQuery succeeds;

  /**
   * The cached value of the '{@link #getFails() <em>Fails</em>}' containment reference.
   * @see #getFails()
   */
  protected CompositeQuery fails;

  /**
   * All four children start as null, which eIsSet reports as unset.
   */
  protected ActionConstraintsImpl()
  {
    super();
  }

  /**
   * Returns the ACTION_CONSTRAINTS metaclass literal, against which reflective feature access is
   * resolved.
   */
  @Override
  protected EClass eStaticClass()
  {
    return DuraPackage.Literals.ACTION_CONSTRAINTS;
  }

  @Override
  public CompositeConditionFormula getAssertions()
  {
    return assertions;
  }

  /**
   * Swaps the field without touching any child's container link, so a direct caller must keep
   * containment consistent itself. The result is msgs with a SET notification appended when
   * listeners exist, and the caller must dispatch it.
   */
  public NotificationChain basicSetAssertions(CompositeConditionFormula newAssertions, NotificationChain msgs)
  {
    CompositeConditionFormula oldAssertions = assertions;
    assertions = newAssertions;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS, oldAssertions, newAssertions);
      // A null chain is replaced by the notification itself, since ENotificationImpl is itself a
      // NotificationChain; otherwise the notification is appended.
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setAssertions(CompositeConditionFormula newAssertions)
  {
    // Identity comparison: passing the object already held skips all containment work and only
    // sends a touch notification whose old and new values are the same object.
    if (newAssertions != assertions)
    {
      NotificationChain msgs = null;
      // The old child is told it is leaving; the offset from EOPPOSITE_FEATURE_BASE marks a
      // containment link that has no declared opposite feature.
      if (assertions != null)
        msgs = ((InternalEObject)assertions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS, null, msgs);
      // The new child takes this object as its container, which first detaches it from any
      // container it had before.
      if (newAssertions != null)
        msgs = ((InternalEObject)newAssertions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS, null, msgs);
      // The field changes only after both inverse calls, so every notification gathers into one
      // chain.
      msgs = basicSetAssertions(newAssertions, msgs);
      // Dispatches once, after the field holds the new value. For example, with assertions A and a
      // call with B, the chain carries whatever A and B added plus this object's SET with old A
      // and new B.
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS, newAssertions, newAssertions));
  }

  @Override
  public CompositeQuery getInitiates()
  {
    return initiates;
  }

  /**
   * Same contract as basicSetAssertions, for the initiates query.
   */
  public NotificationChain basicSetInitiates(CompositeQuery newInitiates, NotificationChain msgs)
  {
    CompositeQuery oldInitiates = initiates;
    initiates = newInitiates;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__INITIATES, oldInitiates, newInitiates);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setInitiates(CompositeQuery newInitiates)
  {
    // Same steps as setAssertions; because eInverseAdd moves the query, it cannot stay contained
    // both here and elsewhere.
    if (newInitiates != initiates)
    {
      NotificationChain msgs = null;
      if (initiates != null)
        msgs = ((InternalEObject)initiates).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__INITIATES, null, msgs);
      if (newInitiates != null)
        msgs = ((InternalEObject)newInitiates).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__INITIATES, null, msgs);
      msgs = basicSetInitiates(newInitiates, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__INITIATES, newInitiates, newInitiates));
  }

  @Override
  public CompositeQuery getSucceeds()
  {
    return succeeds;
  }

  /**
   * Same contract as basicSetAssertions, for the succeeds query.
   */
  public NotificationChain basicSetSucceeds(CompositeQuery newSucceeds, NotificationChain msgs)
  {
    CompositeQuery oldSucceeds = succeeds;
    succeeds = newSucceeds;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS, oldSucceeds, newSucceeds);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setSucceeds(CompositeQuery newSucceeds)
  {
    // Same steps as setAssertions, applied to the succeeds field.
    if (newSucceeds != succeeds)
    {
      NotificationChain msgs = null;
      if (succeeds != null)
        msgs = ((InternalEObject)succeeds).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS, null, msgs);
      if (newSucceeds != null)
        msgs = ((InternalEObject)newSucceeds).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS, null, msgs);
      msgs = basicSetSucceeds(newSucceeds, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS, newSucceeds, newSucceeds));
  }

  @Override
  public CompositeQuery getFails()
  {
    return fails;
  }

  /**
   * Same contract as basicSetAssertions, for the fails query.
   */
  public NotificationChain basicSetFails(CompositeQuery newFails, NotificationChain msgs)
  {
    CompositeQuery oldFails = fails;
    fails = newFails;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__FAILS, oldFails, newFails);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setFails(CompositeQuery newFails)
  {
    // Same steps as setAssertions, applied to the fails field.
    if (newFails != fails)
    {
      NotificationChain msgs = null;
      if (fails != null)
        msgs = ((InternalEObject)fails).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__FAILS, null, msgs);
      if (newFails != null)
        msgs = ((InternalEObject)newFails).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DuraPackage.ACTION_CONSTRAINTS__FAILS, null, msgs);
      msgs = basicSetFails(newFails, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.ACTION_CONSTRAINTS__FAILS, newFails, newFails));
  }

  /**
   * Runs when a contained child is detached from the child's side. It clears only the matching
   * field through basicSet. Calling the public setter here would call back into the child again.
   */
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS:
        return basicSetAssertions(null, msgs);
      case DuraPackage.ACTION_CONSTRAINTS__INITIATES:
        return basicSetInitiates(null, msgs);
      case DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS:
        return basicSetSucceeds(null, msgs);
      case DuraPackage.ACTION_CONSTRAINTS__FAILS:
        return basicSetFails(null, msgs);
    }
    // Feature IDs not owned by this class go to the superclass.
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  /**
   * Maps a feature ID to its getter; resolve and coreType are not used for these four features.
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS:
        return getAssertions();
      case DuraPackage.ACTION_CONSTRAINTS__INITIATES:
        return getInitiates();
      case DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS:
        return getSucceeds();
      case DuraPackage.ACTION_CONSTRAINTS__FAILS:
        return getFails();
    }
    // IDs not matched above are answered by the superclass.
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * newValue is cast to the feature's type, so a value of the wrong type throws
   * ClassCastException. Going through the public setters keeps containment and notifications
   * intact.
   */
  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS:
        setAssertions((CompositeConditionFormula)newValue);
        return;
      case DuraPackage.ACTION_CONSTRAINTS__INITIATES:
        setInitiates((CompositeQuery)newValue);
        return;
      case DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS:
        setSucceeds((CompositeQuery)newValue);
        return;
      case DuraPackage.ACTION_CONSTRAINTS__FAILS:
        setFails((CompositeQuery)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * Unsetting means setting null, which releases the current child through the setter.
   */
  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS:
        setAssertions((CompositeConditionFormula)null);
        return;
      case DuraPackage.ACTION_CONSTRAINTS__INITIATES:
        setInitiates((CompositeQuery)null);
        return;
      case DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS:
        setSucceeds((CompositeQuery)null);
        return;
      case DuraPackage.ACTION_CONSTRAINTS__FAILS:
        setFails((CompositeQuery)null);
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * A feature counts as set exactly when its field is non-null; there is no separate unset flag.
   */
  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case DuraPackage.ACTION_CONSTRAINTS__ASSERTIONS:
        return assertions != null;
      case DuraPackage.ACTION_CONSTRAINTS__INITIATES:
        return initiates != null;
      case DuraPackage.ACTION_CONSTRAINTS__SUCCEEDS:
        return succeeds != null;
      case DuraPackage.ACTION_CONSTRAINTS__FAILS:
        return fails != null;
    }
    return super.eIsSet(featureID);
  }

} //ActionConstraintsImpl
