/*
 * Decides which optional or repeated tokens to write when a model is turned back into text under
 * the Dura grammar and the model alone cannot tell whether a sep, keyword or parenthesis was
 * present. init, run by injection, builds one alias per ambiguous grammar spot from the grammar
 * access. Later, emitUnassignedTokens compares each ambiguous syntax of a transition against those
 * aliases and routes it to the matching emit method. Every emit method, and the fallback, passes
 * the nodes found for that syntax to acceptNodes. getSepToken supplies the text of unassigned sep
 * rule calls, reusing parsed text when a node exists and "," otherwise.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.serializer;

import com.google.inject.Inject;

import de.pritatia.ifi.pms.cep.durang.xtext.services.DuraGrammarAccess;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.IGrammarAccess;
import org.eclipse.xtext.RuleCall;
import org.eclipse.xtext.nodemodel.INode;
import org.eclipse.xtext.serializer.analysis.GrammarAlias.AbstractElementAlias;
import org.eclipse.xtext.serializer.analysis.GrammarAlias.GroupAlias;
import org.eclipse.xtext.serializer.analysis.GrammarAlias.TokenAlias;
import org.eclipse.xtext.serializer.analysis.ISyntacticSequencerPDAProvider.ISynNavigable;
import org.eclipse.xtext.serializer.analysis.ISyntacticSequencerPDAProvider.ISynTransition;
import org.eclipse.xtext.serializer.sequencer.AbstractSyntacticSequencer;

/**
 * Keeps no state beyond the fields set in init, so every lookup below depends on init having run
 * with a DuraGrammarAccess before any serialization call reaches this object.
 */
@SuppressWarnings("all")
public class DuraSyntacticSequencer extends AbstractSyntacticSequencer {

	/**
	 * Set only in init by casting the injected IGrammarAccess; read by every alias builder and by
	 * getUnassignedRuleCallToken to recognise the sep rule.
	 */
	protected DuraGrammarAccess grammarAccess;
	/**
	 * Each alias field marks one grammar element whose presence the model cannot decide. The
	 * suffix follows the flags passed in init: _q is optional once, _a is zero or more, and _p is
	 * one or more, matching the syntax in each emit method's Javadoc.
	 */
	protected AbstractElementAlias match_ActionDefinition_SepParserRuleCall_5_1_q;
	protected AbstractElementAlias match_ActionDefinition_WITHKeyword_9_0_q;
	protected AbstractElementAlias match_ActionQuery_SepParserRuleCall_5_1_1_q;
	protected AbstractElementAlias match_AtomicAction_SepParserRuleCall_5_1_1_q;
	/**
	 * This alias and the next point at the same '(' keyword but differ in repetition, so a
	 * transition may carry either one and each needs its own field for the equals test to tell
	 * them apart.
	 */
	protected AbstractElementAlias match_AtomicExpression_LeftParenthesisKeyword_4_0_a;
	protected AbstractElementAlias match_AtomicExpression_LeftParenthesisKeyword_4_0_p;
	protected AbstractElementAlias match_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_a;
	protected AbstractElementAlias match_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_p;
	protected AbstractElementAlias match_Attribute_SepParserRuleCall_1_3_1_q;
	protected AbstractElementAlias match_CompositeAction_SepParserRuleCall_3_1_q;
	protected AbstractElementAlias match_CompositeQueryTerm_SepParserRuleCall_1_2_1_q;
	/**
	 * CompositeQuery has two separate optional sep elements, so it needs two fields; likewise
	 * SimplyfiedConjunctiveQuery further down.
	 */
	protected AbstractElementAlias match_CompositeQuery_SepParserRuleCall_0_3_1_q;
	protected AbstractElementAlias match_CompositeQuery_SepParserRuleCall_1_3_1_q;
	protected AbstractElementAlias match_ConstructTerm_SepParserRuleCall_2_1_1_q;
	protected AbstractElementAlias match_DeclarativeRule_SepParserRuleCall_4_1_1_q;
	protected AbstractElementAlias match_EventDefinition_SepParserRuleCall_5_1_q;
	protected AbstractElementAlias match_EventDefinition_WITHKeyword_8_0_q;
	protected AbstractElementAlias match_EventQuery_SepParserRuleCall_5_1_1_q;
	protected AbstractElementAlias match_InternalDeclarativeRule_SepParserRuleCall_4_1_1_q;
	/**
	 * One alias covers three keywords that appear or vanish together, built as a group in init
	 * rather than as a single token.
	 */
	protected AbstractElementAlias match_QuerySupplement___AggregateKeyword_2_6_0_LeftCurlyBracketKeyword_2_6_1_RightCurlyBracketKeyword_2_6_4__q;
	protected AbstractElementAlias match_SimplifiedAction_SepParserRuleCall_1_1_0_q;
	protected AbstractElementAlias match_SimplifiedConjunctiveFormula_AndKeyword_0_0_1_q;
	protected AbstractElementAlias match_SimplyfiedCompositeQuery_SepParserRuleCall_1_1_0_q;
	protected AbstractElementAlias match_SimplyfiedConjunctiveQuery_AndKeyword_0_1_q;
	protected AbstractElementAlias match_SimplyfiedConjunctiveQuery_SepParserRuleCall_0_3_1_q;
	protected AbstractElementAlias match_SimplyfiedConjunctiveQuery_SepParserRuleCall_1_3_1_q;
	protected AbstractElementAlias match_StateDefinition_SepParserRuleCall_5_1_q;
	protected AbstractElementAlias match_StateQuery_SepParserRuleCall_5_1_1_q;
	
	/**
	 * Guice calls this after construction. Until it runs, every alias field is null, and the
	 * equals calls in emitUnassignedTokens would throw NullPointerException.
	 */
	@Inject
	protected void init(IGrammarAccess access) {
		// A grammar access of another type fails here with ClassCastException, since every getter
		// used below belongs to the Dura grammar access.
		grammarAccess = (DuraGrammarAccess) access;
		// TokenAlias takes (many, optional, element). With false, true the element may be left out
		// but not repeated, which gives the sep? form named in the matching Javadoc.
		match_ActionDefinition_SepParserRuleCall_5_1_q = new TokenAlias(false, true, grammarAccess.getActionDefinitionAccess().getSepParserRuleCall_5_1());
		match_ActionDefinition_WITHKeyword_9_0_q = new TokenAlias(false, true, grammarAccess.getActionDefinitionAccess().getWITHKeyword_9_0());
		match_ActionQuery_SepParserRuleCall_5_1_1_q = new TokenAlias(false, true, grammarAccess.getActionQueryAccess().getSepParserRuleCall_5_1_1());
		match_AtomicAction_SepParserRuleCall_5_1_1_q = new TokenAlias(false, true, grammarAccess.getAtomicActionAccess().getSepParserRuleCall_5_1_1());
		// With true, true the keyword may repeat or be absent, giving '('*. The next line uses
		// true, false, which keeps repetition but drops the empty case, giving '('+.
		match_AtomicExpression_LeftParenthesisKeyword_4_0_a = new TokenAlias(true, true, grammarAccess.getAtomicExpressionAccess().getLeftParenthesisKeyword_4_0());
		match_AtomicExpression_LeftParenthesisKeyword_4_0_p = new TokenAlias(true, false, grammarAccess.getAtomicExpressionAccess().getLeftParenthesisKeyword_4_0());
		match_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_a = new TokenAlias(true, true, grammarAccess.getAtomicTupleConstraintExpressionAccess().getLeftParenthesisKeyword_5_0());
		match_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_p = new TokenAlias(true, false, grammarAccess.getAtomicTupleConstraintExpressionAccess().getLeftParenthesisKeyword_5_0());
		match_Attribute_SepParserRuleCall_1_3_1_q = new TokenAlias(false, true, grammarAccess.getAttributeAccess().getSepParserRuleCall_1_3_1());
		match_CompositeAction_SepParserRuleCall_3_1_q = new TokenAlias(false, true, grammarAccess.getCompositeActionAccess().getSepParserRuleCall_3_1());
		match_CompositeQueryTerm_SepParserRuleCall_1_2_1_q = new TokenAlias(false, true, grammarAccess.getCompositeQueryTermAccess().getSepParserRuleCall_1_2_1());
		match_CompositeQuery_SepParserRuleCall_0_3_1_q = new TokenAlias(false, true, grammarAccess.getCompositeQueryAccess().getSepParserRuleCall_0_3_1());
		match_CompositeQuery_SepParserRuleCall_1_3_1_q = new TokenAlias(false, true, grammarAccess.getCompositeQueryAccess().getSepParserRuleCall_1_3_1());
		match_ConstructTerm_SepParserRuleCall_2_1_1_q = new TokenAlias(false, true, grammarAccess.getConstructTermAccess().getSepParserRuleCall_2_1_1());
		match_DeclarativeRule_SepParserRuleCall_4_1_1_q = new TokenAlias(false, true, grammarAccess.getDeclarativeRuleAccess().getSepParserRuleCall_4_1_1());
		match_EventDefinition_SepParserRuleCall_5_1_q = new TokenAlias(false, true, grammarAccess.getEventDefinitionAccess().getSepParserRuleCall_5_1());
		// Same optional-once form as the sep aliases, applied to the 'WITH' keyword of
		// EventDefinition; ActionDefinition has its own 'WITH' alias above.
		match_EventDefinition_WITHKeyword_8_0_q = new TokenAlias(false, true, grammarAccess.getEventDefinitionAccess().getWITHKeyword_8_0());
		match_EventQuery_SepParserRuleCall_5_1_1_q = new TokenAlias(false, true, grammarAccess.getEventQueryAccess().getSepParserRuleCall_5_1_1());
		match_InternalDeclarativeRule_SepParserRuleCall_4_1_1_q = new TokenAlias(false, true, grammarAccess.getInternalDeclarativeRuleAccess().getSepParserRuleCall_4_1_1());
		// The outer GroupAlias is optional but not repeatable, while each inner TokenAlias uses
		// false, false, so the three keywords are mandatory inside the group. The whole (
		// 'AGGREGATE' '{' '}' ) is therefore written either complete or not at all.
		match_QuerySupplement___AggregateKeyword_2_6_0_LeftCurlyBracketKeyword_2_6_1_RightCurlyBracketKeyword_2_6_4__q = new GroupAlias(false, true, new TokenAlias(false, false, grammarAccess.getQuerySupplementAccess().getAggregateKeyword_2_6_0()), new TokenAlias(false, false, grammarAccess.getQuerySupplementAccess().getLeftCurlyBracketKeyword_2_6_1()), new TokenAlias(false, false, grammarAccess.getQuerySupplementAccess().getRightCurlyBracketKeyword_2_6_4()));
		match_SimplifiedAction_SepParserRuleCall_1_1_0_q = new TokenAlias(false, true, grammarAccess.getSimplifiedActionAccess().getSepParserRuleCall_1_1_0());
		// This 'AND' alias comes from the SimplifiedConjunctiveFormula access and is distinct from
		// the SimplyfiedConjunctiveQuery 'AND' built two lines below, so each is matched
		// separately.
		match_SimplifiedConjunctiveFormula_AndKeyword_0_0_1_q = new TokenAlias(false, true, grammarAccess.getSimplifiedConjunctiveFormulaAccess().getAndKeyword_0_0_1());
		match_SimplyfiedCompositeQuery_SepParserRuleCall_1_1_0_q = new TokenAlias(false, true, grammarAccess.getSimplyfiedCompositeQueryAccess().getSepParserRuleCall_1_1_0());
		match_SimplyfiedConjunctiveQuery_AndKeyword_0_1_q = new TokenAlias(false, true, grammarAccess.getSimplyfiedConjunctiveQueryAccess().getAndKeyword_0_1());
		match_SimplyfiedConjunctiveQuery_SepParserRuleCall_0_3_1_q = new TokenAlias(false, true, grammarAccess.getSimplyfiedConjunctiveQueryAccess().getSepParserRuleCall_0_3_1());
		match_SimplyfiedConjunctiveQuery_SepParserRuleCall_1_3_1_q = new TokenAlias(false, true, grammarAccess.getSimplyfiedConjunctiveQueryAccess().getSepParserRuleCall_1_3_1());
		match_StateDefinition_SepParserRuleCall_5_1_q = new TokenAlias(false, true, grammarAccess.getStateDefinitionAccess().getSepParserRuleCall_5_1());
		match_StateQuery_SepParserRuleCall_5_1_1_q = new TokenAlias(false, true, grammarAccess.getStateQueryAccess().getSepParserRuleCall_5_1_1());
	}
	
	/**
	 * Called for rule calls that assign nothing to the model, so the text cannot be taken from a
	 * feature value and must be chosen here.
	 */
	@Override
	protected String getUnassignedRuleCallToken(EObject semanticObject, RuleCall ruleCall, INode node) {
		// Compared by reference, so the RuleCall must point at the same rule object this
		// grammarAccess returns; any other rule, including one from a different grammar instance,
		// falls through to the empty result.
		if(ruleCall.getRule() == grammarAccess.getSepRule())
			return getSepToken(semanticObject, ruleCall, node);
		// Every unassigned rule call other than sep contributes no text at all.
		return "";
	}
	
	/**
	 * Unassigned rule call to sep; defaults to ',' when there is no node.
	 */
	protected String getSepToken(EObject semanticObject, RuleCall ruleCall, INode node) {
		// When the object was parsed, the node holds the text actually read, so whatever sep stood
		// in the input is written again unchanged.
		if (node != null)
			return getTokenText(node);
		// A model built in code has no node here, so every sep it needs is written as ",".
		return ",";
	}
	
	/**
	 * Receives one transition between two emitted elements; fromNode and toNode bound the stretch
	 * of the node model that belongs to it.
	 */
	@Override
	protected void emitUnassignedTokens(EObject semanticObject, ISynTransition transition, INode fromNode, INode toNode) {
		// Without ambiguous syntaxes the grammar fixes the tokens on its own, so nothing needs
		// deciding and no nodes are collected.
		if (transition.getAmbiguousSyntaxes().isEmpty()) return;
		// Collected once per transition and shared by all of its ambiguous syntaxes, each of which
		// then takes its own subset in the loop.
		List<INode> transitionNodes = collectNodes(fromNode, toNode);
		for (AbstractElementAlias syntax : transition.getAmbiguousSyntaxes()) {
			// Narrows the shared list to the nodes belonging to this syntax, so each emit method
			// sees only its own tokens.
			List<INode> syntaxNodes = getNodesFor(transitionNodes, syntax);
			// The first field that equals the syntax wins. A syntax that matches no field reaches
			// the final else, which calls acceptNodes directly, the same call every emit method
			// makes. To change the output for one ambiguous spot, override its emit method.
			if(match_ActionDefinition_SepParserRuleCall_5_1_q.equals(syntax))
				emit_ActionDefinition_SepParserRuleCall_5_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_ActionDefinition_WITHKeyword_9_0_q.equals(syntax))
				emit_ActionDefinition_WITHKeyword_9_0_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_ActionQuery_SepParserRuleCall_5_1_1_q.equals(syntax))
				emit_ActionQuery_SepParserRuleCall_5_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_AtomicAction_SepParserRuleCall_5_1_1_q.equals(syntax))
				emit_AtomicAction_SepParserRuleCall_5_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_AtomicExpression_LeftParenthesisKeyword_4_0_a.equals(syntax))
				emit_AtomicExpression_LeftParenthesisKeyword_4_0_a(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_AtomicExpression_LeftParenthesisKeyword_4_0_p.equals(syntax))
				emit_AtomicExpression_LeftParenthesisKeyword_4_0_p(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_a.equals(syntax))
				emit_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_a(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_p.equals(syntax))
				emit_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_p(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_Attribute_SepParserRuleCall_1_3_1_q.equals(syntax))
				emit_Attribute_SepParserRuleCall_1_3_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_CompositeAction_SepParserRuleCall_3_1_q.equals(syntax))
				emit_CompositeAction_SepParserRuleCall_3_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_CompositeQueryTerm_SepParserRuleCall_1_2_1_q.equals(syntax))
				emit_CompositeQueryTerm_SepParserRuleCall_1_2_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_CompositeQuery_SepParserRuleCall_0_3_1_q.equals(syntax))
				emit_CompositeQuery_SepParserRuleCall_0_3_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_CompositeQuery_SepParserRuleCall_1_3_1_q.equals(syntax))
				emit_CompositeQuery_SepParserRuleCall_1_3_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_ConstructTerm_SepParserRuleCall_2_1_1_q.equals(syntax))
				emit_ConstructTerm_SepParserRuleCall_2_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_DeclarativeRule_SepParserRuleCall_4_1_1_q.equals(syntax))
				emit_DeclarativeRule_SepParserRuleCall_4_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_EventDefinition_SepParserRuleCall_5_1_q.equals(syntax))
				emit_EventDefinition_SepParserRuleCall_5_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_EventDefinition_WITHKeyword_8_0_q.equals(syntax))
				emit_EventDefinition_WITHKeyword_8_0_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_EventQuery_SepParserRuleCall_5_1_1_q.equals(syntax))
				emit_EventQuery_SepParserRuleCall_5_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_InternalDeclarativeRule_SepParserRuleCall_4_1_1_q.equals(syntax))
				emit_InternalDeclarativeRule_SepParserRuleCall_4_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_QuerySupplement___AggregateKeyword_2_6_0_LeftCurlyBracketKeyword_2_6_1_RightCurlyBracketKeyword_2_6_4__q.equals(syntax))
				emit_QuerySupplement___AggregateKeyword_2_6_0_LeftCurlyBracketKeyword_2_6_1_RightCurlyBracketKeyword_2_6_4__q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_SimplifiedAction_SepParserRuleCall_1_1_0_q.equals(syntax))
				emit_SimplifiedAction_SepParserRuleCall_1_1_0_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_SimplifiedConjunctiveFormula_AndKeyword_0_0_1_q.equals(syntax))
				emit_SimplifiedConjunctiveFormula_AndKeyword_0_0_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_SimplyfiedCompositeQuery_SepParserRuleCall_1_1_0_q.equals(syntax))
				emit_SimplyfiedCompositeQuery_SepParserRuleCall_1_1_0_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_SimplyfiedConjunctiveQuery_AndKeyword_0_1_q.equals(syntax))
				emit_SimplyfiedConjunctiveQuery_AndKeyword_0_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_SimplyfiedConjunctiveQuery_SepParserRuleCall_0_3_1_q.equals(syntax))
				emit_SimplyfiedConjunctiveQuery_SepParserRuleCall_0_3_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_SimplyfiedConjunctiveQuery_SepParserRuleCall_1_3_1_q.equals(syntax))
				emit_SimplyfiedConjunctiveQuery_SepParserRuleCall_1_3_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_StateDefinition_SepParserRuleCall_5_1_q.equals(syntax))
				emit_StateDefinition_SepParserRuleCall_5_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_StateQuery_SepParserRuleCall_5_1_1_q.equals(syntax))
				emit_StateQuery_SepParserRuleCall_5_1_1_q(semanticObject, getLastNavigableState(), syntaxNodes);
			else acceptNodes(getLastNavigableState(), syntaxNodes);
		}
	}

	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_ActionDefinition_SepParserRuleCall_5_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Writes the nodes found for ActionDefinition's optional sep. Deciding whether a sep
		// appears belongs here; getSepToken only chooses its text.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     'WITH'?
	 */
	protected void emit_ActionDefinition_WITHKeyword_9_0_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Hands over the nodes for the optional 'WITH' of ActionDefinition, so a parsed model
		// keeps whichever form the nodes record.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_ActionQuery_SepParserRuleCall_5_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_AtomicAction_SepParserRuleCall_5_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Same pass-through for AtomicAction's optional sep; the state argument is the base
		// class's last navigable state, not the transition given to emitUnassignedTokens.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     '('*
	 */
	protected void emit_AtomicExpression_LeftParenthesisKeyword_4_0_a(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// For '('* the list may hold any number of parenthesis nodes, including none, and all of
		// them go to acceptNodes in one call.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     '('+
	 */
	protected void emit_AtomicExpression_LeftParenthesisKeyword_4_0_p(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// The one-or-more form differs from the method above only in which alias selects it; both
		// pass their list on unchanged.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     '('*
	 */
	protected void emit_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_a(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// AtomicTupleConstraintExpression mirrors AtomicExpression, with its own zero-or-more '('
		// alias and method.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     '('+
	 */
	protected void emit_AtomicTupleConstraintExpression_LeftParenthesisKeyword_5_0_p(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// One-or-more '(' for AtomicTupleConstraintExpression, again passed through without
		// change.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_Attribute_SepParserRuleCall_1_3_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Optional sep inside Attribute; any text it receives comes from getSepToken.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_CompositeAction_SepParserRuleCall_3_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_CompositeQueryTerm_SepParserRuleCall_1_2_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_CompositeQuery_SepParserRuleCall_0_3_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// The first of CompositeQuery's two optional seps; overriding it leaves the second one,
		// handled below, untouched.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_CompositeQuery_SepParserRuleCall_1_3_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// The second CompositeQuery sep, matched by its own alias and so kept apart from the one
		// above.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_ConstructTerm_SepParserRuleCall_2_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_DeclarativeRule_SepParserRuleCall_4_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_EventDefinition_SepParserRuleCall_5_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// EventDefinition's optional sep, parallel to the ActionDefinition method near the top.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     'WITH'?
	 */
	protected void emit_EventDefinition_WITHKeyword_8_0_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Optional 'WITH' for EventDefinition, passed through like its ActionDefinition
		// counterpart.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_EventQuery_SepParserRuleCall_5_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_InternalDeclarativeRule_SepParserRuleCall_4_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     ( 'AGGREGATE' '{' '}' )?
	 */
	protected void emit_QuerySupplement___AggregateKeyword_2_6_0_LeftCurlyBracketKeyword_2_6_1_RightCurlyBracketKeyword_2_6_4__q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// The list may span all three keywords of the group, and they are handled together in one
		// call, since the group alias never splits them.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_SimplifiedAction_SepParserRuleCall_1_1_0_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     'AND'?
	 */
	protected void emit_SimplifiedConjunctiveFormula_AndKeyword_0_0_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Optional 'AND' of SimplifiedConjunctiveFormula; whether the keyword reappears follows
		// the nodes handed over.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_SimplyfiedCompositeQuery_SepParserRuleCall_1_1_0_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     'AND'?
	 */
	protected void emit_SimplyfiedConjunctiveQuery_AndKeyword_0_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Optional 'AND' of SimplyfiedConjunctiveQuery, kept separate from the formula's 'AND'
		// above by its own alias.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_SimplyfiedConjunctiveQuery_SepParserRuleCall_0_3_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// First of the two optional seps in SimplyfiedConjunctiveQuery.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_SimplyfiedConjunctiveQuery_SepParserRuleCall_1_3_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Second optional sep of SimplyfiedConjunctiveQuery, selected only by its own alias field.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_StateDefinition_SepParserRuleCall_5_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// StateDefinition's optional sep, following the same pass-through as the other
		// definitions.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * Ambiguous syntax:
	 *     sep?
	 */
	protected void emit_StateQuery_SepParserRuleCall_5_1_1_q(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// The last alias in the dispatch chain; like every method above, it adds no choice of its
		// own beyond acceptNodes.
		acceptNodes(transition, nodes);
	}
	
	
}
