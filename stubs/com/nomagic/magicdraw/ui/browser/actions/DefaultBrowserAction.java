package com.nomagic.magicdraw.ui.browser.actions;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Stand-in for the MagicDraw host's model browser action: an action of a browser tree's context
 * menu that works on the element selected in the tree.
 */
public abstract class DefaultBrowserAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private transient Object selectedObject;

	public DefaultBrowserAction(String id, String name, KeyStroke stroke, String group) {
		super(name);
		this.putValue(ACTION_COMMAND_KEY, id);
		this.putValue(ACCELERATOR_KEY, stroke);
	}

	public Object getSelectedObject() {
		return this.selectedObject;
	}

	/**
	 * The browser hands the selected element over when the selection changes, and the action then
	 * updates its state.
	 */
	public void setSelectedObject(Object selectedObject) {
		this.selectedObject = selectedObject;
		this.updateState();
	}

	/** Enables or disables the action for the current selection. */
	public void updateState() {
	}
}
