package com.nomagic.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Stand-in for the MagicDraw host's action category: a group of actions shown together in a menu.
 */
public class ActionsCategory {

	private final List<Action> actions = new ArrayList<>();

	public ActionsCategory(String id, String name) {
	}

	public void addAction(Action action) {
		this.actions.add(action);
	}

	public List<Action> getActions() {
		return this.actions;
	}
}
