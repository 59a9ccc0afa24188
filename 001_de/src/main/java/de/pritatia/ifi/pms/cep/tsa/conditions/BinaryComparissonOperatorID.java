/*
 * Six comparison operators, each bound to its textual token. toString returns that token, so
 * fromString(op.toString()) gives op back.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import org.antlr.runtime.tree.Tree;

/**
 * Binary comparisson operator.
 */
public enum BinaryComparissonOperatorID {
	LESS("<") {
		@Override public BinaryComparissonOperatorID mirrored() { return GREATER; }
	},
	LESS_EQUAL("<=") {
		@Override public BinaryComparissonOperatorID mirrored() { return GREATER_EQUAL; }
	},
	EQUAL("=") {
		@Override public BinaryComparissonOperatorID mirrored() { return EQUAL; }
	},
	GREATER_EQUAL(">=") {
		@Override public BinaryComparissonOperatorID mirrored() { return LESS_EQUAL; }
	},
	GREATER(">") {
		@Override public BinaryComparissonOperatorID mirrored() { return LESS; }
	},
	NOT_EQUAL("!=") {
		@Override public BinaryComparissonOperatorID mirrored() { return NOT_EQUAL; }
	};
	
	private final String token;
	
	/**
	 * Gives the operator that holds once the operands are swapped: a < b equals b > a, while = and
	 * != mirror to themselves.
	 */
	public abstract BinaryComparissonOperatorID mirrored();
	
	BinaryComparissonOperatorID(String token) { this.token = token; }
	
	public static BinaryComparissonOperatorID fromToken(Tree token) {
		// Linear scan over the six constants comparing the parse-tree node text; no match throws
		// IllegalArgumentException.
		for (BinaryComparissonOperatorID op : BinaryComparissonOperatorID.values()) {
			if (op.token.equals(token.getText())) {
				return op;
			}
		}
		throw new IllegalArgumentException();
	}
	
	public static BinaryComparissonOperatorID fromString(String name) {
		// Same scan, matching a plain string instead.
		for (BinaryComparissonOperatorID op : BinaryComparissonOperatorID.values()) {
			if (op.token.equals(name)) {
				return op;
			}
		}
		throw new IllegalArgumentException();
	}
	
	@Override public String toString() { return token; }
}
