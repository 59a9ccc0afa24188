/*
 * Reads a preamble tree once, at construction, into its description, package prefix and a map from
 * short imported names to their full names. ConstDefinitions consults package_name and imports
 * when resolving bare constant names.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.collections;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.TreeIterator;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.tree.Tree;

public class Preamble {
	public final String package_name, description;
	
	public final Map<String, String> imports = new HashMap<String, String>();
	
	public Preamble(DuraTree preamble) {
		// 54: preamble node
		assert preamble.getType() == 54;
		
		// 24: description node, 50: module (package) node
		Tree descriptionNode = (new TreeIterator(preamble, 24)).next().getChild(0);
		// Each lookup takes the first matching node's child; a null child yields the empty
		// defaults below.
		Tree packageNode = (new TreeIterator(preamble, 50)).next().getChild(0);
		
		description = (descriptionNode == null) ? "" : descriptionNode.getText();
		// The trailing dot lets this serve as a prefix, as the visibility check in
		// ConstDefinitions uses it.
		package_name = (packageNode == null) ? "" : packageNode.getText() + ".";
		
		// 43: import nodes
		for (Tree imprt : new TreeIterator(preamble, 43)) {
			String fullName = imprt.getChild(0).getText();
			String name = TSA_SyntaxPatterns.bufferFullName(fullName)[1];
			
			assert !imports.containsKey(name);
			// With assertions off, a repeated short name keeps the later import.
			imports.put(name, fullName);
		}
	}
}
