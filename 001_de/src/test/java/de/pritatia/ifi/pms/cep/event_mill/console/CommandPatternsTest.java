/*
 * Matches sample command lines against the regular expressions exposed by MainThread,
 * AbstractConsoleThread and ControlThread, and checks which group holds each argument. A change to
 * a pattern that shifts its groups, or that makes it accept or reject other input, makes these
 * assertions fail.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;

/**
 * The command syntax of the consoles.
 */
class CommandPatternsTest {

	@Test
	void compileSplitsAliasesNameAndFiles() {
		// Group 1 is the chain of compiler aliases, each ending in '>' and its trailing space.
		// Group 2 is the namespace up to the last dot, and group 3 is the name, with hyphens
		// allowed inside. Group 4 is everything after the first comma, left unsplit with its
		// spaces.
		Matcher matcher = MainThread.compileCommandPattern.matcher("compile dura-test > dtsa > ns.sub.My-Prog, out dir/p.xml, a.dura ,b.dura");
		assertTrue(matcher.matches());
		assertEquals("dura-test > dtsa > ", matcher.group(1));
		assertEquals("ns.sub", matcher.group(2));
		assertEquals("My-Prog", matcher.group(3));
		assertEquals("out dir/p.xml, a.dura ,b.dura", matcher.group(4));

		matcher = MainThread.compileCommandPattern.matcher("compile Prog, , a.dura");
		assertTrue(matcher.matches());
		// Without aliases group 1 matches empty rather than null, while an absent namespace leaves
		// group 2 null.
		assertEquals("", matcher.group(1));
		assertNull(matcher.group(2));
		assertEquals("Prog", matcher.group(3));
		// An empty file slot is kept, so the file list starts with a comma.
		assertTrue(matcher.group(4).startsWith(","));

		// A name that is not followed by a comma and files, or that ends in a hyphen, must not
		// match.
		assertFalse(MainThread.compileCommandPattern.matcher("compile ns.Prog").matches());
		assertFalse(MainThread.compileCommandPattern.matcher("compile ns.Prog-, a.dura").matches());
	}

	@Test
	void initTakesInstanceAndFiveSchemas() {
		Matcher matcher = MainThread.initCommandPattern.matcher("init example.hello-world:test, m, i, w, o, l ");
		assertTrue(matcher.matches());
		// The instance name with its colon suffix is group 1, and the five schema names are groups
		// 5 to 9; a trailing space still matches.
		assertEquals("example.hello-world:test", matcher.group(1));
		assertEquals("m", matcher.group(5));
		assertEquals("l", matcher.group(9));
		// Four schemas, or a name without a colon suffix, are rejected.
		assertFalse(MainThread.initCommandPattern.matcher("init example.hello-world:test, m, i, w, o").matches());
		assertFalse(MainThread.initCommandPattern.matcher("init example.hello-world, m, i, w, o, l").matches());
	}

	@Test
	void programNamesOfRemoveAndRun() {
		// remove prog and run need a name containing a colon, and the part after it may be empty,
		// as in P:. remove spec takes a plain dotted name.
		Matcher matcher = MainThread.removeInstCommandPattern.matcher("remove prog a.b.P:x");
		assertTrue(matcher.matches());
		assertEquals("a.b.P:x", matcher.group(1));
		matcher = MainThread.runCommandPattern.matcher("run P:");
		assertTrue(matcher.matches());
		assertEquals("P:", matcher.group(1));
		matcher = MainThread.removeSpecCommandPattern.matcher("remove spec a.P");
		assertTrue(matcher.matches());
		assertEquals("a.P", matcher.group(1));
		assertFalse(MainThread.runCommandPattern.matcher("run a.P").matches());
	}

	@Test
	void setPauseInjectAndParse() {
		// The value after '=' is trimmed but keeps its inner space, and a set without '=' leaves
		// the value group null.
		Matcher matcher = AbstractConsoleThread.variableDefinitionPattern.matcher("set source.dir = my dir ");
		assertTrue(matcher.matches());
		assertEquals("source.dir", matcher.group(1));
		assertEquals("my dir", matcher.group(2));
		matcher = AbstractConsoleThread.variableDefinitionPattern.matcher("set name");
		assertTrue(matcher.matches());
		assertNull(matcher.group(2));

		// The number after pause is optional, but a word in its place makes the match fail.
		matcher = AbstractConsoleThread.pauseCommandPattern.matcher("pause 250");
		assertTrue(matcher.matches());
		assertEquals("250", matcher.group(1));
		assertTrue(AbstractConsoleThread.pauseCommandPattern.matcher("pause").matches());
		assertFalse(AbstractConsoleThread.pauseCommandPattern.matcher("pause soon").matches());

		// inject keeps spaces in the file name but rejects a comma.
		matcher = AbstractConsoleThread.injectCommandPattern.matcher("inject my script.txt");
		assertTrue(matcher.matches());
		assertEquals("my script.txt", matcher.group(1));
		assertFalse(AbstractConsoleThread.injectCommandPattern.matcher("inject a, b").matches());

		// The extra space after parse is dropped, and the whole event text, braces included, is
		// one group.
		matcher = ControlThread.parseCommandPattern.matcher("parse  a{ b{1} }");
		assertTrue(matcher.matches());
		assertEquals("a{ b{1} }", matcher.group(1));
		// config takes a file name that contains spaces.
		assertTrue(MainThread.configCommandPattern.matcher("config my configuration.xml").matches());
	}

}
