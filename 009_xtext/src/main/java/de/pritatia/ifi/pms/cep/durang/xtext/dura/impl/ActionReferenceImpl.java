/*
 * A StreamReferenceImpl whose only change is reporting the ACTION_REFERENCE metaclass, so
 * inherited features resolve against that EClass.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Action Reference</b></em>'.
 */
public class ActionReferenceImpl extends StreamReferenceImpl implements ActionReference
{
  protected ActionReferenceImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DuraPackage.Literals.ACTION_REFERENCE;
  }

} //ActionReferenceImpl
