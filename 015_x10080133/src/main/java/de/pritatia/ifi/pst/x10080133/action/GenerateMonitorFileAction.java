package de.pritatia.ifi.pst.x10080133.action;

import com.nomagic.magicdraw.ui.browser.actions.DefaultBrowserAction;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.StateMachine;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Transition;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Vertex;
import com.nomagic.uml2.impl.magicdraw.classes.mdkernel.InstanceSpecificationImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.FinalStateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.RegionImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.StateImpl;
import com.nomagic.uml2.impl.magicdraw.statemachines.mdbehaviorstatemachines.StateMachineImpl;

import de.pritatia.ifi.pst.x10080133.domain.NavigationFile;
import de.pritatia.ifi.pst.x10080133.domain.NavigationNode;
import de.pritatia.ifi.pst.x10080133.domain.Rule;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Action for selected element (State-Machine in Model-Browser) to build monitor-file for AppMonitor
 */
public class GenerateMonitorFileAction extends DefaultBrowserAction {

	private static final long serialVersionUID = 8830453962543810758L;

	public static final String SNP_PLUGIN_ACTION_NAME = "Generate-Monitor-File";

	public static final String SNP_PLUGIN_ACTION_ID = "GMF";

	private boolean homeProcessed = false;

	private boolean homeProcessedMoreThanOne = false;

	/**
	 * Default contructor of GenerateMonitorFileAction
	 */
	public GenerateMonitorFileAction() {
		super(SNP_PLUGIN_ACTION_ID, SNP_PLUGIN_ACTION_NAME, null, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String stateMachineName = "";
		String applicationName = "";
		String defaultViolation = "";
		String result = "";
		// The flags are instance fields shared with the recursion, so they must be reset on every
		// run.
		this.homeProcessed = false;
		this.homeProcessedMoreThanOne = false;
		try {
			List<StateImpl> states = new ArrayList<>();
			List<NavigationNode> navigationNodes = new ArrayList<>();

			StateMachineImpl stateMachine = (StateMachineImpl) this.getSelectedObject();
			stateMachineName = stateMachine.getName();

			for (final Element element_lvl1 : stateMachine.getOwnedElement()) {
				if (element_lvl1 instanceof RegionImpl) {
					for (final Element element_lvl2 : element_lvl1.getOwnedElement()) {
						// Empty-named states are skipped. If several named non-final states exist,
						// each one overwrites the application name and appends its sub-states.
						if (element_lvl2 instanceof StateImpl && !(element_lvl2 instanceof FinalStateImpl) && !((StateImpl) element_lvl2).getName().isEmpty()) {
							// only one not empty root-state cuold be defined in state-machine
							StateImpl rootState = (StateImpl) element_lvl2;
							final Collection<Stereotype> stereotypes = StereotypesHelper.getStereotypes(rootState);
							// iterate the available stereotypes at each state
							for (Stereotype stereotype : stereotypes) {
								final List<Object> tagValues = StereotypesHelper.getStereotypePropertyValue(rootState, stereotype, "unauthorizedAccess");
								// Only the first StateImpl tag value is used; later stereotypes
								// can still overwrite the default violation.
								for (Object tagValue : tagValues) {
									if (tagValue instanceof StateImpl) {
										defaultViolation = ((StateImpl) tagValue).getName();
										break;
									}
								}
							}
							applicationName = rootState.getName();

							for (final Element element_lvl3 : rootState.getOwnedElement()) {
								if (element_lvl3 instanceof RegionImpl) {
									for (final Element element_lvl4 : element_lvl3.getOwnedElement()) {
										if (element_lvl4 instanceof StateImpl) {
											// collect States of firs sub-level
											states.add((StateImpl) element_lvl4);
										}
									}
								}
							}
						}
					}
				}
			}

			// The index -1 matches no position, so no top-level state is treated as a start state
			// inheriting a parent home flag.
			navigationNodes = this.buildNavigationNodes(states, defaultViolation, -1, false, new ArrayList<String>(), new ArrayList<String>(), "");

			// All checks run after the whole tree is built, so each message names only the first
			// failing condition in this order.
			if (navigationNodes.isEmpty() || applicationName.isEmpty() || defaultViolation.isEmpty() || !this.homeProcessed || this.homeProcessedMoreThanOne) {
				if (navigationNodes.isEmpty()) {
					throw new Exception("no navigation-nodes found");
				}
				if (applicationName.isEmpty()) {
					throw new Exception("no application-name given");
				}
				if (defaultViolation.isEmpty()) {
					throw new Exception("no default-violation defined");
				}
				if (!this.homeProcessed) {
					throw new Exception("no home-state found");
				}
				if (this.homeProcessedMoreThanOne) {
					throw new Exception("only one home-state tag per state-machine allowed");
				}
			} else {
				NavigationFile navigationFile = new NavigationFile();
				navigationFile.set_comment("Build time: " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
				navigationFile.setApplication(applicationName);
				navigationFile.setLocations(navigationNodes.toArray(new NavigationNode[0]));
				navigationFile.setDefault_violation(defaultViolation);
				result = navigationFile.encodeToJSON();
			}

		} catch (Exception ex) {
			// Errors replace the JSON in the same dialog text, so the user always sees either the
			// file or the reason.
			result = "Error at generating monitor file: " + ex.getMessage();
		}

		// readably text formatting for multilinemode and gui-displaying
		result = "#PROPERTIES for AppMonitor\n" + "navigation.file=" + result.replaceAll(",\"application", ", \\\\\n \"application").replaceAll(",\"locations", ", \\\\\n \"locations").replaceAll("\\{\"location", " \\\\\n\t\\{\"location")
				.replaceAll(",\"default_violation", ", \\\\\n \"default_violation");

		// information-dialog with generated monitor-file
		JTextArea textArea = new JTextArea(result);
		textArea.setColumns(110);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Setting the width from the preferred size with height 1 makes the wrapped area grow to
		// the height of its content in the dialog.
		textArea.setSize(textArea.getPreferredSize().width, 1);
		JOptionPane.showMessageDialog(null, textArea, "Generated Monitor-File for State-Machine " + stateMachineName, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Consolidation of Finite-State-Machine to List of Navigation-Nodes
	 *
	 * @param states
	 *            analyzed states of State-Machine
	 * @param defaultViolation
	 *            given default-violation
	 * @param startStateIndex
	 *            index of possible start-state
	 * @param isHome
	 *            is a home-state
	 * @param roles
	 *            available roles of state
	 * @param incomingStateNames
	 *            names of incoming states
	 * @param violation
	 *            violation of current state
	 * @return List of AppMonitor-Navigation-Nodes
	 * @throws Exception
	 *             if anything is wrong
	 */
	private List<NavigationNode> buildNavigationNodes(final List<StateImpl> states, final String defaultViolation, final Integer startStateIndex, final boolean isHome, final List<String> roles, final List<String> incomingStateNames,
			final String violation) throws Exception {
		// Depth-first: leaf states become nodes in model order, and composite states contribute
		// only their leaves.
		List<NavigationNode> navigationNodes = new ArrayList<>();

		int localStateIndex = 0;

		for (final StateImpl state : states) {
			boolean isHomeLocal = false;
			List<String> rolesLocal = new ArrayList<>();
			String violationLocal = "";
			Integer startStateIndexLocal = -1;

			final List<String> incomingStateNamesLocal = this.readIncomingStateNames(state);

			// check all stereotypes of state
			final Collection<Stereotype> stereotypes = StereotypesHelper.getStereotypes(state);

			for (Stereotype stereotype : stereotypes) {
				// check tag home against current state
				final List<Object> homeValues = StereotypesHelper.getStereotypePropertyValue(state, stereotype, "isHome");
				for (Object tagValue : homeValues) {
					// Only the first isHome value per stereotype is read; a later stereotype
					// overwrites the earlier result.
					isHomeLocal = Boolean.parseBoolean(tagValue.toString());
					break;
				}

				// check tag role against current state
				final List<Object> roleValues = StereotypesHelper.getStereotypePropertyValue(state, stereotype, "roles");
				for (Object tagValue : roleValues) {
					if (tagValue instanceof InstanceSpecificationImpl) {
						rolesLocal.add(((InstanceSpecificationImpl) tagValue).getName());
					}
				}

				// check tag violation against current state
				final List<Object> violationValues = StereotypesHelper.getStereotypePropertyValue(state, stereotype, "unauthorizedAccess");
				for (Object tagValue : violationValues) {
					if (tagValue instanceof StateImpl) {
						violationLocal = ((StateImpl) tagValue).getName();
						break;
					}
				}
			}

			// a second home-state aborts the processing
			if (isHomeLocal && !this.homeProcessed) {
				this.homeProcessed = true;
			} else if (isHomeLocal && this.homeProcessed) {
				this.homeProcessedMoreThanOne = true;
				return navigationNodes;
			}

			// check if state have sub-states
			final List<StateImpl> subStates = new ArrayList<>();

			int i = 0;
			for (final Element element_lvl1 : state.getOwnedElement()) {
				if (element_lvl1 instanceof RegionImpl) {
					for (final Element element_lvl2 : element_lvl1.getOwnedElement()) {
						if (element_lvl2 instanceof StateImpl) {
							StateImpl secondLevelState = (StateImpl) element_lvl2;
							subStates.add(secondLevelState);

							// determine index of possible start-state
							for (Transition transition : secondLevelState.getIncoming()) {
								// The start sub-state is the one entered from a pseudostate, which
								// is the initial node. The last such match wins, and -1 means
								// none.
								if (transition.getSource().getHumanType().toLowerCase().startsWith("pseudo")) {
									startStateIndexLocal = i;
									break;
								}
							}
							i++;
						}
					}
				}
			}

			// the start-state of a sub-tree inherits home-flag and incoming states of its parent
			boolean isStartState = localStateIndex == startStateIndex;

			if (subStates.isEmpty()) {
				// build navigation-node object
				final NavigationNode nn = new NavigationNode();
				nn.setHome(isStartState ? isHome || isHomeLocal : isHomeLocal);
				nn.setLocation(state.getName());
				// The violation resolves from the state's own tag, then the nearest ancestor tag,
				// then the default violation.
				nn.setViolation(violationLocal.isEmpty() && violation.isEmpty() ? defaultViolation : violationLocal.isEmpty() ? violation : violationLocal);

				if (isStartState) {
					// if state is start-state, incoming transitions from parent-states are available
					incomingStateNamesLocal.addAll(incomingStateNames);
				}
				// Roles fall back to the nearest ancestor that has any.
				rolesLocal = rolesLocal.isEmpty() ? roles : rolesLocal;

				// create rules
				final List<Rule> rules = new ArrayList<>();
				// A home node gets only the wildcard rule with no incoming names, so it is
				// reachable from anywhere.
				if (!nn.isHome()) {
					// navigation-node isn't home-node, so rules goes to availeable roles and incoming states from current level
					for (String role : rolesLocal) {
						rules.add(new Rule(role, incomingStateNamesLocal.toArray(new String[0])));
					}
				}

				if (nn.isHome()) {
					// home-nodes need a global accessible rule
					rules.add(new Rule("*", new String[0]));
				} else if (rules.isEmpty()) {
					// when inside this level no roles available, add global accessible rule only for incoming-states from current level
					rules.add(new Rule("*", incomingStateNamesLocal.toArray(new String[0])));
				}

				nn.setRules(rules.toArray(new Rule[0]));

				// navigation-node finished and can be added to list of all navigation-nodes
				navigationNodes.add(nn);
			} else {
				// rebuild list of possible incoming states for sub-states
				final List<String> subIncomingStateNames = new ArrayList<>();
				// Children inherit the composite's incoming names plus, if it is the start-state, the
				// ones inherited from above. Only the start child uses them.
				subIncomingStateNames.addAll(incomingStateNamesLocal);
				if (isStartState) {
					subIncomingStateNames.addAll(incomingStateNames);
				}

				// call this method recursive for sub-states with modified params
				final Boolean subIsHome = isStartState ? isHome || isHomeLocal : isHomeLocal;
				// The copy keeps the child list separate from the caller's roles list.
				String subViolation = violationLocal.isEmpty() ? violation : violationLocal;
				List<String> subRoles = new ArrayList<>();
				subRoles.addAll(rolesLocal.isEmpty() ? roles : rolesLocal);

				navigationNodes.addAll(this.buildNavigationNodes(subStates, defaultViolation, startStateIndexLocal, subIsHome, subRoles, subIncomingStateNames, subViolation));
			}
			localStateIndex++;
		}
		return navigationNodes;
	}

	/**
	 * Read all incoming state-names of given state (by henceforth transitions)
	 *
	 * @param state
	 *            given state
	 * @return List of incoming-state-names
	 */
	private List<String> readIncomingStateNames(final StateImpl state) {
		List<String> incomingStateNames = new ArrayList<>();

		for (Transition transition : state.getIncoming()) {
			// A composite source adds the names of all its leaf descendants, because only leaves
			// become locations.
			incomingStateNames.addAll(this.readLowestLevelChilds(transition.getSource()));
		}

		return incomingStateNames;
	}

	/**
	 * This method should gain source-states which have no sub-states on lowest level. Intermidiate-states can be left-out on incoming-states-definition.
	 *
	 * @param transitionSource
	 *            source-state of transition (transition points to current state)
	 * @return List
	 */
	private List<String> readLowestLevelChilds(final Vertex transitionSource) {
		List<String> lowestLevelChilds = new ArrayList<>();
		boolean hasSubStates = false;

		for (final Element element_lvl1 : transitionSource.getOwnedElement()) {
			if (element_lvl1 instanceof RegionImpl) {
				for (final Element element_lvl2 : element_lvl1.getOwnedElement()) {
					if (element_lvl2 instanceof StateImpl) {
						hasSubStates = true;
						StateImpl secondLevelState = (StateImpl) element_lvl2;
						lowestLevelChilds.addAll(this.readLowestLevelChilds(secondLevelState));
					}
				}
			}
		}

		// Unnamed leaf vertices such as pseudostates are left out of the incoming names.
		if (!hasSubStates && !transitionSource.getName().isEmpty()) {
			// if vertex have no sub-states on lowest nesting-level, add the current name which represent lowest-level-vertex
			lowestLevelChilds.add(transitionSource.getName());
		}

		return lowestLevelChilds;
	}

	/**
	 * Enables the action only when a State-Machine is selected
	 */
	@Override
	public void updateState() {
		// Disabled for empty selections and anything that is not a StateMachine, so the cast in
		// actionPerformed holds.
		if (this.getSelectedObject() != null) {
			if (this.getSelectedObject() instanceof StateMachine) {
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
			}
		} else {
			this.setEnabled(false);
		}
	}
}
