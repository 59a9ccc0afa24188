/*
 * Drives the console through ConsoleSession on the default configuration, from compiling
 * hello-world to running it and removing it. A second test shows that loading an I/O configuration
 * in the run console switches printed output to XML. A third starts Main as a separate Java
 * process, with commands as its arguments, and checks the messages and exit code of clear and
 * uninstall.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console from compiling a program to running it, on the shipped configuration and the
 * embedded H2 database.
 */
class MainThreadJobTest {

	/**
	 * Turns a class-path resource into a file path; the name is relative to this class's package
	 * unless it starts with '/'.
	 */
	static String resource(String name) throws Exception {
		return new File(MainThreadJobTest.class.getResource(name).toURI()).getPath();
	}

	@Test
	void compileLoadInitRunAndRemove(@TempDir Path directory) throws Exception {
		// The compiled specification is written into the temporary directory, and script holds
		// run-console commands that inject replays.
		String spec = directory.resolve("hello-world.xml").toString();
		Path script = directory.resolve("script.txt");
		Files.write(script, Arrays.asList("start", "parse console-test.hello-world.see-person{ person{ \"Alice\" } }", "write"));

		// schemas of their own on each run
		String run = "t" + Long.toString(System.currentTimeMillis(), 36);
		ConsoleSession console = new ConsoleSession();
		Main.start(Collections.<String>emptyIterator(), new BufferedReader(console), console.output);
		// Removes a specification of the same name if one is present; no reply is awaited, since
		// there may be none to remove.
		console.send("remove spec console-test.hello-world");
		// the DuraC compiler by its alias, followed by the default TSA to DTSA compiler
		console.send("compile durac > console-test.hello-world, " + spec + ", " + resource("hello-world.dura"));
		console.expect("Compilation succeeded.");
		// The first file in the compile command is where the specification was written, so it can
		// be loaded back here.
		console.send("load spec " + spec);
		console.expect("Loaded program specification.");
		console.send("list specs");
		// Expecting a blank line returns the listing up to its end, with each entry on a line of
		// its own.
		assertTrue(console.expect("\n\n").contains("\nconsole-test.hello-world\n"));
		console.send("init console-test.hello-world:" + run + ", " + run + "_meta, " + run + "_input, " + run + "_working, " + run + "_output, " + run + "_log");
		console.expect("Initialized program specification.");
		console.send("list progs");
		assertTrue(console.expect("\n\n").contains("\nconsole-test.hello-world:" + run + "\n"));

		console.send("run console-test.hello-world:" + run);
		console.expect("Switching to: console-test.hello-world:" + run);
		console.expect("Loaded default I/O configuration");
		// config closes the I/O that print opened, before anything was written or read
		console.send("print");
		// Loading the configuration right after print, before anything was written or read, tests
		// exactly that case.
		console.send("config " + resource("/event-mill.io.configuration.xml"));
		console.expect("Loaded configuration");
		console.send("init");
		console.expect("Initialized");
		console.send("inject " + script);
		// Started and the send line come from the injected script, whose commands start the
		// program and write Alice.
		console.expect("Started");
		console.expect("Send console-test.hello-world.see-person{ person{ \"Alice\" } } to message bus.");
		String read = console.readUntil("greet-person");
		assertTrue(read.contains("Read console-test.hello-world.greet-person{ id{ "), read);
		assertTrue(read.contains("person{ \"Alice\" }"), read);
		console.send("stop");
		console.expect("Stopped");
		console.send("stop");
		// A second stop is refused because the program no longer runs.
		console.expect("Invalid command: Program is not running.");
		console.quitAndRemove(run);
		console.send("list specs");
		// After quitAndRemove the specification is gone from the list.
		assertFalse(console.expect("\n\n").contains("console-test.hello-world"));
	}

	@Test
	void configOfTheRunConsoleChangesTheOutputFormat() throws Exception {
		String run = "x" + Long.toString(System.currentTimeMillis(), 36);
		ConsoleSession console = new ConsoleSession();
		Main.start(Collections.<String>emptyIterator(), new BufferedReader(console), console.output);
		console.send("compile console-test.hello-world, " + resource("hello-world.dura"));
		console.expect("Compilation succeeded.");
		console.send("init console-test.hello-world:" + run + ", " + run + "_meta, " + run + "_input, " + run + "_working, " + run + "_output, " + run + "_log");
		console.expect("Initialized program specification.");
		console.send("run console-test.hello-world:" + run);
		console.expect("Loaded default I/O configuration");
		// print opens the I/O in the default, semi-structured format
		console.send("print");
		// This configuration is loaded after print opened I/O in the default format, and the XML
		// person element expected later shows that it took effect.
		console.send("config " + resource("xml-output.io.configuration.xml"));
		console.expect("Loaded configuration");
		console.send("start");
		console.expect("Started");
		console.send("parse console-test.hello-world.see-person{ person{ \"Alice\" } }");
		console.send("write");
		String read = console.readUntil("<person>Alice</person>");
		assertTrue(read.contains("<person>Alice</person>"), read);
		console.send("stop");
		console.expect("Stopped");
		console.quitAndRemove(run);
	}

	@Test
	void configClearAndUninstallEndTheConsole() throws Exception {
		// The child JVM runs with the same java executable and class path, and each argument is
		// run as an immediate command in order.
		Process process = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"),
				Main.class.getName(),
				"config " + resource("uninstall.configuration.xml"),
				"clear specs",
				"clear progs",
				"clear",
				"uninstall")
				.redirectErrorStream(true).start();
		// Closing the child's standard input at once leaves it no further commands beyond its
		// arguments.
		process.getOutputStream().close();
		// readAllBytes returns only when the child closes its output, so the whole transcript is
		// in hand before waitFor reads the exit code.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		// The later messages are searched for only after the configuration line, so each must
		// follow it, but their order among themselves is not checked.
		int configured = output.indexOf("Loaded configuration");
		assertTrue(configured > 0, output);
		assertTrue(output.indexOf("Cleared program specifications.", configured) > 0, output);
		assertTrue(output.indexOf("Cleared program instances.", configured) > 0, output);
		assertTrue(output.indexOf("Cleared program instances and program specifications.", configured) > 0, output);
		assertTrue(output.indexOf("Uninstalled.\nBye!", configured) > 0, output);
	}

}
