/*
 * Abstract base for temporal relation formulas, with Bottom and Top as shared constant instances.
 * Name collection lets subclasses append into a list, which the public methods copy into a
 * FixedArrayNavigableSet. The isNormalized and isFlatened flags gate the transformations:
 * normalize runs normalizeImpl only when needed, and flaten normalizes first, so flatenImpl is
 * reached from here only on normalized formulas. The public DNF and CNF iterations wrap a
 * subclass's polarity-aware iteration in a CollectionAdapter that flattens each element and turns
 * it into a conjunction or a disjunction.
 */
package de.pritatia.ifi.pms.cep.tsa.time.constraints;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.collection.fixed.empty.Empty;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.tupel.Single;

public abstract class TemporalRelationFormula extends AtomicConditionFormula {
    /**
     * Kind of this formula; the DNF and CNF adapters switch on it and treat ATOMIC and NEGATED as
     * single literals.
     */
    public final ConditionFormulaID ID;

    /**
     * Passes both state flags to the superclass; when both are true, normalize and flaten return
     * the instance itself.
     */
    TemporalRelationFormula(ConditionFormulaID ID, boolean isNormalized, boolean isFlatened) {
        super(isNormalized, isFlatened);
        this.ID = ID;
    }

    /**
     * Variant that also hands a superID to the superclass; Bottom and Top pass the same ID for
     * both.
     */
    TemporalRelationFormula(ConditionFormulaID superID, ConditionFormulaID ID, boolean isNormalized, boolean isFlatened) {
        super(superID, isNormalized, isFlatened);
        this.ID = ID;
    }

    @Override
    public FixedArrayNavigableSet<String> VariableNames() {
        // Subclasses append into the list through the protected overload, then the list is copied
        // into an array of exactly its size to build the set.
        final ArrayList<String> variableNames = new ArrayList<>();
        VariableNames(variableNames);
        return new FixedArrayNavigableSet<>(false, variableNames.toArray(new String[variableNames.size()]));
    }

    protected abstract void VariableNames(ArrayList<String> variables);

    @Override
    public FixedArrayNavigableSet<String> AttributeNames() {
        // Same collect-then-copy scheme as VariableNames, applied to attribute names.
        final ArrayList<String> attributeNames = new ArrayList<>();
        AttributeNames(attributeNames);
        return new FixedArrayNavigableSet<>(false, attributeNames.toArray(new String[attributeNames.size()]));
    }

    protected abstract void AttributeNames(ArrayList<String> attributes);

    @Override
    public TemporalRelationFormula normalize() {
        // An already normalized formula is returned unchanged, so repeated calls do no work and
        // keep the same instance.
        if (isNormalized)
            return this;
        else
            return normalizeImpl();
    }

    @Override
    protected abstract TemporalRelationFormula normalizeImpl();


    @Override
    public TemporalRelationFormula flaten() {
        if (isFlatened)
            return this;
        else {
            // Only a normalized formula goes to flatenImpl; otherwise the formula is normalized
            // first and flaten is called again on that result.
            if (isNormalized) {
                return flatenImpl();
            }else{
                return normalize().flaten();
            }
        }
    }

    @Override
    protected abstract TemporalRelationFormula flatenImpl();

    public TemporalRelationFormula simpleForm() {
        // Positive polarity takes the formula as is; Bottom and Top show that false means the
        // negated form. The subclass result is then flattened.
        return simpleForm(true).flaten();
    }

    protected abstract TemporalRelationFormula simpleForm(boolean positivePolarity);

    public AbstractCollection<ConjunctiveTemporalRelationFormula> tempDNFiteration() {
        // Each element of the positive-polarity iteration passes through adapt below to become a
        // conjunction.
        return new CollectionAdapter<TemporalRelationFormula, ConjunctiveTemporalRelationFormula>(tempDNFiteration(true)) {
            @Override
            public ConjunctiveTemporalRelationFormula adapt(TemporalRelationFormula source) {
                final TemporalRelationFormula flatenedSource = source.flaten();
                assert flatenedSource.isFlatened;
                // ATOMIC and NEGATED formulas are wrapped as a one-element conjunction built from
                // the unflattened source. Any other ID is cast, so every other flattened element
                // must already be a ConjunctiveTemporalRelationFormula or a ClassCastException
                // follows.
                switch (flatenedSource.ID) {
                    case ATOMIC:
                    case NEGATED:
                        return new ConjunctiveTemporalRelationFormula(new TemporalRelationFormula[]{
                                source});
                    default:
                        return (ConjunctiveTemporalRelationFormula)flatenedSource;
                }
            }
        };
    }

    /**
     * Number of conjunctions in the DNF; Bottom reports 1 and Top 0.
     */
    public abstract int tempDNFsize();

    /**
     * Subclasses produce the DNF elements for the given polarity; the public overload always asks
     * for true.
     */
    protected abstract AbstractCollection<TemporalRelationFormula> tempDNFiteration(boolean positivePolarity);

    public AbstractCollection<DisjunctiveTemporalRelationFormula> tempCNFiteration() {
        return new CollectionAdapter<TemporalRelationFormula, DisjunctiveTemporalRelationFormula>(tempCNFiteration(true)) {
            @Override
            public DisjunctiveTemporalRelationFormula adapt(TemporalRelationFormula source) {
                final TemporalRelationFormula flatenedSource = source.flaten();
                // Same conversion as the DNF adapter, but into one-element disjunctions and
                // without the assertion on isFlatened.
                switch (flatenedSource.ID) {
                    case ATOMIC:
                    case NEGATED:
                        return new DisjunctiveTemporalRelationFormula(new TemporalRelationFormula[]{
                                source});
                    default:
                        return (DisjunctiveTemporalRelationFormula)flatenedSource;
                }
            }
        };
    }

    /**
     * Clause counterpart of the DNF iteration; for true, Bottom yields no element and Top a single
     * one.
     */
    protected abstract AbstractCollection<TemporalRelationFormula> tempCNFiteration(boolean positivePolarity);

    /**
     * Number of clauses in the CNF; Bottom reports 0 and Top 1.
     */
    public abstract int tempCNFsize();

    @Override
    public abstract TemporalRelationFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement);

    @Override
    public abstract TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement);

    @Override
    protected abstract void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms);

    /**
     * Constant false: created normalized and flattened, with no variables, attributes or terms, so
     * both replacement methods return it unchanged.
     */
    public static final TemporalRelationFormula Bottom = new AtomicTemporalRelationFormula(ConditionFormulaID.BOTTOM, ConditionFormulaID.BOTTOM, true, true) {
        @Override
        public int tempDNFsize() {
            return 1;
        }

        @Override
        protected AbstractCollection<TemporalRelationFormula> tempDNFiteration(boolean positivePolarity) {
            // Both polarities yield a single-element collection holding Bottom itself.
            if (positivePolarity)
                return new Single<TemporalRelationFormula>(this);
            else
                return TemporalRelationFormula.Bottom.tempDNFiteration(true);
        }

        @Override
        public AbstractCollection<ConjunctiveTemporalRelationFormula> tempDNFiteration() {
            // Skips the adapter and returns one empty conjunction instead of wrapping Bottom.
            return new Single<ConjunctiveTemporalRelationFormula>(new ConjunctiveTemporalRelationFormula());
        }

        @Override
        public int tempCNFsize() {
            return 0;
        }

        @Override
        protected AbstractCollection<TemporalRelationFormula> tempCNFiteration(boolean positivePolarity) {
            // Positive polarity gives an empty clause collection; negative polarity delegates to
            // the same result.
            if (positivePolarity)
                return Empty.instance();
            else
                return TemporalRelationFormula.Bottom.tempCNFiteration(true);
        }

        @Override
        public AbstractCollection<DisjunctiveTemporalRelationFormula> tempCNFiteration() {
            // The public CNF is one disjunction whose only member is Bottom itself.
            return new Single<DisjunctiveTemporalRelationFormula>(new DisjunctiveTemporalRelationFormula(new TemporalRelationFormula[]{this}));
        }

        @Override
        protected void VariableNames(ArrayList<String> variables) {
        }

        @Override
        protected void AttributeNames(ArrayList<String> attributes) {
        }

        @Override
        protected TemporalRelationFormula simpleForm(boolean positivePolarity) {
            // Negative polarity negates the constant, so Bottom becomes Top.
            return positivePolarity ? Bottom : Top;
        }

        @Override
        protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
        }

        @Override
        public TemporalRelationFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
            return this;
        }

        @Override
        public TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
            return this;
        }

        @Override
        public void writeTo(StringBuilder sb, int indentDepth) {
            // Indents by indentDepth and then writes the ID, the same text form Top uses.
            SQL_QueryBuildHelper.indentTab(sb, indentDepth);
            sb.append(ID);
        }
    };

    /**
     * Constant true, mirroring Bottom with the DNF and CNF roles swapped; unlike Bottom it is
     * typed as AtomicTemporalRelationFormula.
     */
    public static final AtomicTemporalRelationFormula Top = new AtomicTemporalRelationFormula(ConditionFormulaID.TOP, ConditionFormulaID.TOP, true, true) {
        @Override
        public int tempDNFsize() {
            return 0;
        }

        @Override
        protected AbstractCollection<TemporalRelationFormula> tempDNFiteration(boolean positivePolarity) {
            // Neither polarity yields a conjunction; negative polarity delegates to the positive
            // case.
            if (positivePolarity)
                return Empty.instance();
            else
                return Top.tempDNFiteration(true);
        }

        @Override
        public AbstractCollection<ConjunctiveTemporalRelationFormula> tempDNFiteration() {
            // The public DNF is empty and bypasses the adapter.
            return Empty.instance();
        }

        @Override
        public int tempCNFsize() {
            return 1;
        }

        @Override
        protected AbstractCollection<TemporalRelationFormula> tempCNFiteration(boolean positivePolarity) {
            // Both polarities give a single-element collection holding Top.
            if (positivePolarity)
                return new Single<TemporalRelationFormula>(this);
            else
                return Top.tempCNFiteration(true);
        }

        @Override
        public AbstractCollection<DisjunctiveTemporalRelationFormula> tempCNFiteration() {
            // The public CNF is a single empty disjunction.
            return new Single<DisjunctiveTemporalRelationFormula>(new DisjunctiveTemporalRelationFormula());
        }

        @Override
        protected void VariableNames(ArrayList<String> variables) {
        }

        @Override
        protected void AttributeNames(ArrayList<String> attributes) {
        }

        @Override
        protected TemporalRelationFormula simpleForm(boolean positivePolarity) {
            // Negation turns Top into Bottom.
            return positivePolarity ? Top : Bottom;
        }

        @Override
        protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
        }

        @Override
        public TemporalRelationFormula replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
            return this;
        }

        @Override
        public TemporalRelationFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
            return this;
        }

        @Override
        public void writeTo(StringBuilder sb, int indentDepth) {
            SQL_QueryBuildHelper.indentTab(sb, indentDepth);
            sb.append(ID);
        }
    };
}
