/*
 * Iterator that can look at its next element without consuming it, or drop that element.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public abstract class AbstractExaminingIterator<ElementType> extends AbstractFixedIterator<ElementType> implements ExaminingIterator<ElementType> {

	@Override
	public abstract boolean hasNext();
	
	@Override
	public abstract ElementType examineNext();
	
	/**
	 * Drops the element by consuming it through next() and ignoring the value.
	 */
	@Override
	public void skipNext() {
		next();
	}
	
	@Override
	public abstract ElementType next();

}
