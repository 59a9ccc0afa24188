package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TSA_SyntaxPatterns {

	/// Namespace
	
	private TSA_SyntaxPatterns() {
		
	}
	
	/**
	 * The other pattern is named with its class prefix because it is declared further down, and
	 * Java rejects a plain-name forward reference in a field initializer. This works only because
	 * the constants are compile-time constants that get inlined. The whole namespace is optional,
	 * so "" matches, and so does a dotted chain such as "a.b".
	 */
	public static final String ProgramNamespaceRegEx = "(?:" + TSA_SyntaxPatterns.ProgramNameRegEx + "(?:[.]" + TSA_SyntaxPatterns.ProgramNameRegEx + ")*)?";
	public static final Pattern ProgramNamespacePattern = Pattern.compile(ProgramNamespaceRegEx);

	/**
	 * The character class is a union that adds '-' to letters, digits and '_'. A hyphen may appear
	 * inside a name but never first or last, so "a-b" matches while "a-" and "-a" do not.
	 */
	public static final String ProgramNameRegEx = "[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?";
	public static final Pattern ProgramNamePattern = Pattern.compile(ProgramNameRegEx);

	/**
	 * Group 1 is the namespace, or null when the name has no dot. Group 2 is the simple name.
	 * Greedy matching splits "a.b.c" into namespace "a.b" and name "c".
	 */
	public static final String ProgramFullNameRegEx = "(?:(" + ProgramNamespaceRegEx + ")[.])?(" + ProgramNameRegEx + ")";
	public static final Pattern ProgramFullNamePattern = Pattern.compile(ProgramFullNameRegEx);
	
	/**
	 * Every dot-separated part may be empty, so "" and ".." are valid instance names.
	 */
	private static final String program_instance_name_part_RegEx = "(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)?";
	public static final String program_instance_name_RegEx = "(?:" + program_instance_name_part_RegEx + "[.])*" + program_instance_name_part_RegEx;
	public static final Pattern program_instance_name_Pattern = Pattern.compile(program_instance_name_RegEx);

	public static final String program_instance_full_name_RegEx = "(?:(" + ProgramNamespaceRegEx + ")[.])?(" + ProgramNameRegEx + ")[:](" + program_instance_name_RegEx + ")";
	public static final Pattern program_instance_full_name_Pattern = Pattern.compile(program_instance_full_name_RegEx);

	/**
	 * A buffer name may start with one dot and may contain '$' or '-' inside, but must end with a
	 * letter, digit or '_'.
	 */
	public static final String BufferNameRegEx = "[.]?[a-zA-Z_](?:[a-zA-Z0-9_[-][$]]*[a-zA-Z0-9_])?";
	public static final Pattern BufferNamePattern = Pattern.compile(BufferNameRegEx);
	
	public static final String SimplePackageNameRegEx = "[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)";
	/**
	 * Every package segment ends with its own dot, and zero segments are allowed. A full buffer
	 * name is therefore the plain concatenation of package and name, as in "p.q." + "buf".
	 */
	public static final String PackageNameRegEx = "(?:" + SimplePackageNameRegEx + "[.])*";
	public static final Pattern PackageNamePattern = Pattern.compile(PackageNameRegEx);

	public static final String BufferFullNameRegEx = "(" + TSA_SyntaxPatterns.PackageNameRegEx + ")(" + TSA_SyntaxPatterns.BufferNameRegEx + ")";
	public static final Pattern BufferFullNamePattern = Pattern.compile(BufferFullNameRegEx);

	public static final String AttributeSimpleNameRegEx = "[.]?(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)";
	public static final Pattern AttributeSimpleNamePattern = Pattern.compile(AttributeSimpleNameRegEx);
	
	public static final String AttributeNameRegEx = "(?:" + SimplePackageNameRegEx + "[.])*" + AttributeSimpleNameRegEx;
	public static final Pattern AttributeNamePattern = Pattern.compile(AttributeNameRegEx);

	public static final String QualifiedStreamBoundNameRegEx = "(" + TSA_SyntaxPatterns.BufferFullNameRegEx + "):" + "(" + AttributeNameRegEx + ")";
	public static final Pattern QualifiedStreamBoundNamePattern = Pattern.compile(QualifiedStreamBoundNameRegEx);

	public static final String ClockNameRegEx = AttributeNameRegEx;
	public static final Pattern ClockNamePattern = Pattern.compile(ClockNameRegEx);
	
	/**
	 * Builds the program full name from a namespace and a simple name.
	 * 
	 * @param namespace the program namespace.
	 * @param simple_name the program simple name.
	 * @return the program full name.
	 */
	public static String programFullName(String namespace, String simple_name) {
		assert(namespace.matches(ProgramNamespaceRegEx));
		assert(simple_name.matches(ProgramNameRegEx));
		// An empty namespace gives the bare simple name, so no leading dot is produced.
		return (namespace.equals("") ? simple_name : namespace + "." + simple_name);
	}

	/**
	 * Splits a program fill name in array composed by namespace in position 0 and simple program name in position 1.
	 * 
	 * @param full_name the full program name.
	 * @return the array with namespace and simple name.
	 */
	public static String[] programFullName(String full_name) {
		assert(full_name.matches(ProgramFullNameRegEx));
		Matcher matcher = TSA_SyntaxPatterns.ProgramFullNamePattern.matcher(full_name);
		if(matcher.matches()) {
			// The missing namespace group is turned into "" so that callers and comparators never
			// see null.
			return new String[] { (matcher.group(1) == null) ? "" : matcher.group(1), matcher.group(2) };
		} 
		else throw new IllegalArgumentException("Invalid name: " + full_name);			
	}
	
	/**
	 * Compare two full program names, by first comparing namespaces and in case they are equal, compare simple names.
	 * 
	 * @param full_name1 the name of the first program.
	 * @param full_name2 the name of the second program.
	 * @return a negative value, zero or a positive value, if the first program is less, equal or greater than the second program.
	 */
	public static int compareProgramFullName(String full_name1, String full_name2) {
		String[] split_full_name1 = TSA_SyntaxPatterns.programFullName(full_name1);
		String[] split_full_name2 = TSA_SyntaxPatterns.programFullName(full_name2);
		int cmp = split_full_name1[0].compareTo(split_full_name2[0]);
		if(cmp == 0) cmp = split_full_name1[1].compareTo(split_full_name2[1]);
		return cmp;
	}

	/**
	 * Orders names by namespace first and then by simple name, so every name without a namespace
	 * sorts before those in a non-empty namespace.
	 */
	public static final Comparator<String> programFullNameComparator = new Comparator<String>() {
		public int compare(String full_name1, String full_name2) {
			return TSA_SyntaxPatterns.compareProgramFullName(full_name1, full_name2);
		}
	};
	
	public static boolean isValidBufferFullName(String name) {
		return BufferFullNamePattern.matcher(name).matches();
	}
	
	public static String bufferFullName(String prog_package, String simple_name) {
		assert(prog_package.matches(PackageNameRegEx));
		assert(simple_name.matches(BufferNameRegEx));
		return prog_package + simple_name;
	}

	public static String[] bufferFullName(String full_name) {
		assert(full_name.matches(BufferFullNameRegEx));
		Matcher matcher = BufferFullNamePattern.matcher(full_name);
		// The result is not checked. If the name does not match and assertions are off, group()
		// throws IllegalStateException.
		matcher.matches();
		return new String[] { matcher.group(1), matcher.group(2)};
	}

	public static int compareBufferFullName(String full_name1, String full_name2) {
		String[] split_full_name1 = TSA_SyntaxPatterns.bufferFullName(full_name1);
		String[] split_full_name2 = TSA_SyntaxPatterns.bufferFullName(full_name2);
		// Package strings keep their trailing dots, so they are compared exactly as they are
		// written.
		int cmp = split_full_name1[0].compareTo(split_full_name2[0]);
		if(cmp == 0) cmp = split_full_name1[1].compareTo(split_full_name2[1]);
		return cmp;
	}
	
	public static final Comparator<String> bufferFullNameComparator = new Comparator<String>() {
		public int compare(String full_name1, String full_name2) {
			return TSA_SyntaxPatterns.compareBufferFullName(full_name1, full_name2);
		}
	};

	public static String bufferQualifiedName(String prog_full_name, String buffer_full_name) {
		assert(prog_full_name.matches(program_instance_full_name_RegEx));
		assert(buffer_full_name.matches(BufferFullNameRegEx));
		return prog_full_name + ":" + buffer_full_name;
	}

	public static boolean isValidAttributeSimpleName(String simple_name) {
		return AttributeSimpleNamePattern.matcher(simple_name).matches();
	}
	
	public static boolean isValidAttributeName(String name) {
		return AttributeNamePattern.matcher(name).matches();
	}

	public static boolean isValidAttributeName(String[] splitName) {
		for (String name : splitName) {
			if (!isValidAttributeSimpleName(name)) return false;
		}
		return true;
	}

	/**
	 * Build an attribute name from simple names with a point separator.
	 * 
	 * @param name the simple names.
	 * @return the complete attribute name.
	 */
	public static String attributeName(String... name) {
		StringBuilder sb = new StringBuilder(64);
		for(String simpleName: name) {
			sb.append(simpleName);
			sb.append('.');
		}
		// Removes the last trailing dot. At least one name is required, because with none
		// setLength(-1) throws.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Split attribute name using point as separator. If the name consist of multiple names separated by point, the point character may be escaped by doubling it, i.e. by typing two consecutive point characters.
	 * 
	 * @param name the name to split
	 * @return the split name.
	 */
	public static String[] splitAttributeName(String name) {
		assert(name.matches(AttributeNameRegEx))             : "Invalid attribute name: " + name;
		// Splits only on a dot that is neither at the start nor right after another dot. For
		// "a..b" this gives "a" and ".b", and a leading dot stays with the first part, which fits
		// the optional leading dot in simple names.
		String[] splitName = name.split("(?<!\\A|[.])[.]");
		assert(isValidAttributeName(splitName))                : "Implementation error: Invalid split.";
		return splitName;
	}

	public static String attributeQualifiedName(String buffer_full_name, String attribute_name) {
		assert(buffer_full_name.matches(BufferFullNameRegEx));
		assert(attribute_name.matches(AttributeNameRegEx));
		return buffer_full_name + ":" + attribute_name;
	}
	
	/**
	 * Check if attributeName1 is an ancestor of atrributeName2, or coincides with it: attributeName2 = attributeName1 or attributeName2 = attributeName1.one.two.three.four...
	 * @param attributeName1 the first attribute name.
	 * @param attributeName2 the second attribute name.
	 * @return true if the first attribute is ancestor of the second, otherwise false.
	 */
	public static boolean isSuperAttribute(String attributeName1, String attributeName2) {
		assert(isValidAttributeName(attributeName2));
		if(isValidAttributeName(attributeName1)) {
			assert(isValidAttributeName(attributeName2));
			// Comparing against the name plus a dot stops "ab" from counting as an ancestor of
			// "abc". Only whole dotted segments count.
			return attributeName1.equals(attributeName2) | attributeName2.startsWith(makeAttributeNamePrefix(attributeName1));
		}
		else return false;
	}
	
	public static void makeAttributeNamePrefix(StringBuilder attributeName) {
		assert(isValidAttributeName(attributeName.toString()));
		attributeName.append('.');
	}
	
	public static String makeAttributeNamePrefix(String attributeName) {
		assert(isValidAttributeName(attributeName));
		return attributeName + '.';
	}

	// prefixes attributeName2 with attributeName1 and a point (unless attributeName1 is null or "")
	public static String prefixAttribute(String attributeName1, String attributeName2) {
		assert(isValidAttributeName(attributeName2));
		if(attributeName1 == null || attributeName1.length() == 0) {
			return attributeName2;
		}
		assert(isValidAttributeName(attributeName1));
		return makeAttributeNamePrefix(attributeName1) + attributeName2;
	}

	// prefixes attributeName2 with attributeName1 and a point (unless attributeName1 = "")
	public static void prefixAttribute(StringBuilder attributeName1, String attributeName2) {
		assert(isValidAttributeName(attributeName2));
		// An empty builder gets the second name with no separator, which mirrors the null-or-empty
		// case of the String overload.
		if(attributeName1.length() == 0) {
			attributeName1.append(attributeName2);
		}
		else {
			assert(isValidAttributeName(attributeName1.toString()));
			makeAttributeNamePrefix(attributeName1);
			attributeName1.append(attributeName2);
		}
	}

	public static String attributeSuffix(String attributeName1, String attributeName2) { 
		assert(isSuperAttribute(attributeName1, attributeName2));
		// The result is the part after "name1.". The names must differ, because for equal names
		// the prefix is one character longer than attributeName2 and substring throws.
		return attributeName2.substring(makeAttributeNamePrefix(attributeName1).length(), attributeName2.length());
	}
	
	public static boolean isValidClockName(String name) {
		return ClockNamePattern.matcher(name).matches();
	}

	public static boolean isValidParameterName(String name) {
		return SQL_Translation.parameter_qualified_Pattern.matcher(name).matches();
	}
	
	public static boolean isValidPackageName(String name) {
		return PackageNamePattern.matcher(name).matches();
	}
	
	public static boolean isValidBufferName(String name) {
		return BufferNamePattern.matcher(name).matches();
	}

	public static String streamBoundQualifiedName(String buffer_full_name, String minTime_name) {
		assert(buffer_full_name.matches(BufferFullNameRegEx));
		assert(minTime_name.matches(AttributeNameRegEx));
		return buffer_full_name + ":" + minTime_name;
	}

	public static boolean isValidStreamBoundQualifiedName(String name) {
		return QualifiedStreamBoundNamePattern.matcher(name).matches();
	}

	public static String[] minTimeQualifiedName(String qualified_minTime_name) {
		// Group numbering follows the opening parentheses: BufferFullNameRegEx adds groups 2 and 3
		// inside group 1, so the attribute name is group 4.
		assert(qualified_minTime_name.matches(QualifiedStreamBoundNameRegEx));		// 1) buffer full name, 2) package, 3) buffer name, 4) minTime name
		Matcher matcher = TSA_SyntaxPatterns.QualifiedStreamBoundNamePattern.matcher(qualified_minTime_name);
		matcher.matches();
		return new String[] {matcher.group(1), matcher.group(4)}; 						// 1) stream buffer name, 2) minTime name of the buffer
	}

	public static String programInstFullName(String namespace, String simple_name, String instance) {
		return programInstFullName(programFullName(namespace, simple_name), instance);
	}

	public static String programInstFullName(String program_full_name, String instance) {
		assert(isValidProgramFullName(instance));
		return program_full_name + ":" + instance;
	}
	
	public static boolean isValidNamespace(String namespace) {
		return ProgramNamespacePattern.matcher(namespace).matches();
	}

	public static boolean isValidProgramSimpleName(String simple_name) {
		return ProgramNamePattern.matcher(simple_name).matches();
	}

	public static boolean isValidProgramFullName(String instance) {
		return ProgramFullNamePattern.matcher(instance).matches();
	}

	public static boolean isValidProgramInstanceName(String instance) {
		return program_instance_name_Pattern.matcher(instance).matches();
	}

	public static String[] programInstFullName(String full_name) {
		Matcher matcher = program_instance_full_name_Pattern.matcher(full_name);
		if(matcher.matches()) {
			// The result is namespace ("" when absent), program simple name and instance name, in
			// that order.
			return new String[] { (matcher.group(1) == null) ? "" : matcher.group(1), matcher.group(2), matcher.group(3) };
		} 
		else throw new IllegalArgumentException("Invalid name: " + full_name);			
	}

	/**
	 * Compares namespace, then simple name, then instance, each lexicographically.
	 */
	public static int compareProgramInstFullName(String full_name1, String full_name2) {
		String[] split_full_name1 = programInstFullName(full_name1);
		String[] split_full_name2 = programInstFullName(full_name2);
		int cmp = split_full_name1[0].compareTo(split_full_name2[0]);
		if(cmp == 0) {
			cmp = split_full_name1[1].compareTo(split_full_name2[1]);
			if(cmp == 0) cmp = split_full_name1[2].compareTo(split_full_name2[2]);
		}
		return cmp;
	}

	public static final Comparator<String> programInstFullNameComparator = new Comparator<String>() {
		public int compare(String full_name1, String full_name2) {
			return TSA_SyntaxPatterns.compareProgramInstFullName(full_name1, full_name2);
		}
	};
}
