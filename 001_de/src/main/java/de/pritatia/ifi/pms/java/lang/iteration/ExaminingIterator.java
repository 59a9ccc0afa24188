/*
 * Iterator that can look at its next element without consuming it, or drop it.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public interface ExaminingIterator<ElementType> extends java.util.Iterator<ElementType> {

	ElementType examineNext();

	void skipNext();
}
