/*
 * Model object for a variable definition that adds no features of its own: all state and behaviour
 * come from `ReferenceDefinitionImpl`, and only `eStaticClass` changes, so reflective access
 * reports the `VARIABLE_DEFINITION` class.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableDefinition;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Variable Definition</b></em>'.
 */
public class VariableDefinitionImpl extends ReferenceDefinitionImpl implements VariableDefinition {
    protected VariableDefinitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return DuraPackage.Literals.VARIABLE_DEFINITION;
    }

} //VariableDefinitionImpl
