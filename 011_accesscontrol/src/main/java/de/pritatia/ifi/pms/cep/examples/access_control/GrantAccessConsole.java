/*
 * Runs an interactive console thread that, after the user types "start", repeatedly fetches blocks
 * of generated messages from three message source streams and prints them, at most one round per
 * delay milliseconds. The stream IO is connected in the constructor; the three streams are built
 * on the first "start" and reused after "stop". While running, input is read only when available,
 * so printing keeps going between commands. Typing "quit" in either phase ends both loops and
 * exits the JVM.
 */
package de.pritatia.ifi.pms.cep.examples.access_control;

import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.console.AbstractConsoleThread;
import de.pritatia.ifi.pms.cep.event_mill.io.format.StringPatternGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.MessageSourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrantAccessConsole extends AbstractConsoleThread {

	/**
	 * Connected in the constructor; an IOException there is rethrown unchecked, so construction
	 * fails.
	 */
	StreamIO io;

	MessageSourceStream<String> grantAccessMessages;
	MessageSourceStream<String> denyAccessMessages;
	MessageSourceStream<String> intrusionWarningMessages;

	/**
	 * Minimum gap in milliseconds between the starts of two rounds of block reads.
	 */
	long delay = 1000;

	/**
	 * False while waiting for a command, true while printing; quit ends the outer loop.
	 */
	boolean running = false;
	boolean quit = false;

	public GrantAccessConsole(Iterator<String> immediateCommands, BufferedReader inputStream, PrintStream outputStream) {
		super("GrantAccessConsole", immediateCommands, inputStream, outputStream);
		try {
			this.io = IOConfiguration.read()
					.stream("de.pritatia.ifi.pms.cep.event-mill.prototype")
					.connect("de.pritatia.ifi.pms.cep.event-mill.prototype:example.access-control:test");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void run() {
		outputStream.println("Welcome,");
		outputStream.println("Type \"start\" when you are ready.");
		outputStream.println("(For leaving type \"quit\")");
		while(!quit) {
			while(!running) {
				String command = nextCommand();
				if(command.equalsIgnoreCase("quit")) {
					quit = true;
					outputStream.println("Bye!");
					break;
				} else if(command.equalsIgnoreCase("start")) {
					// The null check builds the streams only once, so a later "start" after "stop"
					// continues with the same streams.
					if(grantAccessMessages == null) {
						grantAccessMessages = new MessageSourceStream<String>(
								"example.access-control.grant-access",
								io,
								new StringPatternGenerator<String>(
										"Grant access to %{person}",
										io.sourceTypes("example.access-control.grant-access")
										)
								);
						denyAccessMessages = new MessageSourceStream<String>(
								"example.access-control.deny-access",
								io,
								new StringPatternGenerator<String>(
										"Deny access to %{person}",
										io.sourceTypes("example.access-control.deny-access")
										)
								);
						intrusionWarningMessages = new MessageSourceStream<String>(
								"example.access-control.intrusion-warning",
								io,
								new StringPatternGenerator<String>(
										"Intrusion warning: %{person}",
										io.sourceTypes("example.access-control.intrusion-warning")
										)
								);
					}
					running = true;
					break;
				} else {
					outputStream.println("What do you mean?");
				}
			}
			// Setting the first allowed read one delay in the past makes the first round run at
			// once, e.g. now 5000 and delay 1000 gives 4000, so the computed wait is negative.
			long earliestNewBlockRead = System.currentTimeMillis() - delay;
			while(running) {
				try {
					// A command is read only when the reader reports ready input, so the loop does
					// not block waiting for the user.
					if(inputStream.ready()) {
						String command = nextCommand();
						if(command.equalsIgnoreCase("quit")) {
							running = false;
							quit = true;
							outputStream.println("Bye!");
							break;
						} else if(command.equalsIgnoreCase("stop")) {
							running = false;
							break;
						} else {
							outputStream.println("What do you mean?");
						}
					}
				} catch (IOException e) {
					error("Problem with input stream",e);
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				// wait until the next block may be read
				long currentTime = System.currentTimeMillis();
				// This local delay shadows the field; it holds the remaining wait, and the loop
				// re-checks after any early wake because interruptions are ignored.
				long delay = earliestNewBlockRead - currentTime;
				while(delay>0) {
					try {
						Thread.sleep(delay);
					} catch(InterruptedException e) {
					}
					currentTime = System.currentTimeMillis();
					delay = earliestNewBlockRead - currentTime;
				}
				// Each stream is advanced to a new block and then drained with next and current
				// before moving to the next stream.
				grantAccessMessages.nextBlock();
				// The next round is scheduled from the time after waiting, e.g. a round starting
				// at 6000 allows the next at 7000.
				earliestNewBlockRead = currentTime + this.delay;
				while(grantAccessMessages.next()) {
					outputStream.println(grantAccessMessages.current());
					outputStream.flush();
				}
				denyAccessMessages.nextBlock();
				earliestNewBlockRead = currentTime + this.delay;
				while(denyAccessMessages.next()) {
					outputStream.println(denyAccessMessages.current());
					outputStream.flush();
				}
				intrusionWarningMessages.nextBlock();
				earliestNewBlockRead = currentTime + this.delay;
				while(intrusionWarningMessages.next()) {
					outputStream.println(intrusionWarningMessages.current());
					outputStream.flush();
				}
			}
		}
		// Ends the whole JVM, not only this thread.
		System.exit(0);
	}

	protected static final Logger logger = LoggerFactory.getLogger(GrantAccessConsole.class);	

	protected Logger logger() {
		return logger;
	}

	public static void main(String[] args) {
		BufferedReader inputStream = new BufferedReader(new InputStreamReader(System.in));
		PrintStream outputStream = System.out;
		// Command-line arguments are handed over as the immediate commands; start runs run on the
		// new thread.
		new GrantAccessConsole(Arrays.asList(args).iterator(), inputStream, outputStream).start();
	}
}
