/*
 * Maps fully qualified constant names to their visibility and compiled term, built from the
 * constant-definition nodes of one preamble and merged across modules with join. getTerm resolves
 * a name as written in a query against a given Preamble. Dotted names are looked up directly; bare
 * names are tried first in the preamble's own package and then through its imports. Non-public
 * constants are refused outside their package.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.TreeIterator;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCQueryCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraVisibilityModifier;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnknownConstantException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraVisibilityException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ConstDefinitions extends HashMap<String, Definition<Term<?>>> {
	
	/**
	 * Only join uses this, to start from an empty map before merging.
	 */
	private ConstDefinitions() {
		
	}
	
	public ConstDefinitions(DuraTree preamble, String package_name) {
		// 54: preamble node
		assert preamble.getType() == 54;
		
		// 21: constant definition nodes
		for (DuraTree definition : new TreeIterator(preamble, 21)) {
			// Keys are qualified with the package, so constants from different modules can share
			// one joined map.
			String name = TSA_SyntaxPatterns.bufferFullName(package_name, definition.getText());
			
			DuraVisibilityModifier visibility = DuraVisibilityModifier.toVisibilityModifier(definition.getChild(0));
			// Child 0 holds the modifier and child 1 the term expression; a repeated name within
			// one preamble replaces the earlier entry.
			Term<?> term = DuraCQueryCompiler.compileTerm(definition.getChild(1));
			
			this.put(name, new Definition<Term<?>>(name, visibility, term));
		}
	}
	
	public static ConstDefinitions join(List<ConstDefinitions> constants) {
		ConstDefinitions result = new ConstDefinitions();
		for (ConstDefinitions constant : constants) {
			
			// With assertions off, a name found in two lists keeps the value from the later list,
			// since putAll overwrites.
			assert Collections.disjoint(result.keySet(), constant.keySet());
			
			result.putAll(constant);
		}
		return result;
	}
	
	public Term<?> getTerm(String constName, Preamble preamble) throws DuraUnspecificCompliationException {
		// An unresolvable name raises DuraUnknownConstantException. A non-public constant whose
		// full name does not begin with the caller's package_name raises DuraVisibilityException.
		Definition<Term<?>> definition = getDefinition(constName, preamble);
		
		// checking visibility
		if (definition.visibility != DuraVisibilityModifier.PUBLIC && !definition.name.startsWith(preamble.package_name))
			throw new DuraVisibilityException(definition.name);
		
		return definition.definition;
	}
	
	private Definition<Term<?>> getDefinition(String constName, Preamble preamble) throws DuraUnknownConstantException {
		// A dot marks an already qualified name, which skips the package and import lookup.
		if (constName.contains(".")) {
			if (!containsKey(constName))
				throw new DuraUnknownConstantException(constName);
			
			return get(constName);
		} else {
			// first, check internal stream
			if (containsKey(TSA_SyntaxPatterns.bufferFullName(preamble.package_name, constName))) {
				// A definition in the caller's own package takes precedence over an import with
				// the same short name.
				String full_name = TSA_SyntaxPatterns.bufferFullName(preamble.package_name, constName);
				return get(full_name);
			} else if (preamble.imports.containsKey(constName)) {
				String full_name = preamble.imports.get(constName);
				// An imported name must also be defined in the joined definitions.
				if (!containsKey(full_name))
					throw new DuraUnknownConstantException(full_name);
				return get(full_name);
			} else {
				throw new DuraUnknownConstantException(constName);
			}
		}
	}
}
