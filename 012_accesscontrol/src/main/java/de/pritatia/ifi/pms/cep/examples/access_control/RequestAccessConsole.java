/*
 * Interactive console that takes commands through nextCommand and publishes each name it is given
 * as an access request on a sink stream. The constructor reads the IO configuration and opens the
 * stream connection, and run obtains the request sink before its loop starts. The command
 * "persons" sends a batch of 1000 generated names, "quit" ends the process, and any other
 * non-empty text is sent as one name.
 */
package de.pritatia.ifi.pms.cep.examples.access_control;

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

public class RequestAccessConsole extends AbstractConsoleThread {

	StreamIO io;
	SinkStream request_access;

	public RequestAccessConsole(final Iterator<String> immediateCommands,
			final BufferedReader inputStream, final PrintStream outputStream) {
		super("RequestAccessConsole", immediateCommands, inputStream,
				outputStream);
		// An IOException from reading the configuration or connecting is rethrown unchecked, so
		// construction fails instead of leaving io null.
		try {
			this.io = IOConfiguration.read()
					.stream("de.pritatia.ifi.pms.cep.event-mill.prototype")
					.connect(
							"de.pritatia.ifi.pms.cep.event-mill.prototype:"
									+ "example.access-control:" + "test");
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void run() {
		try {
			// The counter keeps its value across "persons" commands, so numbering continues: the
			// first batch sends person_1 to person_1000, the second person_1001 to person_2000.
			int person = 1;
			boolean running = true;
			this.outputStream.println("Welcome,");
			this.outputStream.println("Who wants to enter?");
			this.outputStream.println("(For leaving type \"quit\")");
			this.request_access = this.io
					.sinkStream("example.access-control.request-access");
			while (running) {
				final String command = nextCommand();
				if (command.equalsIgnoreCase("quit")) {
					running = false;
					this.outputStream.println("Bye!");
				} else if (command.equalsIgnoreCase("persons")) {
					final int maxPerson = person + 1000;
					for (; person < maxPerson; person++) {
						final String name = "person_" + person;
						this.outputStream.println(name);
						// Each request is written as next, then the name in field 1, then
						// nextBlock.
						this.request_access.next();
						this.request_access.setString(1, name);
						this.request_access.nextBlock();
					}
				} else if (command.length() > 0) {
					this.request_access.next();
					this.request_access.setString(1, command);
					this.request_access.nextBlock();
					this.outputStream.println("Who wants to enter now?");
				} else {
					this.outputStream.println("Who wants to enter now?");
				}
			}
		} catch (final Throwable e) {
			e.printStackTrace(this.outputStream);
			System.exit(1);
		}
		System.exit(0);
	}

	protected static final Logger logger = LoggerFactory
			.getLogger(RequestAccessConsole.class);

	@Override
	protected Logger logger() {
		return logger;
	}

	public static void main(final String[] args) {
		final BufferedReader inputStream = new BufferedReader(
				new InputStreamReader(System.in));
		final PrintStream outputStream = System.out;
		// Command-line arguments are passed on as the immediate commands.
		new RequestAccessConsole(Arrays.asList(args).iterator(), inputStream,
				outputStream).start();
	}

}
