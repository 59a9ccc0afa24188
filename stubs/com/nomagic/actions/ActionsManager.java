package com.nomagic.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MagicDraw host's actions manager: the categories of one menu, as the
 * configurators fill it.
 */
public class ActionsManager {

	private final List<ActionsCategory> categories = new ArrayList<>();

	public void addCategory(ActionsCategory category) {
		this.categories.add(category);
	}

	public List<ActionsCategory> getCategories() {
		return this.categories;
	}
}
