/*
 * Runs a complete sample of the engine on one module. It compiles the module from the examples
 * folder, writes the result to an XML file and loads it back, registers it, creates a named
 * instance and wraps that instance in an Engine. Buses are bridged to the instance's stream IO by
 * two connectors. Three threads then run until Enter is pressed: one writes two sample messages
 * per second into the input bus, one moves blocks through the connectors, and one prints what
 * arrives on the output bus. Shutdown stops the threads in order, then the engine, then removes
 * the instance and the spec.
 */
package de.pritatia.ifi.pms.cep.event_mill.sample;

import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerFactory;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.PATTERNS;
import de.pritatia.ifi.pms.cep.event_mill.io.bus.MessageBus;
import de.pritatia.ifi.pms.cep.event_mill.io.connect.BusToStreamConnector;
import de.pritatia.ifi.pms.cep.event_mill.io.connect.StreamToBusConnector;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;

import java.io.IOException;
import java.util.ArrayList;

public class Main {

	public static void main(String[] args) throws Exception {
		
		final String sourceFolder = "examples/";
		final String module = "example.hello-world";
		final String dtsaFile = "examples/hello-world.xml";
		final String instance = "test";
		// The combined module-and-instance name feeds the program identifier and both bus
		// identifiers, so the engine, emulation and UI sides all meet on the same buses.
		String instanceFullName = TSA_SyntaxPatterns.programInstFullName(module, instance);
		// metadata-id, input-id, working id, output-id, log-id
		final String[] schemas = { "sample_meta", "sample_input", "sample_working", "sample_output", "sample_log" };

		final EventMill eventMill = new EventMill(Configuration.read());

		eventMill.clear();

		DTSA_Program dtsa_program = eventMill.compile(module, sourceFolder);
		// Checked only when the JVM runs with assertions enabled; otherwise a name mismatch passes
		// silently.
		assert(dtsa_program.full_name.equals(module));
		
        eventMill.save(dtsa_program, dtsaFile);
        // The reloaded copy replaces the compiled object, so the spec registered next is the one
        // read back from the file.
        dtsa_program = eventMill.load(dtsaFile);

        eventMill.addSpec(dtsa_program);
        
        System.out.println("Available specifications:");
        for(String spec : eventMill.availableProgramSpecifications())
        	System.out.println(spec);
        System.out.println();

		eventMill.instanciate(module, instance, schemas);

		System.out.println("Available program instances:");
		for(String spec : eventMill.availablePrograms())
			System.out.println(spec);
        System.out.println();

        ExecutableProgram<?, ?, ?> executableProgram = eventMill.getProg(module, instance);
		
		// Create engine for program
		final Engine engine = new Engine(executableProgram);

		// Configure IO
		IOConfiguration ioConfiguration;
		try { ioConfiguration = IOConfiguration.read(); } catch(IOException e) { throw new RuntimeException(e); }
		final String engineIdentifier = "de.pritatia.ifi.pms.cep.event-mill.prototype";
		final String programInstanceIdentifier = PATTERNS.programIdentifier(engineIdentifier, instanceFullName);

		// Program IO; arrival/sent events
		// 	get Stream and Buses
		final StreamIO streamIO = ioConfiguration.stream(engineIdentifier, programInstanceIdentifier);
		// The engine side joins both buses under the program instance identifier, while the
		// emulation and UI threads use their own endpoints on the same bus identifiers.
		final String programInstanceBusEndpoint = programInstanceIdentifier;
		final Class<String> messageType = String.class;
		// -- input
		final String inputBusIdentifier = PATTERNS.inputBusIdentifier(engineIdentifier, instanceFullName);
		final String inputMessageFormatIdentifier = "de.pritatia.ifi.pms.cep.io.format.semi-structured";
		final MessageBus<String> inputBus = ioConfiguration.bus(
				inputBusIdentifier, messageType, inputMessageFormatIdentifier, programInstanceBusEndpoint);
		// -- output
		final String outputBusIdentifier = PATTERNS.outputBusIdentifier(engineIdentifier, instanceFullName);
		final String outputMessageFormatIdentifier = "de.pritatia.ifi.pms.cep.io.format.xml";
		final MessageBus<String> outputBus = ioConfiguration.bus(
				outputBusIdentifier, messageType, outputMessageFormatIdentifier, programInstanceBusEndpoint);

		// 	get bridging threads
		final BusToStreamConnector<?> inputConnector = BusToStreamConnector.create(inputBus, streamIO);
		final StreamToBusConnector<?> outputConnector = StreamToBusConnector.create(outputBus, streamIO);
		// -- Transmit input/output
		Thread ioThread;
		// Each pass moves one input block and then one output block, then pauses a second.
		// Catching InterruptedException clears the interrupt flag, so the break is what ends the
		// loop when the interrupt lands during sleep.
		ioThread = new Thread("IO-Thread") {
			public void run() {
				while (!isInterrupted()) {
					inputConnector.nextBlock();
					outputConnector.nextBlock();
					try { Thread.sleep(1000); } catch(InterruptedException e) { break; }
				}
			}
		};
		

		// Simulated Event Input
		Thread simInputThread;
		// Reads its own IOConfiguration and attaches to the input bus identifier from a separate
		// endpoint, acting as an outside event producer.
		simInputThread = new Thread("Emulation") {
			public void run() {
				// create Source
				final String emulationBusEndPoint = "de.pritatia.ifi.pms.cep.event_mill.sample.emulation";
				final String emulationMessageFormatIdentifier = "de.pritatia.ifi.pms.cep.io.format.semi-structured";
				MessageBus<String> emulationOutputBus;
				try {
					final IOConfiguration ioConfiguration = IOConfiguration.read();
					emulationOutputBus = ioConfiguration.bus(
							inputBusIdentifier, messageType, emulationMessageFormatIdentifier, emulationBusEndPoint);
				} catch (IOException e) { throw new RuntimeException(e); }
				
				MessageSink<String> messageSink = emulationOutputBus.sink();
				ArrayList<String> messages = new ArrayList<String>();
				
				// The counter grows only after a full sleep, so round 3 sends "boy_3" and "girl_3"
				// together as one block.
				int round = 1;
				while(!isInterrupted()) {
					// send messages
					messages.add("example.hello-world.see-person{ person{ \"boy_"+round+"\" } }");
					messages.add("example.hello-world.see-person{ person{ \"girl_"+round+"\" } }");
					messageSink.writeBlock(messages);
					// Clearing keeps each block down to the current round's two messages instead
					// of resending earlier ones.
					messages.clear();
					
					// time warp
					try { Thread.sleep(1000); round++; } catch(InterruptedException e) { break; }
				}
				
			}
		};

		// Output-print
		Thread uiThread;
		uiThread = new Thread("UI") {
			public void run() {
				// create Source
				final String uiBusEndPoint = "de.pritatia.ifi.pms.cep.event_mill.sample.ui";
				final String uiMessageFormatIdentifier = "de.pritatia.ifi.pms.cep.io.format.semi-structured";
				MessageBus<String> uiInputBus;
				try {
					final IOConfiguration ioConfiguration = IOConfiguration.read();
					uiInputBus = ioConfiguration.bus(
							outputBusIdentifier, messageType, uiMessageFormatIdentifier, uiBusEndPoint);
				} catch (IOException e) { throw new RuntimeException(e); }

				// Attaches to the output bus identifier and prints every message of each block it
				// reads, once per second.
				MessageSource<String> messageSource = uiInputBus.source();
				
				while (!isInterrupted()) {
					// output new program-actions
					for (String message : messageSource.readBlock()) {
						System.out.println(message);
					}
					// time warp
					try { Thread.sleep(1000); } catch(InterruptedException e) { break; }
				}

			}
		};

		SchedulerFactory scheduler = eventMill.configuration().scheduler;

		// The engine is initialised with the configured scheduler before it is started.
		engine.init(scheduler);

		// start services
		engine.start();
		// -- threads
		simInputThread.start();
		ioThread.start();
		uiThread.start();

		System.out.println("Press [Enter] to stop execution.");
		// Blocks until a byte arrives on standard input; if input is already at end of stream,
		// read returns -1 at once and shutdown starts immediately.
		System.in.read();
		
		// stop services
		// -- threads; should stop in this order
		simInputThread.interrupt();
		// Joining after each interrupt means the producer has finished before the IO thread stops,
		// and the IO thread has finished before the UI stops reading.
		simInputThread.join();
		ioThread.interrupt();
		ioThread.join();
		uiThread.interrupt();
		uiThread.join();
		// -- engine
		engine.stop();
		// The engine is stopped only after all three threads have been joined, and closed after it
		// stops.
		engine.close();

		// Removal runs in the reverse order of setup: the instance first, then the spec, then the
		// EventMill itself.
		eventMill.removeProg(module, instance);
		eventMill.removeSpec(module);
		eventMill.close();

	}

}
