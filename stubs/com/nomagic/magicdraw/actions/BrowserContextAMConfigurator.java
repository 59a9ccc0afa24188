package com.nomagic.magicdraw.actions;

import com.nomagic.actions.ActionsManager;

/**
 * Stand-in for the MagicDraw host's browser context menu configurator: adds a plug-in's
 * categories to the context menu of a model browser tree.
 */
public interface BrowserContextAMConfigurator {

	void configure(ActionsManager manager);
}
