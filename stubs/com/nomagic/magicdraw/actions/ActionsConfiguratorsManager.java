package com.nomagic.magicdraw.actions;

import java.util.ArrayList;
import java.util.List;

import com.nomagic.actions.ActionsManager;

/**
 * Stand-in for the MagicDraw host's registry of menu configurators. Only the containment tree's
 * context menu is kept.
 */
public class ActionsConfiguratorsManager {

	private static final ActionsConfiguratorsManager INSTANCE = new ActionsConfiguratorsManager();

	private final List<BrowserContextAMConfigurator> containmentConfigurators = new ArrayList<>();

	public static ActionsConfiguratorsManager getInstance() {
		return INSTANCE;
	}

	public void addContainmentBrowserContextConfigurator(BrowserContextAMConfigurator configurator) {
		this.containmentConfigurators.add(configurator);
	}

	/**
	 * Builds the context menu of the containment tree from all registered configurators.
	 */
	public ActionsManager getContainmentBrowserContextActions() {
		ActionsManager manager = new ActionsManager();
		for (BrowserContextAMConfigurator configurator : this.containmentConfigurators) {
			configurator.configure(manager);
		}
		return manager;
	}
}
