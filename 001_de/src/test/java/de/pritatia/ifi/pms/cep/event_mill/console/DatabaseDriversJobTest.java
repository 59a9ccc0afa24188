/*
 * Runs the console against each database named by the parameter. It loads that database's
 * configuration, compiles hello-world, initialises an instance whose schemas are named after the
 * run, switches to it, loads the matching I/O configuration and starts the program. One person
 * event goes through the console's parse and write. A second one is written straight into the
 * input stream over a separate connection. Output is read until greetings for both names appear,
 * and then the instance and the specification are removed.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.Main;
import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;

import java.io.BufferedReader;
import java.io.File;
import java.util.Collections;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * A program compiled, initialised and run with two events on each database that a configuration
 * file beside the shipped one names (the shipped one, H2, is MainThreadJobTest's). PostgreSQL and
 * HSQLDB need their servers on localhost (see README).
 */
class DatabaseDriversJobTest {

	@ParameterizedTest
	@ValueSource(strings = { "hsqldb", "postgresql", "monetdb" })
	void runProgramOnDatabase(String database) throws Exception {
		// The parameter picks event-mill.<database>.configuration.xml; its I/O file is found by
		// swapping the suffix, for example event-mill.hsqldb.io.configuration.xml.
		String configuration = new File(getClass().getResource("/event-mill." + database + ".configuration.xml").toURI()).getPath();
		String ioConfiguration = configuration.replace(".configuration.xml", ".io.configuration.xml");
		String program = new File(getClass().getResource("hello-world.dura").toURI()).getPath();
		// A "d" followed by the current milliseconds in base 36 gives this run's schema names a
		// prefix of their own.
		String run = "d" + Long.toString(System.currentTimeMillis(), 36);

		ConsoleSession console = new ConsoleSession();
		// No immediate commands are passed, so every command arrives through the session's queue.
		Main.start(Collections.<String>emptyIterator(), new BufferedReader(console), console.output);
		console.send("config " + configuration);
		console.expect("Loaded configuration");
		console.send("compile console-test.hello-world, " + program);
		console.expect("Compilation succeeded.");
		console.send("init console-test.hello-world:" + run + ", " + run + "_meta, " + run + "_input, " + run + "_working, " + run + "_output, " + run + "_log");
		console.expect("Initialized program specification.");
		console.send("run console-test.hello-world:" + run);
		console.expect("Switching to: console-test.hello-world:" + run);
		console.send("config " + ioConfiguration);
		console.expect("Loaded configuration");
		console.send("start");
		console.expect("Started");
		console.send("parse console-test.hello-world.see-person{ person{ \"Alice\" } }");
		console.send("write");
		console.expect("\"Alice\" } } to message bus.");
		// Bob comes, as from SeePersonConsole, through a connection of its own.
		StreamIO io = IOConfiguration.readFile(ioConfiguration).streamProvider("de.pritatia.ifi.pms.cep.event-mill.prototype")
				.connect("de.pritatia.ifi.pms.cep.event-mill.prototype:console-test.hello-world:" + run);
		// The connection name is the stream provider's name joined by a colon to the full instance
		// name. next opens a row, column 1 takes the name, and nextBlock ends the block before the
		// connection closes.
		SinkStream seePerson = io.sinkStream("console-test.hello-world.see-person");
		seePerson.next();
		seePerson.setString(1, "Bob");
		seePerson.nextBlock();
		io.close();
		// readUntil polls at most ten rounds of half a second, so both greetings must appear
		// within about five seconds.
		String read = console.readUntil("\"Alice\"", "\"Bob\"");
		assertTrue(read.contains("Read console-test.hello-world.greet-person{ id{ "), read);
		assertTrue(read.contains("person{ \"Alice\" }") && read.contains("person{ \"Bob\" }"), read);
		console.send("stop");
		console.expect("Stopped");
		console.quitAndRemove(run);
	}
}
