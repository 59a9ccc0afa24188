/*
 * Decides whether a string is accepted by testing it against a fixed list of compiled regular
 * expressions, and accepts it when any one of them matches in full. The constructors that take
 * strings pass them through toPatterns, which compiles them once, so accepts only has to run
 * matchers. The pattern texts are exposed again as plain strings so that the Simple XML
 * annotations can write and read them.
 */
package de.pritatia.ifi.pms.java.util.string;

import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.simpleframework.xml.ElementList;

public class RegExFilter extends AbstractFilter<String> {

	public final FixedArray<Pattern> patterns;
	
	@ElementList(inline = true, entry = "pattern", type = String.class, required = false)
	public ArrayList<String> getPatterns() {
		// Builds a fresh ArrayList of the source texts on every call, using Pattern.pattern, so
		// changing the returned list leaves the filter unchanged.
		return new ArrayList<String>(new CollectionAdapter<Pattern, String>(patterns) {
			@Override public String adapt(Pattern source) {
				return source.pattern();
			}
		}.javaCollection());
	}
	
	public RegExFilter(final String... patterns) {
		this(new FixedArray<String>(false, patterns));
	}
	
	RegExFilter(@ElementList(inline = true, entry = "pattern", type = String.class, required = false) ArrayList<String> patterns) {
		this(new FromJavaCollectionWrapper<String>(patterns));
	}
	
	RegExFilter(java.util.Collection<String> patterns) {
		this(new FromJavaCollectionWrapper<String>(patterns));
	}
	
	public RegExFilter(Collection<String> patterns) {
		this(toPatterns(patterns));
	}
	
	public RegExFilter(FixedArray<Pattern> patterns) {
		this.patterns = patterns;
	}
	
	/**
	 * Compiles each string in iteration order into an array of the same size. If any expression is
	 * invalid, Pattern.compile throws and no array is returned.
	 */
	public static FixedArray<Pattern> toPatterns(Collection<String> regExs) {
		final Pattern[] patterns = new Pattern[regExs.size()];
		int index = 0;
		for (final String regEx : regExs) {
			patterns[index] = Pattern.compile(regEx);
			index++;
		}
		return new FixedArray<Pattern>(false, patterns);
	}
	
	/**
	 * Uses matches, so the whole string must fit the pattern: a.c accepts abc but not xabc. With
	 * no patterns, every string is rejected.
	 */
	@Override public boolean accepts(String element) {
		for (final Pattern pattern : patterns) if (pattern.matcher(element).matches()) return true;
		return false;
	}
	
}
