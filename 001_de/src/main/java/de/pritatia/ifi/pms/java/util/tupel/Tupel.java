/*
 * Serves as the zero-component tuple and the root of the tuple chain, turning componentCount and
 * getComp into a fixed-size collection. Subclasses override both, and size, toArrayList and the
 * iterator call only these two, so they follow whichever subclass is in use.
 */
package de.pritatia.ifi.pms.java.util.tupel;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.NoSuchElementException;

public class Tupel<Type> extends AbstractFixedCollection<Type> implements Serializable, de.pritatia.ifi.pms.java.util.cloneable.Cloneable<Tupel<Type>> {

	/**
	 * One shared empty instance, handed out by EMPTY() with whatever element type the caller asks
	 * for.
	 */
	private static final Tupel EMPTY = new Tupel();
	
	public static final <Type> Tupel<Type> EMPTY() {
		return EMPTY;
	}
	
	
	public int componentCount() {
		return 0;
	}
	
	public Type getComp(int i) {
		throw new NoSuchElementException();
	}
	
	
	public ArrayList<Type> toArrayList() {
		final ArrayList<Type> array = new ArrayList<Type>(componentCount());
		for (int i = 0; i < componentCount(); i++) {
			array.add(getComp(i));
		}
		return array;
	}
	
	
	@Override public final int size() {
		return componentCount();
	}
	
	
	/**
	 * The empty tuple holds no state, so it returns itself. Each subclass overrides this to build
	 * a new instance.
	 */
	@Override public Tupel<Type> clone() {
		return this;
	}
	
	@Override public final AbstractFixedIterator<Type> iterator() {
		return new AbstractFixedIterator<Type>() {

			int i = 0;
			
			@Override public boolean hasNext() {
				return i < Tupel.this.componentCount();
			}

			@Override public Type next() {
				return Tupel.this.getComp(i++);
			}
			
		};
	}
	
	
	@Override protected String openingBracket() {
		return "(";
	}
	
	@Override protected String closingBracket() {
		return ")";
	}
	
}
