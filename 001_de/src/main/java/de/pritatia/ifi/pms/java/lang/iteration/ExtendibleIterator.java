/*
 * Iterator contract adding insertion of a value beside remove and the inherited replace overloads.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public interface ExtendibleIterator<Type> extends ModifyableIterator<Type> {

	@Override
	void remove();

	void insert(Type value);

}
