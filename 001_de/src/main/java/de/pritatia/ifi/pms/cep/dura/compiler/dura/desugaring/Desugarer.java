/*
 * Rewrites one parsed syntax tree in place by running a fixed array of transformations. It first
 * prints each transformation's index and simple class name, then calls apply on each in array
 * order, so every transformation sees the tree as left by the ones before it.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import org.antlr.runtime.tree.CommonTree;

public class Desugarer {
	
	/**
	 * New instances are built on every call, so per-instance state such as memoization maps starts
	 * empty each time.
	 */
	public static void desugar(CommonTree tree) {
		
		// call all transformations (desugarings) in order
		Transformation[] transformations = {new TermNormalization(),
										    new ConstantDefinitions(),
										    new TypeDefinitions(),
											new SchemaAnalysis(),
											new AnonymousActionCompositions(),
											new ReactiveRuleActionExecutionProvenanceInfoAugmentation(),
											new ActionSpecifications(),
											new ReactiveRuleSimplification(),
											new AnonymousQueryIdentifiers(),
											new ComplexSubqueries(),
											new ExistentialQuantification(),
											new AggregationAnywhere(),
											new SpecialExpressionsInHeadTerm()};

		for (int i = 0; i < transformations.length; i++)
			System.out.println("Transformation " + i + ": " + transformations[i].getClass().getSimpleName());
		
		System.out.println();
		
		// Reordering the array changes which rewritten forms later transformations find.
		for (Transformation transformation : transformations)
			transformation.apply(tree);
		
	}
	
}
