/*
 * Runs an interactive console thread that waits for "start", then repeatedly reads blocks from a
 * greeting message stream and prints each message until "stop" or "quit" is typed. The constructor
 * connects a StreamIO from IOConfiguration. run builds the MessageSourceStream on the first start
 * and reuses it after a stop. Quitting closes the stream and exits the JVM.
 */
package de.pritatia.ifi.pms.cep.examples.hello_world;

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

public class GreetPersonConsole extends AbstractConsoleThread{
	StreamIO io;
	
	MessageSourceStream<String> greetMessages;
	/**
	 * Minimum milliseconds between two block reads; run shadows it with a local of the same name,
	 * hence this.delay there.
	 */
	long delay = 1000;
	boolean running = false;
	boolean quit = false;
	
	public GreetPersonConsole(Iterator<String> immediateCommands,
			BufferedReader inputStream, PrintStream outputStream) {
		super("GreetPersonConsole", immediateCommands, inputStream, outputStream);
		// A failure reading the configuration or connecting is rethrown unchecked, so construction
		// fails instead of leaving io null.
		try {
			this.io = IOConfiguration.read()
					.stream("de.pritatia.ifi.pms.cep.event-mill.prototype")
					.connect("de.pritatia.ifi.pms.cep.event-mill.prototype:example.hello-world:test");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void run() {
		this.outputStream.println("Welcome,");
		this.outputStream.println("Type \"start\" when you are ready.");
		this.outputStream.println("(For leaving type \"quit\")");
		
		while(!quit){
			while(!running){
				String command = nextCommand();
				// Quit breaks out with running still false, so the polling loop is skipped and the
				// outer loop ends.
				if(command.equalsIgnoreCase("quit")){
					quit = true;
					outputStream.println("Bye!");
					break;
				}
				if(command.equalsIgnoreCase("start")){
					outputStream.println("Be polite!");
					// Built only once; a start after a stop reuses the same stream.
					if(greetMessages==null)
						greetMessages = new MessageSourceStream<String>(
								"example.hello-world.greet-person",
								io,
								new StringPatternGenerator(
										"Greet %{person}", 
										io.sourceTypes("example.hello-world.greet-person")));
					running = true;
					continue;
				}
				outputStream.println("What do you mean?");
			}
			
			// Set one delay in the past so the first block is read without waiting.
			long earliestNewBlockRead = System.currentTimeMillis()-delay;
			while(running){
				try {
					// ready() avoids blocking on input, so blocks keep being read while no command
					// is typed.
					if(inputStream.ready()){
						String command = nextCommand();
						if(command.equalsIgnoreCase("quit")){
							running = false;
							quit = true;
							outputStream.println("Bye!");
							continue;
						}
						if(command.equalsIgnoreCase("stop")){
							running = false;
							continue;
						}
						outputStream.println("What do you mean?");
					}
				} catch (IOException e) {
					error("Problem with input stream",e);
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				
				// wait until the next block may be read
				long currentTime = System.currentTimeMillis();
				long delay = earliestNewBlockRead-currentTime;
				// Sleeps again if woken early; interrupts are ignored.
				while (delay > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) { }
					currentTime = System.currentTimeMillis();
					delay = earliestNewBlockRead-currentTime;
				}
				greetMessages.nextBlock();
				// Based on the time before nextBlock and printing, so that work counts toward the
				// delay, e.g. read at 5000 allows the next read at 6000.
				earliestNewBlockRead = currentTime + this.delay;
				while(greetMessages.next()){
					outputStream.println(greetMessages.current());
					outputStream.flush();
				}
			}
		}
		if(greetMessages!=null)
			greetMessages.close();
		// Ends the whole JVM, not just this thread.
		System.exit(0);
	}
	
	protected final static Logger logger = LoggerFactory.getLogger( GreetPersonConsole.class );	

	@Override
	protected Logger logger() {
		return logger;
	}
	
	public static void main(String[] args) {
		BufferedReader inputStream = new BufferedReader(new InputStreamReader(System.in));
		PrintStream outputStream = System.out;
		new GreetPersonConsole(
				Arrays.asList(args).iterator(), 
				inputStream, 
				outputStream).start();
	}
}
