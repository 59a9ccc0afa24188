package de.pritatia.ifi.pst.x10080133.context;

import com.nomagic.actions.ActionsCategory;
import com.nomagic.actions.ActionsManager;
import com.nomagic.magicdraw.actions.BrowserContextAMConfigurator;

/**
 * Adds the category of the plugin to the context menu of the Model-Browser
 */
public class BrowserContextConfigurator implements BrowserContextAMConfigurator {

	private final ActionsCategory category;

	/**
	 * @param category
	 *            category with the actions of the plugin
	 */
	public BrowserContextConfigurator(final ActionsCategory category) {
		this.category = category;
	}

	@Override
	public void configure(final ActionsManager manager) {
		// Adds the category instance given to the constructor on every call.
		manager.addCategory(this.category);
	}
}
