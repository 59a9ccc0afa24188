/*
 * Implements the model object for one step of a path: `label` is a plain reference to an
 * `Attribute`, and `sub` is a containment reference to the next `SubPath`, so steps nest into a
 * chain. `getLabel` resolves a proxy label on first access, replaces the cached field with the
 * result and sends a RESOLVE notification. `setSub` keeps container bookkeeping consistent. It
 * detaches the old child, attaches the new one, stores the field through `basicSetSub`, and then
 * dispatches all collected notifications as one chain. The reflective `eGet`, `eSet`, `eUnset` and
 * `eIsSet` methods switch on `DuraPackage` feature IDs and pass unknown IDs to the superclass.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Sub Path</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>
 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.SubPathImpl#getLabel <em>Label</em>}
 * </li>
 * <li>
 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.SubPathImpl#getSub <em>Sub</em>}
 * </li>
 * </ul>
 */
public class SubPathImpl extends MinimalEObjectImpl.Container implements SubPath {
    /**
     * The cached value of the '{@link #getLabel() <em>Label</em>}' reference.
     *
     * @see #getLabel()
     */
    protected Attribute label;

    /**
     * The cached value of the '{@link #getSub() <em>Sub</em>}' containment reference.
     *
     * @see #getSub()
     */
    protected SubPath sub;

    protected SubPathImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Supplies the metadata that the reflective machinery uses, so the `SUB_PATH__*` feature
        // IDs below must match this class.
        return DuraPackage.Literals.SUB_PATH;
    }

    @Override
    public Attribute getLabel() {
        // Only a proxy needs resolving. If resolution fails, `eResolveProxy` hands back the same
        // proxy, so `label == oldLabel` and no RESOLVE event is sent.
        if (label != null && label.eIsProxy()) {
            InternalEObject oldLabel = (InternalEObject)label;
            label = (Attribute)eResolveProxy(oldLabel);
            if (label != oldLabel) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, DuraPackage.SUB_PATH__LABEL, oldLabel, label));
            }
        }
        return label;
    }

    /**
     * Returns the raw field without resolving, so it may return an unresolved proxy; `eGet` uses
     * it when its caller passes resolve false.
     */
    public Attribute basicGetLabel() {
        return label;
    }

    @Override
    public void setLabel(Attribute newLabel) {
        // The label is not contained, so no inverse bookkeeping is needed, and a SET event fires
        // even when the new value equals the old one.
        Attribute oldLabel = label;
        label = newLabel;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.SUB_PATH__LABEL, oldLabel, label));
    }

    @Override
    public SubPath getSub() {
        return sub;
    }

    /**
     * Only swaps the field and records a SET event; it does not touch the containers of the old or
     * new child, so callers must handle that themselves, as `setSub` and `eInverseRemove` do. It
     * may return null when no notification is required and `msgs` was null.
     */
    public NotificationChain basicSetSub(SubPath newSub, NotificationChain msgs) {
        SubPath oldSub = sub;
        sub = newSub;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DuraPackage.SUB_PATH__SUB, oldSub, newSub);
            // The first notification becomes the chain itself; later ones are appended to it.
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public void setSub(SubPath newSub) {
        // Uses an identity comparison. Setting the same object again skips all bookkeeping and
        // only sends a touch-style SET event whose old and new values are equal.
        if (newSub != sub) {
            NotificationChain msgs = null;
            // The offset `EOPPOSITE_FEATURE_BASE - featureID` is how EMF names a containment
            // feature from the child's side; this call releases the old child from this container.
            if (sub != null)
                msgs = ((InternalEObject)sub).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DuraPackage.SUB_PATH__SUB, null, msgs);
            // Attaches the new child here, which also removes it from any previous container
            // before the field is updated.
            if (newSub != null)
                msgs = ((InternalEObject)newSub).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DuraPackage.SUB_PATH__SUB, null, msgs);
            msgs = basicSetSub(newSub, msgs);
            // Dispatching once, after both ends and the field agree, means listeners never see a
            // half-moved child.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DuraPackage.SUB_PATH__SUB, newSub, newSub));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called when the contained sub path is moved elsewhere or deleted; it clears the field
        // without calling back into the child.
        switch (featureID) {
            case DuraPackage.SUB_PATH__SUB:
                return basicSetSub(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case DuraPackage.SUB_PATH__LABEL:
                // The resolve flag chooses between proxy resolution and the raw field; `sub` is
                // returned as stored, with no resolution step.
                if (resolve) return getLabel();
                return basicGetLabel();
            case DuraPackage.SUB_PATH__SUB:
                return getSub();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case DuraPackage.SUB_PATH__LABEL:
                setLabel((Attribute)newValue);
                return;
            case DuraPackage.SUB_PATH__SUB:
                setSub((SubPath)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case DuraPackage.SUB_PATH__LABEL:
                // Unsetting is the same as setting null, so it goes through the same notification
                // and containment paths as a normal set.
                setLabel((Attribute)null);
                return;
            case DuraPackage.SUB_PATH__SUB:
                setSub((SubPath)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case DuraPackage.SUB_PATH__LABEL:
                // A null value counts as unset, which matches what `eUnset` stores.
                return label != null;
            case DuraPackage.SUB_PATH__SUB:
                return sub != null;
        }
        return super.eIsSet(featureID);
    }

} //SubPathImpl
