/*
 * Model object for a variable that inherits all its features and behaviour from `ReferenceImpl`,
 * and only reports `VARIABLE` as its class for reflective access.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Variable</b></em>'.
 */
public class VariableImpl extends ReferenceImpl implements Variable {
    protected VariableImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return DuraPackage.Literals.VARIABLE;
    }

} //VariableImpl
