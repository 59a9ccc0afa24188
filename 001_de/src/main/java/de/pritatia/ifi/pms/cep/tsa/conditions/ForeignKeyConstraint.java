/*
 * Expresses a condition that an attribute refers to a row of another temporal stream, stored as
 * the stream name and a reference attribute. Term replacement rebuilds the constraint around the
 * adapted attribute. Ordering and hashing combine the superclass result with the stream name and
 * then the attribute. writeTo renders the constraint as text.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;

/*
 * A foreign key constraint.
 */
public class ForeignKeyConstraint extends AtomicConditionFormula {
	@Element(name = "temporal-stream")
	public final String referencedStream;
	@Element(name = "attribute")
	public final ReferenceAttribute attribute;

	public ForeignKeyConstraint(String referencedStream, ReferenceAttribute attribute) {
		super(true, true);
		this.referencedStream = referencedStream;
		this.attribute = attribute;
	}

	@Override
	public ConditionFormula replaceAtomicTerm(
			Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		// The adapter sees only the single attribute, so the replacement's result decides whether
		// a new constraint can be built at all.
		final Term<?> newAttrinute = replacement.adapt(attribute);
		if (newAttrinute instanceof ReferenceAttribute)
			return new ForeignKeyConstraint(referencedStream, (ReferenceAttribute) newAttrinute);
		else {
			// Any result other than a ReferenceAttribute is rejected, because the constraint's
			// field can only hold a reference attribute.
			throw new IllegalArgumentException(
					"Replacement must be a identifier attribute"
					);
		}
	}

	@Override
	public ConditionFormula replaceTerm(Adapter<Term<?>, ? extends Term<?>> replacement) {
		// The only term here is atomic, so general replacement and atomic replacement behave the
		// same.
		return replaceAtomicTerm(replacement);
	}

	@Override
	protected void collect(Filter<Term<?>> filter, ArrayList<Term<?>> terms) {
		attribute.collect(filter, terms);
	}

	@Override
	protected int compareToImpl(AtomicConditionFormula o) {
		int cmp = super.compareToImpl(o);
		if (cmp == 0) {
			// This cast is reached only when the superclass comparison ties. Stream names are
			// compared first and attributes break the tie.
			ForeignKeyConstraint c = (ForeignKeyConstraint) o;
			cmp = referencedStream.compareTo(c.referencedStream);
			if (cmp == 0) {
				cmp = attribute.compareTo(c.attribute);
			}
		}
		return cmp;
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ referencedStream.hashCode() ^ attribute.hashCode();
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		// The attribute is written with indent 0 so that it stays on the same line; for stream
		// Orders the output reads "FOREIGN KEY {<attribute> REFERENCES Orders}".
		sb.append("FOREIGN KEY {");
		attribute.writeTo(sb, 0);
		sb.append(" REFERENCES ");
		sb.append(referencedStream);
		sb.append("}");
	}
}
