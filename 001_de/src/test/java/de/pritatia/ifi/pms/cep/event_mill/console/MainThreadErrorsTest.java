/*
 * Starts the console on its default configuration and sends commands that are malformed or that
 * name missing files, specifications, compilers or instances, expecting each error message in
 * turn. A second test checks that ${...} references in a command are replaced before it runs.
 */
package de.pritatia.ifi.pms.cep.event_mill.console;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.event_mill.Main;

import java.io.BufferedReader;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The console's own messages for wrong commands and missing files, on the shipped configuration.
 */
class MainThreadErrorsTest {

	@Test
	void wrongCommandsAndMissingFiles() throws Exception {
		ConsoleSession console = new ConsoleSession();
		// a failing immediate command drops the ones after it
		Main.start(Arrays.asList("flush", "list progs").iterator(), new BufferedReader(console), console.output);
		console.expect("Loaded default configuration");
		// The immediate command flush is unknown, so the only reply expected before the console
		// takes input is this message.
		console.expect("Sorry, I do not know that command! Please enter another one.");
		console.send("list specs");
		// The list of specifications must not include the heading for initialized programs, which
		// shows that list progs, queued after the failing flush, never ran.
		assertFalse(console.expect("The following program specifications are available:").contains("initialized programs"));

		console.send("config missing.xml");
		console.expect("Configuration file does not exist: ");
		console.send("load spec missing.xml");
		console.expect("File could not be read: ");
		console.send("inject missing.txt");
		console.expect("Unable to load file \"");
		console.send("compile Program");
		console.expect("Illegal argument for compile command.");
		console.send("compile none > Program, program.dura");
		// The unknown alias reaches the compiler lookup, and the console prints that exception's
		// class and message after its failure line.
		console.expect("Compilation did not succeed.\nIllegalArgumentException: Compiler \"none\" is not defined.");
		console.send("remove prog Program");
		console.expect("Illegal argument for remove inst command.");
		console.send("init none.Program:test, m, i, w, o, l");
		console.expect("There is no program specification with name \"none.Program\" available.");
		console.send("run none.Program:test");
		console.expect("Program \"none.Program:test\" is not available.");
		console.send("pause soon");
		console.expect("Illegal argument for pause command.");
	}

	@Test
	void variablesFillInSchemaNames() throws Exception {
		ConsoleSession console = new ConsoleSession();
		Main.start(Arrays.asList("set name = Program").iterator(), new BufferedReader(console), console.output);
		console.send("init none.${name}:test, ${meta-schema}, ${input-schema}, ${working-schema}, ${output-schema}, ${log-schema}");
		// The message shows ${name} replaced by Program. Because nothing was expected before, the
		// returned text runs from the start of output and so also holds the configuration line.
		String output = console.expect("There is no program specification with name \"none.Program\" available.");
		assertTrue(output.contains("Loaded default configuration"), output);
	}

}
