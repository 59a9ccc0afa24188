/*
 * Runs the monitor-file action on state machines built from states, regions, transitions and Page
 * tag values, and compares the text it would show in a dialog. Swing's UIManager is pointed at
 * DialogText, so the option pane records its JTextArea's text and throws while it is built, before
 * any window opens. One test traces the full example machine, one checks three error messages, and
 * one checks how a nested composite state passes its incoming states on.
 */
package de.pritatia.ifi.pst.x10080133.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import org.junit.jupiter.api.Test;

import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.impl.magicdraw.mdprofiles.StereotypeImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.PseudostateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.RegionImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.StateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.StateMachineImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.TransitionImpl;

import de.pritatia.ifi.pst.x10080133.launcher.ExampleLauncher;

/**
 * Plays the host's part: builds a state machine, selects it in the browser and runs the action.
 */
class GenerateMonitorFileActionTest {

	/**
	 * All tags in these tests are set under this one stereotype object.
	 */
	private static final Stereotype PAGE = new StereotypeImpl(null, "Page");

	/** Keeps the text that the action shows and stops before any dialog opens. */
	public static class DialogText extends BasicOptionPaneUI {

		/**
		 * Static because Swing creates this UI through createUI, so run can only read the text
		 * here after the action has ended.
		 */
		static String text;

		/**
		 * UIManager finds this class through the "OptionPaneUI" entry and calls this static
		 * factory by reflection.
		 */
		public static ComponentUI createUI(JComponent pane) {
			return new DialogText();
		}

		@Override
		public void installUI(JComponent pane) {
			// If the message is not a JTextArea, the cast throws ClassCastException instead and
			// the assertThrows in run fails.
			text = ((JTextArea) ((JOptionPane) pane).getMessage()).getText();
			// The exception escapes from the option pane's construction, so no dialog appears and
			// actionPerformed ends with it.
			throw new IllegalStateException("dialog");
		}
	}

	private static String run(StateMachineImpl machine) {
		GenerateMonitorFileAction action = new GenerateMonitorFileAction();
		action.setSelectedObject(machine);
		// setSelectedObject has already called updateState, so this checks that a state machine
		// selection enables the action.
		assertTrue(action.isEnabled());
		UIManager.put("OptionPaneUI", DialogText.class.getName());
		// With the class stored under its own name, UIDefaults uses this Class object and does not
		// load it through a class loader.
		UIManager.put(DialogText.class.getName(), DialogText.class);
		try {
			assertThrows(IllegalStateException.class, () -> action.actionPerformed(null));
		} finally {
			// Removing the entry restores the look and feel's own option pane UI for other code in
			// the same JVM.
			UIManager.put("OptionPaneUI", null);
		}
		// The build time differs on every run; everything up to the next quote becomes "T", so the
		// expected strings can be compared exactly.
		return DialogText.text.replaceFirst("Build time: [^\"]*", "Build time: T");
	}

	private static StateImpl tag(StateImpl state, String name, Object value) {
		StereotypesHelper.setStereotypePropertyValue(state, PAGE, name, value);
		return state;
	}

	/** A machine whose root state "Shop" holds the given states; its default violation is "Login". */
	private static RegionImpl shop(StateMachineImpl machine) {
		StateImpl root = new StateImpl(new RegionImpl(machine), "Shop");
		RegionImpl region = new RegionImpl(root);
		tag(root, "unauthorizedAccess", new StateImpl(null, "Login"));
		return region;
	}

	/**
	 * The expected output lists only leaf states: Start and Account are replaced by their inner
	 * states. Catalog's incoming are Login and Register, the inner states of Start. Profile's
	 * incoming is Catalog, because the transition into Account reaches its start state. Settings
	 * takes the violation Catalog from Account, and states without a roles tag get the role "*".
	 */
	@Test
	void showsNavigationNodesWithRulesFromTagsAndTransitionsOfTheExample() {
		assertEquals("#PROPERTIES for AppMonitor\n"
				+ "navigation.file={\"_comment\":\"Build time: T\", \\\n \"application\":\"Shop\", \\\n \"locations\":[ \\\n"
				+ "\t{\"location\":\"Login\",\"home\":true,\"violation\":\"Login\",\"rules\":[{\"role\":\"*\",\"incoming\":[]}]}, \\\n"
				+ "\t{\"location\":\"Register\",\"home\":false,\"violation\":\"Login\",\"rules\":[{\"role\":\"*\",\"incoming\":[\"Login\"]}]}, \\\n"
				+ "\t{\"location\":\"Catalog\",\"home\":false,\"violation\":\"Login\",\"rules\":[{\"role\":\"customer\",\"incoming\":[\"Login\",\"Register\"]},{\"role\":\"admin\",\"incoming\":[\"Login\",\"Register\"]}]}, \\\n"
				+ "\t{\"location\":\"Profile\",\"home\":false,\"violation\":\"Catalog\",\"rules\":[{\"role\":\"customer\",\"incoming\":[\"Catalog\"]}]}, \\\n"
				+ "\t{\"location\":\"Settings\",\"home\":false,\"violation\":\"Catalog\",\"rules\":[{\"role\":\"customer\",\"incoming\":[\"Profile\"]}]}, \\\n"
				+ "\t{\"location\":\"Logout\",\"home\":false,\"violation\":\"Login\",\"rules\":[{\"role\":\"*\",\"incoming\":[\"Profile\",\"Settings\"]}]}], \\\n"
				+ " \"default_violation\":\"Login\"}", run(ExampleLauncher.stateMachine()));
	}

	/**
	 * The second home state's tag is the String "true", not a Boolean, and it still counts as a
	 * home state, which produces the error.
	 */
	@Test
	void reportsMissingRootStateAndWrongHomeStates() {
		StateMachineImpl unnamedRoot = new StateMachineImpl(null, "Pages");
		new StateImpl(new RegionImpl(new StateImpl(new RegionImpl(unnamedRoot), "")), "Login");
		assertEquals("#PROPERTIES for AppMonitor\nnavigation.file=Error at generating monitor file: no navigation-nodes found", run(unnamedRoot));

		StateMachineImpl noHome = new StateMachineImpl(null, "Pages");
		new StateImpl(shop(noHome), "Login");
		assertEquals("#PROPERTIES for AppMonitor\nnavigation.file=Error at generating monitor file: no home-state found", run(noHome));

		StateMachineImpl twoHomes = new StateMachineImpl(null, "Pages");
		RegionImpl region = shop(twoHomes);
		tag(new StateImpl(region, "Login"), "isHome", true);
		tag(new StateImpl(region, "Welcome"), "isHome", "true");
		assertEquals("#PROPERTIES for AppMonitor\nnavigation.file=Error at generating monitor file: only one home-state tag per state-machine allowed", run(twoHomes));
	}

	/**
	 * Welcome's transition into Start reaches only Login, Start's start state. Faq, the start
	 * state of the non-start composite Help, gets just Login from the Login-to-Help transition, is
	 * not home, and takes Shop's violation.
	 */
	@Test
	void composedStateThatIsNotTheStartStateInheritsNeitherHomeNorIncomingStates() {
		StateMachineImpl machine = new StateMachineImpl(null, "Pages");
		RegionImpl region = shop(machine);
		StateImpl start = tag(new StateImpl(region, "Start"), "isHome", true);
		new TransitionImpl(new StateImpl(region, "Welcome"), start);
		RegionImpl startRegion = new RegionImpl(start);
		StateImpl login = new StateImpl(startRegion, "Login");
		new TransitionImpl(new PseudostateImpl(startRegion), login);
		StateImpl help = new StateImpl(startRegion, "Help");
		new TransitionImpl(login, help);
		RegionImpl helpRegion = new RegionImpl(help);
		new TransitionImpl(new PseudostateImpl(helpRegion), new StateImpl(helpRegion, "Faq"));
		assertTrue(run(machine).contains("{\"location\":\"Faq\",\"home\":false,\"violation\":\"Login\",\"rules\":[{\"role\":\"*\",\"incoming\":[\"Login\"]}]}"));
	}
}
