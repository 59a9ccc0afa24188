/*
 * Represents the logical negation of one condition formula and carries out every formula operation
 * by delegating to the wrapped subformula. The normalized and flattened flags are derived at
 * construction from the subformula. initialIsNormalized marks a negation normalized only when it
 * does not wrap a negation, Top or Bottom, because normalization folds negated Top and Bottom and
 * removes double negations. Normal-form sizes and iterations swap DNF and CNF and flip the
 * polarity, following De Morgan's laws. Rewriting methods return this instance whenever the
 * subformula comes back unchanged.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

public class NegatedConditionFormula extends ConditionFormula
{
    /**
     * The negated formula is never reassigned, so every rewrite builds a new negation instead of
     * changing this one.
     */
    protected final ConditionFormula subformula;
    
    /**
     * Derives both flags from the subformula, so callers outside the package cannot set them by
     * hand.
     */
    public NegatedConditionFormula(final ConditionFormula subformula)
    {
        this(initialIsNormalized(subformula), subformula);
    }
    
    /**
     * Used when the caller already knows the normalized flag, as normalizeImpl does after
     * normalizing the subformula; the flattened flag is still derived.
     */
    NegatedConditionFormula(final boolean isNormalized, final ConditionFormula subformula)
    {
        this(isNormalized, initialIsFlatened(isNormalized, subformula), subformula);
    }
    
    NegatedConditionFormula(final boolean isNormalized, final boolean isFlatened, final ConditionFormula subformula)
    {
        super(ConditionFormulaID.NEGATED, isNormalized, isFlatened);
        // Enforces the rule that a normalized negation over a flattened subformula must itself be
        // flagged flattened, which matches initialIsFlatened.
        assert !(isNormalized & !isFlatened & subformula.isFlatened);
        
        this.subformula = subformula;
    }
    
    protected static boolean initialIsNormalized(final ConditionFormula subformula)
    {
        // Precedence matters here: the comparison with false binds before the &. The result is
        // true only for a normalized subformula whose ID is none of NEGATED, TOP or BOTTOM; for
        // example, a negation of a normalized negation is not normalized, since normalizeImpl
        // would remove the double negation.
        return subformula.isNormalized &
                (((subformula.ID == ConditionFormulaID.NEGATED) ? true : false) |
                ((subformula.ID == ConditionFormulaID.TOP) ? true : false) |
                ((subformula.ID == ConditionFormulaID.BOTTOM) ? true : false)) == false;
    }
    
    protected static boolean initialIsFlatened(final boolean isNormalized, final ConditionFormula subformula)
    {
        
        // A negation counts as flattened only if it is normalized and its subformula is already
        // flattened; it adds no flattening of its own.
        return isNormalized & subformula.isFlatened;
    }
    
    public ConditionFormula subformula()
    {
        return subformula;
    }
    
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#normalizeImpl()
     */
    @Override
    protected ConditionFormula normalizeImpl()
    {
        assert !isNormalized;
        // (!T)= F
        // (!F)= T
        switch (subformula.ID)
        {
        case TOP:
            return Bottom;
            
        case BOTTOM:
            return Top;
            
        case ATOMIC:
        case CONJUNCTIVE:
        case DISJUNCTIVE:
        {
            // When the flags come from initialIsNormalized, a normalized atomic, conjunctive or
            // disjunctive subformula would already have made this negation normalized, so here the
            // subformula must be unnormalized.
            assert !subformula.isNormalized;
            
            // Calls normalizeImpl directly, relying on the assertion above. The result may
            // collapse to Top or Bottom or become a negation, so the outer negation is applied to
            // that result below.
            final ConditionFormula normalizedSubFormula = subformula.normalizeImpl();
            switch (normalizedSubFormula.ID)
            {
            case TOP:
                return Bottom;
                
            case BOTTOM:
                return Top;
                
            // For example, if the subformula normalizes to !a, this returns a, the operand of that
            // normalized negation.
            case NEGATED:
                // double negation
                return ((NegatedConditionFormula) normalizedSubFormula).subformula;
                
            case ATOMIC:
            case CONJUNCTIVE:
            case DISJUNCTIVE:
                // The normalized subformula is neither Top, Bottom nor a negation, so the new
                // negation can be flagged normalized; its flattened flag is derived from the
                // subformula.
                return new NegatedConditionFormula(true, normalizedSubFormula);
            }
            
            // Only reached if the normalized subformula has an ID not listed above; control then
            // falls through to the Error.
            break;
        }
        case NEGATED:
            // For !(!x) the result is x.normalize(), which goes through the public method because
            // x may or may not be normalized yet.
            return ((NegatedConditionFormula) subformula).subformula.normalize();
        } // switch
        
        // Reached for any subformula ID the switch does not cover.
        throw new Error("Forgotten Case");
    }
    
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#flatenImpl()
     */
    @Override
    protected ConditionFormula flatenImpl()
    {
        // Flattening is only valid after normalization and only on a negation not yet flattened.
        // The subformula must also be a normalized, unflattened non-negation.
        assert isNormalized;
        assert !isFlatened;
        assert subformula.ID != ConditionFormulaID.NEGATED;
        assert subformula.isNormalized;
        assert !subformula.isFlatened;

        // The result is marked normalized and flattened directly, skipping the derivation done in
        // the shorter constructors.
        return new NegatedConditionFormula(true, true, subformula.flatenImpl());
    }
    
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#DNFsize()
     */
    @Override
    public int DNFsize()
    {
        // By De Morgan's laws, negating a CNF with k clauses gives a DNF with k disjuncts, so the
        // DNF size here is the subformula's CNF size.
        return subformula.CNFsize();
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#DNFiteration()
     */
    @Override
    protected AbstractCollection<ConditionFormula> DNFiteration(final boolean positivePolarity)
    {
        // Negation flips the polarity and switches to the subformula's CNF iteration; a second
        // negation further down flips it back.
        return subformula.CNFiteration(!positivePolarity);
    }
    
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#CNFsize()
     */
    @Override
    public int CNFsize()
    {
        // Mirror of DNFsize: negating a DNF with k disjuncts gives a CNF with k clauses.
        return subformula.DNFsize();
    }

    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#CNFiteration()
     */
    @Override
    protected AbstractCollection<ConditionFormula> CNFiteration(final boolean positivePolarity)
    {
        return subformula.DNFiteration(!positivePolarity);
    }
    
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#containsNegation()
     */
    @Override
    public boolean containsNegation()
    {
        // Always true at this node, whatever the subformula contains.
        return true;
    }
 
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#containsConjunction()
     */
    @Override
    public boolean containsConjunction()
    {
        // Negation adds no connective of its own, so the presence of conjunction and disjunction
        // is decided by the subformula.
        return subformula.containsConjunction();
    }
    
    /* (non-Javadoc)
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula#containsDisjunction()
     */
    @Override
    public boolean containsDisjunction()
    {
        return subformula.containsDisjunction();
    }
    
    @Override
    public NegatedConditionFormula focus(final Filter<? super AtomicConditionFormula> topic)
    {
        // Starts at positive polarity; the overload flips it before recursing.
        return focus(topic, true);
    }
    
    @Override
    protected NegatedConditionFormula focus(final Filter<? super AtomicConditionFormula> topic, final boolean positivePolarity)
    {
        // The subformula is focused under the opposite polarity, because atoms under this negation
        // occur negated.
        final ConditionFormula subformula = this.subformula.focus(topic, !positivePolarity);
        // Identity comparison: an unchanged subformula returns this, so callers can detect no
        // change by reference. Otherwise the public constructor recomputes both flags.
        if (subformula == this.subformula)
            return this;
        else
            return new NegatedConditionFormula(subformula);
    }
    
    @Override
    public NegatedConditionFormula replaceAtomicFormula(final Adapter<AtomicConditionFormula, ? extends ConditionFormula> replacement)
    {
        // Same unchanged-means-this pattern as focus, also used by replaceAtomicTerm and
        // replaceTerm below.
        final ConditionFormula subformula = this.subformula.replaceAtomicFormula(replacement);
        if (subformula == this.subformula)
            return this;
        else
            return new NegatedConditionFormula(subformula);
    }
    
    @Override
    public NegatedConditionFormula replaceAtomicTerm(final Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement)
    {
        final ConditionFormula subformula = this.subformula.replaceAtomicTerm(replacement);
        if (subformula == this.subformula)
            return this;
        else
            return new NegatedConditionFormula(subformula);
    }
    
    @Override
    public NegatedConditionFormula replaceTerm(final Adapter<Term<?>, ? extends Term<?>> replacement)
    {
        final ConditionFormula subformula = this.subformula.replaceTerm(replacement);
        if (subformula == this.subformula)
            return this;
        else
            return new NegatedConditionFormula(subformula);
    }
    
    @Override
    protected void collectFormulas(final Filter<ConditionFormula> filter, final ArrayList<ConditionFormula> formulas)
    {
        // The base collection runs for this node before the subformula is visited, so whatever it
        // adds comes before the entries from the subtree.
        super.collectFormulas(filter, formulas);
        subformula.collectFormulas(filter, formulas);
    }
    
    @Override
    protected void collect(final Filter<Term<?>> filter, final ArrayList<Term<?>> terms)
    {
        // A negation holds no terms itself, so term collection passes straight to the subformula.
        subformula.collect(filter, terms);
        
    }
    
    @Override
    public void writeTo(final StringBuilder sb, final int indentDepth)
    {
        // Writes the ID and an opening brace, then the subformula one indent level deeper on its
        // own line, then a closing brace at this node's indent.
        SQL_QueryBuildHelper.indentTab(sb, indentDepth);
        sb.append(this.ID);
        sb.append("{\n");
        subformula.writeTo(sb, indentDepth+1);
        sb.append("\n");
        SQL_QueryBuildHelper.indentTab(sb, indentDepth);
        sb.append("}");
    }
}
