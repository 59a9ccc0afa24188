/*
 * Represents a conjunction of any number of temporal relation formulas and builds its normal
 * forms. The public constructors derive the isNormalized and isFlatened flags from the children,
 * while the package-private ones take precomputed flags that assertions check against the same
 * rules. Normalization drops Top children, collapses to Bottom on any Bottom child and unwraps
 * zero or one remaining child; flattening then inlines nested conjunctions. The DNF expansion
 * takes the Cartesian product of the children's clause collections and the CNF expansion
 * concatenates them, while simpleForm and the DNF expansion switch to a disjunction under negative
 * polarity.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.java.lang.iteration.ComposedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.FixedCrossProductArrayIterator;
import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.adaption.FixedIteratorAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;

/**
 * A condition that is a (possibly empty) conjunction of conditions.
 *
 */
public class ConjunctiveTemporalRelationFormula extends CompositeTemporalRelationFormula {

    // ////////////////////////////////////////////////
    // Construction methods
    // ////////////////////////////////////////////////

    /**
     * creates a new {@link ConjunctiveTemporalRelationFormula}.
     *
     * @param subConditions the subformulas for this conjunction
     */
    public ConjunctiveTemporalRelationFormula(Collection<? extends TemporalRelationFormula> subConditions) {
        this(subConditions.toArray(new TemporalRelationFormula[subConditions.size()]));
    }

    /**
     * creates a new {@link ConjunctiveTemporalRelationFormula}.
     *
     * @param subConditions the subformulas for this conjunction
     */
    public ConjunctiveTemporalRelationFormula(TemporalRelationFormula... subConditions) {
        // AND(a, b) whose two children are normalized and neither Top nor Bottom counts as
        // normalized; AND(a) or AND() never does.
        this(initialIsNormalized(subConditions), subConditions);
    }

    ConjunctiveTemporalRelationFormula(boolean isNormalized, TemporalRelationFormula... subConditions) {
        this(isNormalized, initialIsFlatened(isNormalized, subConditions), subConditions);
    }

    ConjunctiveTemporalRelationFormula(boolean isNormalized, boolean isFlatened, TemporalRelationFormula... subConditions) {
        super(ConditionFormulaID.CONJUNCTIVE, isNormalized, isFlatened, subConditions);

        // These checks make sure that flags precomputed by a package-private caller match what the
        // public constructors would derive.
        assert isNormalized == initialIsNormalized(subConditions);
        assert isFlatened == initialIsFlatened(isNormalized, subConditions);
    }

    /**
     * computes the {@link TemporalRelationFormula#isNormalized} field
     *
     * @param subConditions the subformulas of this composition
     *
     * @return the correct {@link TemporalRelationFormula#isNormalized} field
     */
    protected static boolean initialIsNormalized(TemporalRelationFormula... subConditions) {
        // A conjunction with zero or one child is not in normal form, because normalizeImpl would
        // replace it by Top or by its only child.
        if (subConditions.length < 2) {
            return false;
        } else {
            for (TemporalRelationFormula c : subConditions) {
                // The non-short-circuit | evaluates all three tests; a Top or Bottom child, or any
                // child not yet normalized, means normalizeImpl still has work to do.
                if (c.ID == ConditionFormulaID.TOP | c.ID == ConditionFormulaID.BOTTOM | !c.isNormalized) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * computes the {@link TemporalRelationFormula#isFlatened} field
     *
     * @param subConditions the subformulas for this conjunction
     *
     * @return the correct {@link TemporalRelationFormula#isFlatened} field
     */
    protected static boolean initialIsFlatened(boolean isNormalized, TemporalRelationFormula... subConditions) {
        if (isNormalized) {
            for (TemporalRelationFormula c : subConditions) {
                // A normalized conjunction is flattened only when every child is flattened and
                // none is itself a conjunction; AND(a, AND(b, c)) fails this test, while AND(a,
                // OR(b, c)) can pass it.
                if (!c.isFlatened | c.ID == ConditionFormulaID.CONJUNCTIVE) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    // ////////////////////////////////////////////////
    // normal form methods
    // ////////////////////////////////////////////////

    @Override
    protected TemporalRelationFormula simpleForm(final boolean positivePolarity) {
        TemporalRelationFormula[] subformulas;
        boolean changed = false;

        subformulas = new TemporalRelationFormula[this.subformulas.length];
        for (int i = 0; i < this.subformulas.length; i++) {
            // Each child is simplified with the same polarity, so under negative polarity each
            // child carries the pushed-down negation.
            subformulas[i] = this.subformulas[i].simpleForm(positivePolarity);

            changed |= subformulas[i] != this.subformulas[i];
        }

        if (positivePolarity) {
            if (changed) {
                return new ConjunctiveTemporalRelationFormula(subformulas);
            } else {
                return this;
            }
        } else {
            // Negative polarity applies De Morgan's law, so not(a and b) becomes (not a) or (not
            // b), built from the already negated children; a new node is created here even if
            // nothing changed.
            return new DisjunctiveTemporalRelationFormula(subformulas);
        }
    }

    @Override
    protected TemporalRelationFormula normalizeImpl() {
        final ArrayList<TemporalRelationFormula> new_subformulas = new ArrayList<>(subformulas.length);

        for (TemporalRelationFormula c : subformulas) {
            TemporalRelationFormula normalizedChild = c.normalize();

            //operand is absorbing
            if (normalizedChild.ID == ConditionFormulaID.TOP) {
                // Top is neutral in a conjunction and is dropped, so AND(Top, a, b) normalizes to
                // AND(a, b).
                continue;
            } else if (normalizedChild.ID == ConditionFormulaID.BOTTOM) {
                // Any Bottom child makes the whole conjunction false, and the remaining children
                // are not examined.
                return Bottom;
            }

            new_subformulas.add(normalizedChild);
        }
        // Every child was Top, or there were none, and an empty conjunction is true.
        if (new_subformulas.size() == 0) {
            return Top;
        } else if (new_subformulas.size() == 1) {
            // A single surviving child replaces the conjunction, so AND(Top, a) normalizes to a.
            return new_subformulas.first();
        } else {
            // At least two normalized children remain and none is Top or Bottom, so true is the
            // correct isNormalized flag.
            return new ConjunctiveTemporalRelationFormula(true, new_subformulas.toArray(new TemporalRelationFormula[new_subformulas.size()]));
        }
    }

    @Override
    public TemporalRelationFormula flatenImpl() {
        // Precondition, checked by assertion: the node must be normalized and not yet flattened.
        assert isNormalized;
        assert !isFlatened;

        final ArrayList<TemporalRelationFormula> new_subformulas = new ArrayList<>(subformulas.length);

        flatenImpl(new_subformulas);

        return new ConjunctiveTemporalRelationFormula(true, true, new_subformulas.toArray(new TemporalRelationFormula[new_subformulas.size()]));
    }

    protected void flatenImpl(ArrayList<TemporalRelationFormula> new_subformulas) {
        for (TemporalRelationFormula c : subformulas) {
            // Nested conjunctions are inlined recursively instead of being flattened as a unit, so
            // AND(a, AND(b, AND(c, d))) yields the children a, b, c, d in that order.
            if (c.ID == ConditionFormulaID.CONJUNCTIVE) {
                ((ConjunctiveTemporalRelationFormula) c).flatenImpl(new_subformulas);
            } else {
                // Any other child is flattened on its own, and the assertions expect none of them
                // to become Top, Bottom or a conjunction.
                TemporalRelationFormula flatened = c.flaten();

                assert flatened.ID != ConditionFormulaID.TOP;
                assert flatened.ID != ConditionFormulaID.BOTTOM;
                assert flatened.ID != ConditionFormulaID.CONJUNCTIVE;

                new_subformulas.add(flatened);
            }
        }
    }

    // ////////////////////////////////////////////////
    // dnf methods
    // ////////////////////////////////////////////////

    @Override
    public int tempDNFsize() {
        // A conjunction's DNF has one clause for each combination of child clauses, so the sizes
        // multiply: AND(OR(a, b), OR(c, d, e)) gives 2 * 3 = 6, and with no children the product
        // stays 1.
        int size = 1;

        for (TemporalRelationFormula c : this.subformulas) {
            size *= c.tempDNFsize();
        }

        return size;
    }

    @Override
    protected AbstractCollection<TemporalRelationFormula> tempDNFiteration(final boolean positivePolarity) {
        //this is Cartesian product where all combinations of child fixed iterators are produced

        final AbstractCollection<TemporalRelationFormula>[] iterations = new AbstractCollection[subformulas.length];

        // The child collections are fetched once and shared by every iterator created later, and
        // the size is computed from them right away.
        int size = 1;
        for (int i = 0; i < iterations.length; i++) {
            iterations[i] = subformulas[i].tempDNFiteration(positivePolarity);
            size *= iterations[i].size();
        }

        final int fixedSize = size;

        return new AbstractCollection<TemporalRelationFormula>() {

            @Override
            public Iterator<TemporalRelationFormula> iterator() {
                // Each call starts a new cross-product traversal, and each combination holds one
                // clause from each child, in child order.
                return new FixedIteratorAdapter<TemporalRelationFormula[], TemporalRelationFormula>(
                        new FixedCrossProductArrayIterator<>(TemporalRelationFormula.class, iterations)) {
                    @Override
                    public TemporalRelationFormula adapt(TemporalRelationFormula[] subformulas) {
                        if (positivePolarity) {
                            // Under negative polarity the child clauses are already negated, so a
                            // combination of them is joined by a disjunction rather than a
                            // conjunction.
                            return new ConjunctiveTemporalRelationFormula(subformulas);
                        } else {
                            return new DisjunctiveTemporalRelationFormula(subformulas);
                        }
                    }
                };

            }

            @Override
            public int size() {
                return fixedSize;
            }
        };
    }

    // ////////////////////////////////////////////////
    // cnf methods
    // ////////////////////////////////////////////////

    @Override
    public int tempCNFsize() {
        // A conjunction's CNF lists every child's clauses, so the sizes add: AND(OR(a, b), c) has
        // 1 + 1 = 2 clauses, and with no children the sum is 0.
        int size = 0;

        for (TemporalRelationFormula c : this.subformulas) {
            size += c.tempCNFsize();//or tempCNFiteration(true).size()
        }
        return size;
    }

    @Override
    protected AbstractCollection<TemporalRelationFormula> tempCNFiteration(final boolean positivePolarity) {
        //this is a combination of child iterators

        @SuppressWarnings("unchecked")
        final AbstractCollection<TemporalRelationFormula>[] iterations = new AbstractCollection[subformulas.length];

        int size = 0;
        for (int i = 0; i < iterations.length; i++) {
            // Children are iterated with the same polarity, so each yielded clause is negated when
            // positivePolarity is false.
            iterations[i] = subformulas[i].tempCNFiteration(positivePolarity);
            size += iterations[i].size();
        }

        final int fixedSize = size;

        return new AbstractCollection<TemporalRelationFormula>() {

            @Override
            public Iterator<TemporalRelationFormula> iterator() {
                // Walks the child collections one after another, giving their clauses in child
                // order.
                return new ComposedIterator<TemporalRelationFormula>(iterations);

            }

            @Override
            public int size() {
                return fixedSize;
            }
        };
    }

    @Override
    protected CompositeTemporalRelationFormula newFormula(final TemporalRelationFormula[] subformulas) {
        // This uses the public constructor, so the flags are recomputed for the replacement
        // children.
        return new ConjunctiveTemporalRelationFormula(subformulas);
    }
}
