package de.pritatia.ifi.pms.java.util.filter;

import de.pritatia.ifi.pms.java.util.collection.Collection;

/**
 * Base for filters that only decide on a reference value; every primitive overload boxes its
 * argument and forwards to accepts(Type).
 */
public abstract class AbstractFilter<Type> implements Filter<Type> {

	@Override
	public abstract boolean accepts(Type element);
	
	@Override
	public boolean accepts(int element) {
		// The cast to Type is unchecked, so a filter whose Type is not Integer gets the boxed
		// value anyway and may fail with a ClassCastException inside its own accepts.
		return accepts((Type) (Integer) element);
	}
	
	@Override
	public boolean accepts(long element) {
		return accepts((Type) (Long) element);
	}

	@Override
	public boolean accepts(float element) {
		return accepts((Type) (Float) element);
	}
	
	@Override
	public boolean accepts(double element) {
		return accepts((Type) (Double) element);
	}
	
	@Override
	public boolean accepts(byte element) {
		return accepts((Type) (Byte) element);
	}
	
	@Override
	public boolean accepts(short element) {
		return accepts((Type) (Short) element);
	}
	
	@Override
	public boolean accepts(char element) {
		return accepts((Type) (Character) element);
	}
	
	@Override
	public boolean accepts(boolean element) {
		return accepts((Type) (Boolean) element);
	}

	/**
	 * One shared raw instance serves every Type, since it never looks at the element; allFilter()
	 * hands out this same object on each call.
	 */
	private final static AbstractFilter allFilter = new AbstractFilter() {

		public boolean accepts(Object element) { return true; }
		
	};
	
	/**
	 * @return a filter that accepts any element.
	 */
	public static <Type> AbstractFilter<Type> allFilter() {
		return allFilter;
	}

	/**
	 * Shared the same way as allFilter; it rejects everything, including null.
	 */
	private final static AbstractFilter noneFilter = new AbstractFilter() {

		public boolean accepts(Object element) { return false; }
		
	};
	
	/**
	 * @return a filter that doesn't accepts any element.
	 */
	public static <Type> AbstractFilter<Type> noneFilter() {
		return noneFilter;
	}
	
	/***
	 * @param filters
	 * @return a new filter that accepts elements, that are accepted by all given filters.
	 */
	public static <Type> AbstractFilter<Type> andFilter(final Collection<? extends AbstractFilter<Type>> filters) {
		// The collection is read on each call, not copied, so later changes to it change what this
		// filter accepts. An empty collection accepts everything.
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				// Stops at the first rejecting filter, so later filters are not asked.
				for (AbstractFilter<Type> f : filters)
					if (! f.accepts(element)) return false;
				return true;
			}
			
		};
	}
	
	/***
	 * @param filters
	 * @return a new filter that accepts elements, that are accepted by all given filters.
	 */
	public static <Type> AbstractFilter<Type> andFilter(final AbstractFilter<Type>... filters) {
		// Same as the collection form; the varargs array is kept as given, and no filters means
		// every element is accepted.
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				for (AbstractFilter<Type> f : filters)
					if (! f.accepts(element)) return false;
				return true;
			}
			
		};
	}
	
	/***
	 * @param filters
	 * @return a new filter that accepts elements, that are accepted by at least one of the given filters.
	 */
	public static <Type> AbstractFilter<Type> orFilter(final Collection<? extends AbstractFilter<Type>> filters) {
		// Stops at the first accepting filter; an empty collection accepts nothing.
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				for (AbstractFilter<Type> f : filters)
					if (f.accepts(element)) return true;
				return false;
			}
			
		};
	}
	
	/***
	 * @param filters
	 * @return a new filter that accepts elements, that are accepted by at least one of the given filters.
	 */
	public static <Type> AbstractFilter<Type> orFilter(final AbstractFilter<Type>... filters) {
		// No filters means nothing is accepted.
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				for (AbstractFilter<Type> f : filters)
					if (f.accepts(element)) return true;
				return false;
			}
			
		};
	}

	/***
	 * @param f
	 * @return a new filter that accepts elements, that are not accepted by the given filter.
	 */
	public static <Type> AbstractFilter<Type> notFilter(final AbstractFilter<Type> f) {
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				return ! f.accepts(element);
			}
			
		};
	}
	
	/***
	 * @param c
	 * @return a new Filter that accepts an element if and only if it is contained in the given collection (intersection filter).
	 */
	public static <Type> AbstractFilter<Type> intersectionFilter(final Collection<Type> c) {
		// Decided by c.contains on each call, so it follows later changes to c.
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				return c.contains(element);
			}
			
		};
	}
	
	/***
	 * @param c
	 * @return a new Filter that accepts an element if and only if it is not contained in the given collection (difference filter).
	 */
	public static <Type> AbstractFilter<Type> differenceFilter(final Collection<Type> c) {
		return new AbstractFilter<Type>() {

			@Override
			public boolean accepts(Type element) {
				return ! c.contains(element);
			}
			
		};
	}
	
}
