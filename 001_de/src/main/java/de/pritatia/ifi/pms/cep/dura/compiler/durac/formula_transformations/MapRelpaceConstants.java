/*
 * Adapter that replaces each named constant by the term ConstDefinitions holds for its name,
 * resolved against the given preamble, and returns every other atomic term unchanged.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.ConstDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCExceptionWrapper;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedConstant;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

class MapRelpaceConstants implements Adapter<AtomicTerm<?>, Term<?>> {
	public final ConstDefinitions constants;
	public final Preamble preamble;

	public MapRelpaceConstants(ConstDefinitions constants, Preamble preamble) {
		this.constants = constants;
		this.preamble = preamble;
	}

	@Override
	public Term<?> adapt(AtomicTerm<?> source) {
		if (source instanceof NamedConstant) {
			NamedConstant constant = (NamedConstant) source;
			try {
				return constants.getTerm(constant.name, preamble);
			} catch (DuraUnspecificCompliationException e) {
				throw new DuraCExceptionWrapper(e);
			}
		} else { return source; }
	}
}
