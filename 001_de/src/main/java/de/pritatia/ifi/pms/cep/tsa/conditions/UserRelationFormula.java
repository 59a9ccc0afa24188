/*
 * A relation formula with a user-given name, which copies over new arguments keep.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

public class UserRelationFormula extends RelationFormula {

	public UserRelationFormula(String name, Term<?>... terms) {
		super(name, terms);
	}

	UserRelationFormula(boolean isNormalized, boolean isFlatened, String name, Term<?>... terms) {
		super(isNormalized,isFlatened,name,terms);
	}
	
	@Override
	protected RelationFormula newFormula(Term<?>... arguments) {
		// Rebuilds the formula through the public constructor, keeping the same name.
		return new UserRelationFormula(name,arguments);
	}
	
}
