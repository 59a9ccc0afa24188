/*
 * Minimal EMF container object for the Action metaclass with no features of its own; eStaticClass
 * ties it to the ACTION literal.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.Action;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Action</b></em>'.
 */
public class ActionImpl extends MinimalEObjectImpl.Container implements Action
{
  protected ActionImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DuraPackage.Literals.ACTION;
  }

} //ActionImpl
