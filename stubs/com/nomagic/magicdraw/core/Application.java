package com.nomagic.magicdraw.core;

import java.net.URL;
import java.util.Enumeration;

import javax.swing.Action;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.nomagic.actions.ActionsCategory;
import com.nomagic.magicdraw.actions.ActionsConfiguratorsManager;
import com.nomagic.magicdraw.plugins.Plugin;

/**
 * Stand-in for the MagicDraw host application. Starting it loads every plug-in whose descriptor
 * {@code plugin.xml} (root element {@code plugin} with the attributes {@code name} and
 * {@code class}) is on the class path, inits it, and prints the containment tree's context menu.
 * It has no window, opens no project and ignores its flags and arguments.
 */
public class Application {

	private static final Application INSTANCE = new Application();

	public static Application getInstance() {
		return INSTANCE;
	}

	public void start(boolean visible, boolean silent, boolean systemTray, String[] args, Object startupParticipant) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Enumeration<URL> descriptors = loader.getResources("plugin.xml");
		while (descriptors.hasMoreElements()) {
			Element descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptors.nextElement().toString()).getDocumentElement();
			String className = descriptor.getAttribute("class");
			if (!descriptor.getTagName().equals("plugin") || className.isEmpty()) {
				continue;
			}
			Plugin plugin = (Plugin) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
			if (plugin.isSupported()) {
				plugin.init();
				System.out.println("plug-in loaded: " + descriptor.getAttribute("name") + " (" + className + ")");
			}
		}
		for (ActionsCategory category : ActionsConfiguratorsManager.getInstance().getContainmentBrowserContextActions().getCategories()) {
			for (Action action : category.getActions()) {
				System.out.println("containment tree menu: " + action.getValue(Action.NAME));
			}
		}
	}
}
