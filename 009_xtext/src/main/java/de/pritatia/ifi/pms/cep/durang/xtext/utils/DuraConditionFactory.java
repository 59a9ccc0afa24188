/*
 * Builds Dura condition and expression AST nodes, each created fresh through
 * DuraFactoryImpl.eINSTANCE with no state kept between calls, so the methods can be called in any
 * order and nested freely, e.g. lt(plus(a, b), end(c)). The comparison, arithmetic and begin/end
 * builders go through three private helpers that set an operator string or enum and deep-copy both
 * operands with EcoreUtil.copy. time, id, init and req also copy their reference. ref, least,
 * greatest, iv and and attach their arguments as given instead of copying them.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BinaryOperation;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clocks;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Expression;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IdentifierOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Interval;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpIdentifier;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpTimepoint;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This class defines factory methods for condition and expression AST classes in the Dura language.
 * Several methods copy their operands since an EObject can only have one container.
 */
public class DuraConditionFactory {
  /**
   * Sets the given query as the reference target without copying it; the static argument type
   * picks this overload or the event one, which yields a stream reference or an event reference.
   */
  public static StreamReference ref(final AtomicQuery query) {
    final StreamReference ref = DuraFactoryImpl.eINSTANCE.createStreamReference();
    ref.setRef(query);
    return ref;
  }
  
  public static EventReference ref(final EventQuery query) {
    final EventReference ref = DuraFactoryImpl.eINSTANCE.createEventReference();
    ref.setRef(query);
    return ref;
  }
  
  /**
   * Creates a clock term whose value is SEQUENCE; timeNow differs only in using SYSTEM_TIME.
   */
  public static Clock sequenceNext() {
    final Clock clock = DuraFactoryImpl.eINSTANCE.createClock();
    clock.setValue(Clocks.SEQUENCE);
    return clock;
  }

  public static Clock timeNow() {
    final Clock clock = DuraFactoryImpl.eINSTANCE.createClock();
    clock.setValue(Clocks.SYSTEM_TIME);
    return clock;
  }
  
  /**
   * The operator is stored as a plain string, so plus yields "+" and minus "-" on a
   * BinaryOperation that is returned typed as Expression.
   */
  public static Expression plus(final Expression left, final Expression right) {
    return binaryOp(left, right, "+");
  }
  
  public static Expression minus(final Expression left, final Expression right) {
    return binaryOp(left, right, "-");
  }
  
  /**
   * Wraps a copy of the operand in a TimepointOp marked BEGIN; end does the same with END.
   */
  public static TimepointOp begin(final Expression expr) {
    return timepointOp(expr, OpTimepoint.BEGIN);
  }
  
  public static TimepointOp end(final Expression expr) {
    return timepointOp(expr, OpTimepoint.END);
  }
  
  /**
   * The four IdentifierOp builders differ only in the OpIdentifier they set; each stores a deep
   * copy of the reference, so the caller's Reference stays where it is and can be passed again.
   */
  public static IdentifierOp time(final Reference ref) {
    final IdentifierOp op = DuraFactoryImpl.eINSTANCE.createIdentifierOp();
    op.setOp(OpIdentifier.TIME);
    op.setRef(EcoreUtil.copy(ref));
    return op;
  }
  
  public static IdentifierOp id(final Reference ref) {
    final IdentifierOp op = DuraFactoryImpl.eINSTANCE.createIdentifierOp();
    op.setOp(OpIdentifier.ID);
    op.setRef(EcoreUtil.copy(ref));
    return op;
  }
  
  public static IdentifierOp init(final Reference ref) {
    final IdentifierOp op = DuraFactoryImpl.eINSTANCE.createIdentifierOp();
    op.setOp(OpIdentifier.INITATED);
    op.setRef(EcoreUtil.copy(ref));
    return op;
  }
  
  public static IdentifierOp req(final Reference ref) {
    final IdentifierOp op = DuraFactoryImpl.eINSTANCE.createIdentifierOp();
    op.setOp(OpIdentifier.REQUESTED);
    op.setRef(EcoreUtil.copy(ref));
    return op;
  }
  
  /**
   * Operands are added in the collection's iteration order and are not copied; greatest is the
   * same with the operator string "greatest".
   */
  public static ChoiceOp least(final Collection<? extends Expression> args) {
    final ChoiceOp op = DuraFactoryImpl.eINSTANCE.createChoiceOp();
    op.setOp("least");
    op.getOperands().addAll(args);
    return op;
  }
  
  public static ChoiceOp greatest(final Collection<? extends Expression> args) {
    final ChoiceOp op = DuraFactoryImpl.eINSTANCE.createChoiceOp();
    op.setOp("greatest");
    op.getOperands().addAll(args);
    return op;
  }

  /**
   * Both bounds are set directly rather than copied.
   */
  public static Interval iv(final Expression begin, final Expression end) {
    final Interval iv = DuraFactoryImpl.eINSTANCE.createInterval();
    iv.setBegin(begin);
    iv.setEnd(end);
    return iv;
  }
  
  /**
   * Comparison builders pass their operator text to binary; the offered operators are <, <=, > and
   * =.
   */
  public static AtomicConditionFormula lt(final Expression left, final Expression right) {
    return binary(left, right, "<");
  }

  public static AtomicConditionFormula le(final Expression left, final Expression right) {
    return binary(left, right, "<=");
  }
  
  public static AtomicConditionFormula gt(final Expression left, final Expression right) {
    return binary(left, right, ">");
  }
  
  public static AtomicConditionFormula eq(final Expression left, final Expression right) {
    return binary(left, right, "=");
  }
  
  /**
   * The subformulas keep the argument order; calling and() with no arguments yields a conjunction
   * with an empty subformula list.
   */
  public static ConjunctiveFormula and(final ConditionFormula... conditions) {
    final ConjunctiveFormula conj = DuraFactoryImpl.eINSTANCE.createConjunctiveFormula();
    conj.getSubformulas().addAll(Arrays.asList(conditions));
    return conj;
  }
  
  /**
   * Copies both sides before attaching them, so the same Expression can appear in several
   * formulas, such as one bound compared in both lt and gt.
   */
  private static AtomicConditionFormula binary(
      final Expression left, final Expression right, final String feature) {
    final AtomicConditionFormula atom = DuraFactoryImpl.eINSTANCE.createAtomicConditionFormula();
    atom.setLeft(EcoreUtil.copy(left));
    atom.setRight(EcoreUtil.copy(right));
    atom.setFeature(feature);
    return atom;
  }
  
  private static TimepointOp timepointOp(final Expression expr, final OpTimepoint feature) {
    final TimepointOp op = DuraFactoryImpl.eINSTANCE.createTimepointOp();
    op.setOp(feature);
    op.setOperand(EcoreUtil.copy(expr));
    return op;
  }
  
  private static Expression binaryOp(
      final Expression left, final Expression right, final String feature) {
    final BinaryOperation op = DuraFactoryImpl.eINSTANCE.createBinaryOperation();
    op.setFeature(feature);
    op.setLeftOperand(EcoreUtil.copy(left));
    op.setRightOperand(EcoreUtil.copy(right));
    return op;
  }
}
