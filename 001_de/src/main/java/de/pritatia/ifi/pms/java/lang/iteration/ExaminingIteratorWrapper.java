/*
 * Adds lookahead to a plain iterator by holding at most one fetched element in next. A null
 * element ends the iteration, because null in next means nothing is buffered: hasNext then returns
 * false even if the wrapped iterator has more.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import java.util.NoSuchElementException;

public class ExaminingIteratorWrapper<ElementType> extends
		AbstractExaminingIterator<ElementType> {

	private ElementType next;
	private final java.util.Iterator<ElementType> iterator;

	public ExaminingIteratorWrapper(final java.util.Iterator<ElementType> iterator) {
		this.iterator = iterator;
	}

	@Override
	public final boolean hasNext() {
		// Fetches only when nothing is buffered, so repeated hasNext or examineNext calls do not
		// consume extra elements.
		if (next == null && iterator.hasNext())
			next = iterator.next();
		return next != null;
	}
	
	@Override
	public ElementType examineNext() {
		// hasNext fills the buffer, so the element can be returned without being consumed.
		if (hasNext())
			return next;
		else
			throw new NoSuchElementException();
	}
	
	@Override
	public void skipNext() {
		// Clearing the buffer drops the element, so the next call fetches a fresh one.
		if (hasNext())
			next = null;
		else
			throw new NoSuchElementException();
	}

	
	
	@Override
	public final ElementType next() {
		if (hasNext()) {
			final ElementType next = this.next;
			// Clearing the buffer before returning keeps the next hasNext from returning the same
			// element.
			this.next = null;
			return next;
		} else {
			throw new NoSuchElementException();
		}
	}

}
