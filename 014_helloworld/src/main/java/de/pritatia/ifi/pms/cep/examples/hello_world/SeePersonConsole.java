/*
 * Runs an interactive console that writes each name the user enters as one record to the sink
 * stream "example.hello-world.see-person". The constructor connects to the configured stream
 * provider, and run() opens the sink and loops over commands until "quit". Program arguments are
 * handed to the base console as immediate commands.
 */
package de.pritatia.ifi.pms.cep.examples.hello_world;

import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.console.AbstractConsoleThread;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeePersonConsole extends AbstractConsoleThread {
	StreamIO io;
	SinkStream see_person;
	public SeePersonConsole(Iterator<String> immediateCommands, BufferedReader inputStream, PrintStream outputStream) {
		super("SeePersonConsole", immediateCommands, inputStream, outputStream);
		try {
			// An IOException from reading the configuration or connecting is rethrown unchecked,
			// so construction fails instead of leaving io null.
			this.io = IOConfiguration.read()
					.streamProvider("de.pritatia.ifi.pms.cep.event-mill.prototype")
					.connect("de.pritatia.ifi.pms.cep.event-mill.prototype:example.hello-world:test");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public void run() {	
		try {
			int person = 1;
			boolean running = true;
			this.outputStream.println("Welcome,");
			this.outputStream.println("Whom do you see?");
			this.outputStream.println("(For leaving type \"quit\")");
			
			
			this.see_person = io.sinkStream("example.hello-world.see-person");
			
			while (running) {
				String command = nextCommand();
				if (command.equalsIgnoreCase("quit")) {
					running = false;
					this.outputStream.println("Bye!");
				} else if (command.equalsIgnoreCase("persons")) {
					// The person counter lives outside the loop, so each "persons" command
					// continues numbering: the first call writes person_1 to person_1000 and
					// leaves person at 1001.
					int maxPerson = person + 1000;
					for (; person < maxPerson; person++) {
						String name = "person_" + person;
						this.outputStream.println(name);
						// Every record is written as next(), then field 1, then nextBlock(); typed
						// names below use the same order.
						see_person.next();
						see_person.setString(1, name);
						see_person.nextBlock();
					}
				} else if (command.length() > 0) {
					see_person.next();
					see_person.setString(1, command);
					see_person.nextBlock();
					this.outputStream.println("Whom do you see now?");
				} else {
					this.outputStream.println("I do not believe you!");
					this.outputStream.println("Whom do you see now?");
				}
			}
		} catch (Throwable e) {
			// Any failure, including in stream writes, is printed to the console output and ends
			// the JVM with status 1.
			e.printStackTrace(this.outputStream);
			System.exit(1);
		}
		// A normal "quit" ends the whole JVM with status 0.
		System.exit(0);
	}
	
	
	
	
	
	static protected final Logger logger = LoggerFactory.getLogger(SeePersonConsole.class);
	@Override
	protected Logger logger() {
		return logger;
	}	
	
	public static void main(String[] args) {
		// The console reads standard input and writes standard output.
		BufferedReader inputStream = new BufferedReader(new InputStreamReader(System.in));	
		PrintStream outputStream = System.out;						
		new SeePersonConsole(Arrays.asList(args).iterator(), inputStream, outputStream).start();
	}
}
