/*
 * Applies normalizeTerm to each node that collectTermNodes returns for the tree, in the order
 * returned.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class TermNormalization extends Transformation {
	@Override
	public void apply(CommonTree tree) {
		List<CommonTree> terms = collectTermNodes(tree);
		for (CommonTree term : terms) {
			normalizeTerm(term);
		}
	}
}
