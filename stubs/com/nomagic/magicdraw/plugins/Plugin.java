package com.nomagic.magicdraw.plugins;

/**
 * Stand-in for the MagicDraw host's plug-in base class: the host creates the class named in a
 * plug-in's descriptor, asks {@link #isSupported()} and then calls {@link #init()}.
 */
public abstract class Plugin {

	/** Called once when the host starts. */
	public abstract void init();

	/** Called when the host closes; false keeps it open. */
	public abstract boolean close();

	/** Whether the plug-in can run in this host. */
	public abstract boolean isSupported();
}
