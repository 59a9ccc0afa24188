/*
 * Shared base for formulas built from an ordered array of child formulas, such as conjunctions and
 * disjunctions. Name collection, term collection and both term-replacement methods recurse into
 * every child in array order. Replacement rebuilds the node through the subclass's newFormula only
 * when some child changed, so untouched subtrees keep their identity. writeTo renders the node and
 * its children as an indented tree with braces.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

/**
 * A temporal relation formula that is composed of subformulas.
 *
 */
public abstract class CompositeTemporalRelationFormula extends TemporalRelationFormula {

    /**
     * Kept as the constructor received it, without a copy; the methods here never write to it and
     * build a fresh array when a child changes.
     */
    protected final TemporalRelationFormula[] subformulas;

    CompositeTemporalRelationFormula(ConditionFormulaID ID, boolean isNormalized, boolean isFlatened, TemporalRelationFormula... subformulas) {
        super(ID, isNormalized, isFlatened);

        this.subformulas = subformulas;
    }

    // ////////////////////////////////////////////////
    // access methods
    // ////////////////////////////////////////////////

    public FixedArray<TemporalRelationFormula> subFormulas() {
        return new FixedArray<>(false, subformulas);
    }

    @Override
    protected void VariableNames(ArrayList<String> names) {
        // Every child appends into the same list, so names come out in child order.
        for (TemporalRelationFormula c : subformulas) {
            c.VariableNames(names);
        }
    }

    @Override
    protected void AttributeNames(ArrayList<String> names) {
        for (TemporalRelationFormula c : subformulas) {
            c.AttributeNames(names);
        }
    }

    // ////////////////////////////////////////////////
    // predicate methods
    // ////////////////////////////////////////////////

    @Override
    protected void collect(final Filter<Term<?>> filter, final ArrayList<Term<?>> temp) {
        // All children add their matches for the filter into one shared result list.
        for (TemporalRelationFormula c : subformulas) {
            c.collect(filter, temp);
        }
    }

    @Override
    public TemporalRelationFormula replaceAtomicTerm(final Adapter<? super AtomicTerm<?>, ? extends Term<?>> adapter) {
        boolean changed = false;
        // A fresh array is filled even when nothing changes, and in that case it is simply
        // discarded.
        final TemporalRelationFormula[] subformulas = new TemporalRelationFormula[this.subformulas.length];
        for (int i = 0; i < subformulas.length; i++) {
            subformulas[i] = this.subformulas[i].replaceAtomicTerm(adapter);
            // This is a reference comparison, so a child that returns itself counts as unchanged;
            // in AND(a, b) where only b is affected, the result is a new conjunction of a and the
            // new b.
            if (subformulas[i] != this.subformulas[i]) {
                changed = true;
            }
        }
        if (changed) {
            // newFormula keeps this node's connective, so a conjunction stays a conjunction, and
            // the public constructor it calls recomputes the flags for the new children.
            return newFormula(subformulas);
        }
        //nothing changed
        return this;
    }

    @Override
    public TemporalRelationFormula replaceTerm(final Adapter<Term<?>, ? extends Term<?>> adapter) {
        boolean changed = false;
        final TemporalRelationFormula[] subformulas = new TemporalRelationFormula[this.subformulas.length];
        for (int i = 0; i < subformulas.length; i++) {
            // Follows the same scheme as replaceAtomicTerm, except that the adapter is applied to
            // every term rather than only to atomic ones.
            subformulas[i] = this.subformulas[i].replaceTerm(adapter);
            if (subformulas[i] != this.subformulas[i]) {
                changed = true;
            }
        }
        if (changed) {
            return newFormula(subformulas);
        }
        //nothing changed
        return this;
    }

    /**
     * Each subclass builds a node of its own kind from the given children.
     */
    protected abstract CompositeTemporalRelationFormula newFormula(TemporalRelationFormula[] subformulas);

    // ////////////////////////////////////////////////
    // toString
    // ////////////////////////////////////////////////

    @Override
    public void writeTo(final StringBuilder sb, final int indentDepth) {
        SQL_QueryBuildHelper.indentTab(sb, indentDepth);
        sb.append(ID.toString());

        // For children a and b at depth 0 the output is ID{, a newline, a and b written at depth 1
        // and separated by a comma and newline, then a newline and } at depth 0; a node with no
        // children prints ID{} on one line.
        if (subformulas.length > 0) {
            sb.append("{\n");

            for (ConditionFormula c : subformulas) {
                c.writeTo(sb, indentDepth + 1);

                sb.append(",\n");
            }
            //cut last comma
            sb.setLength(sb.length() - ",\n".length());

            // The comma and newline after the last child were just removed, so this newline ends
            // the last child's text before the closing brace is indented back to this node's
            // depth.
            sb.append("\n");
            SQL_QueryBuildHelper.indentTab(sb, indentDepth);
            sb.append("}");
        } else {
            sb.append("{}");
        }
    }
}
