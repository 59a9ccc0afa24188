package de.pritatia.ifi.pst.x10080133;

import com.nomagic.actions.ActionsCategory;
import com.nomagic.magicdraw.actions.ActionsConfiguratorsManager;
import com.nomagic.magicdraw.plugins.Plugin;

import de.pritatia.ifi.pst.x10080133.action.GenerateMonitorFileAction;
import de.pritatia.ifi.pst.x10080133.context.BrowserContextConfigurator;

import javax.swing.JOptionPane;

/**
 * Per default all Magic-Draw-Plugins implement this class (run if MD is first time opened just one time, when MD is started).
 */
public class SNPPlugin extends Plugin {

	@Override
	public void init() {

		try {
			// The category carries no id or name; it only groups the single action for the
			// containment tree menu.
			ActionsCategory category = new ActionsCategory(null, null);
			category.addAction(new GenerateMonitorFileAction());

			// add owns category to the containment tree context menu.
			ActionsConfiguratorsManager manager = ActionsConfiguratorsManager.getInstance();
			manager.addContainmentBrowserContextConfigurator(new BrowserContextConfigurator(category));
		} catch (Exception ex) {
			// Any failure while registering the action is reported in a dialog instead of
			// propagating, so MagicDraw still starts without the menu entry.
			JOptionPane.showMessageDialog(null, "Error loading MagicSNP: " + ex.getMessage());
		}
	}

	@Override
	public boolean close() {
		return true;
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
