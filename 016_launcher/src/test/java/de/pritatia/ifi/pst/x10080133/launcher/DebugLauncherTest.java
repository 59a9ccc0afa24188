/*
 * Starts the host through DebugLauncher.main and collects the names of all actions in the
 * containment tree's context menu. The list must hold Generate-Monitor-File exactly once, so an
 * extra action or a second registration of the plug-in makes it fail.
 */
package de.pritatia.ifi.pst.x10080133.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.nomagic.actions.ActionsCategory;
import com.nomagic.magicdraw.actions.ActionsConfiguratorsManager;

class DebugLauncherTest {

    @Test
    void startedHostInitsThePluginWhichAddsItsActionToTheContainmentTree() {
        DebugLauncher.main(new String[0]);

        final List<Object> names = new ArrayList<>();
        for (final ActionsCategory category : ActionsConfiguratorsManager.getInstance().getContainmentBrowserContextActions().getCategories()) {
            for (final Action action : category.getActions()) {
                names.add(action.getValue(Action.NAME));
            }
        }
        assertEquals(List.of("Generate-Monitor-File"), names);
    }
}
