package de.pritatia.ifi.pst.x10080133.launcher;

import java.util.List;

import javax.swing.Action;

import com.nomagic.actions.ActionsCategory;
import com.nomagic.magicdraw.actions.ActionsConfiguratorsManager;
import com.nomagic.magicdraw.ui.browser.actions.DefaultBrowserAction;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.InstanceSpecificationImpl;
import com.nomagic.uml2.impl.magicdraw.mdprofiles.StereotypeImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.FinalStateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.RegionImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.StateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.StateMachineImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.TransitionImpl;

/** Example of the host's part: starts MagicDraw as the debug launcher does, selects an example state machine in
 * the containment tree and performs "Generate-Monitor-File" from its menu, which shows the monitor file in a dialog.
 *
 */
public class ExampleLauncher {

    private static final Stereotype PAGE = new StereotypeImpl(null, "Page");

    /**
     * @param args Command line arguments, passed on to MagicDraw.
     */
    public static void main(final String[] args) {
        // Starts the host first, so the plugin's actions exist before the menu is searched.
        DebugLauncher.main(args);
        final StateMachineImpl machine = stateMachine();
        // Every action named "Generate-Monitor-File" in any category is performed, each with a
        // null event.
        for (final ActionsCategory category : ActionsConfiguratorsManager.getInstance().getContainmentBrowserContextActions().getCategories()) {
            for (final Action action : category.getActions()) {
                if ("Generate-Monitor-File".equals(action.getValue(Action.NAME))) {
                    ((DefaultBrowserAction) action).setSelectedObject(machine);
                    action.actionPerformed(null);
                }
            }
        }
    }

    private static StateImpl tag(final StateImpl state, final String name, final Object value) {
        StereotypesHelper.setStereotypePropertyValue(state, PAGE, name, value);
        return state;
    }

    /**
     * The state machine "Pages": its root state "Shop" shows "Login" on unauthorized access and holds the home state
     * "Start" (start state "Login", then "Register"), "Catalog" for customers and admins, "Account" for customers
     * (start state "Profile", then "Settings"; "Catalog" on unauthorized access) and the final state "Logout".
     *
     * @return the state machine
     */
    public static StateMachineImpl stateMachine() {
        final StateMachineImpl machine = new StateMachineImpl(null, "Pages");
        // The tag holds a separate state named "Login", not the one built below. The expected
        // output shows that name as the default violation.
        final RegionImpl region = new RegionImpl(tag(new StateImpl(new RegionImpl(machine), "Shop"), "unauthorizedAccess", new StateImpl(null, "Login")));
        final StateImpl start = tag(new StateImpl(region, "Start"), "isHome", true);
        final RegionImpl startRegion = new RegionImpl(start);
        final StateImpl login = new StateImpl(startRegion, "Login");
        // The initial pseudostate makes Login Start's start state, so Login is written with home
        // true.
        new TransitionImpl(new PseudostateImpl(startRegion), login);
        new TransitionImpl(login, new StateImpl(startRegion, "Register"));
        // A list of roles gives one rule per role: customer, then admin.
        final StateImpl catalog = tag(new StateImpl(region, "Catalog"), "roles", List.of(new InstanceSpecificationImpl(null, "customer"), new InstanceSpecificationImpl(null, "admin")));
        // The source is the composite Start, so Catalog's rules list Start's substates Login and
        // Register as incoming.
        new TransitionImpl(start, catalog);
        // A single role is given without a list. unauthorizedAccess makes Catalog the violation of
        // Profile and Settings.
        final StateImpl account = tag(tag(new StateImpl(region, "Account"), "roles", new InstanceSpecificationImpl(null, "customer")), "unauthorizedAccess", catalog);
        new TransitionImpl(catalog, account);
        final RegionImpl accountRegion = new RegionImpl(account);
        final StateImpl profile = new StateImpl(accountRegion, "Profile");
        new TransitionImpl(profile, new StateImpl(accountRegion, "Settings"));
        new TransitionImpl(new PseudostateImpl(accountRegion), profile);
        // Leaving the composite Account gives Logout the incoming Profile and Settings, with role
        // "*".
        new TransitionImpl(account, new FinalStateImpl(region, "Logout"));
        return machine;
    }
}
