/*
 * Starts the engine console and the example consoles as separate Java processes on the test's
 * class path, each working in a fresh temporary directory. The test thread types lines into each
 * process and polls its recorded output for the texts it expects. The engine is brought up first
 * by compiling, instantiating and starting the program, and only then are the consoles started.
 * Every process is registered as it starts, so all of them can be killed after each test, even one
 * that fails. The sample main runs the same way on copies of the example files.
 */
package de.pritatia.ifi.pms.cep.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import de.pritatia.ifi.pms.cep.event_mill.Main;
import de.pritatia.ifi.pms.cep.examples.access_control.GrantAccessConsole;
import de.pritatia.ifi.pms.cep.examples.access_control.RequestAccessConsole;
import de.pritatia.ifi.pms.cep.examples.hello_world.GreetPersonConsole;
import de.pritatia.ifi.pms.cep.examples.hello_world.SeePersonConsole;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example programs of examples/ run by the engine console and talked to by their consoles,
 * each console a process of its own, on the shipped configuration and an H2 database in a fresh
 * working directory.
 */
class ExamplesTest {

	/**
	 * The path is resolved against the test JVM's working directory, not the temporary one, and
	 * the consoles receive absolute paths into it.
	 */
	static final Path EXAMPLES = Paths.get("examples").toAbsolutePath();

	@TempDir
	Path directory;

	/**
	 * Filled by the Console constructor, so destroy reaches every process that was started.
	 */
	final List<Console> consoles = new ArrayList<>();

	/** A console process: lines sent to its input, its output recorded. */
	class Console {
		final Process process;
		/**
		 * StringBuffer is synchronised, which lets the reader thread append while the test thread
		 * searches.
		 */
		final StringBuffer output = new StringBuffer();

		Console(Class<?> main) throws IOException {
			// The child is started with the java of the running JVM and the same class path, its
			// working directory set to the temporary one, and its error output merged into the
			// recorded output.
			process = new ProcessBuilder(
					System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-cp", System.getProperty("java.class.path"), main.getName())
					.directory(directory.toFile()).redirectErrorStream(true).start();
			consoles.add(this);
			Thread reader = new Thread(() -> {
				try (InputStream input = process.getInputStream()) {
					byte[] buffer = new byte[4096];
					// The loop ends at end of stream, when read returns -1. An IOException simply
					// stops the recording.
					for (int read; (read = input.read(buffer)) > 0;)
						output.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
				} catch (IOException e) {
				}
			});
			// As a daemon, the reader thread cannot keep the test JVM alive after the process is
			// gone.
			reader.setDaemon(true);
			reader.start();
		}

		/**
		 * Each line is terminated with a newline, and the stream is flushed once after all of
		 * them, so the child sees the whole batch.
		 */
		void send(String... lines) throws IOException {
			for (String line : lines)
				process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
			process.getOutputStream().flush();
		}

		/**
		 * The search runs over everything recorded since the process started, so a text printed
		 * before the call still matches and nothing is consumed. The wait gives up after 60
		 * seconds, checking every 50 ms.
		 */
		void expect(String text) throws InterruptedException {
			long end = System.currentTimeMillis() + 60000;
			while (output.indexOf(text) < 0) {
				if (System.currentTimeMillis() > end)
					fail("Expected \"" + text + "\" in: " + output);
				Thread.sleep(50);
			}
		}

		/**
		 * The lines must make the process exit on its own within 60 seconds with status 0. The
		 * messages are built only on failure and show the whole output.
		 */
		void quit(String... lines) throws Exception {
			send(lines);
			assertTrue(process.waitFor(60, TimeUnit.SECONDS), output::toString);
			assertEquals(0, process.exitValue(), output::toString);
		}
	}

	@AfterEach
	void destroy() {
		for (Console console : consoles)
			console.process.destroyForcibly();
	}

	/** Compiles, loads and instantiates the program as instance "test", then starts it. */
	Console engine(String module, String file) throws Exception {
		// Each command waits for its confirming message before the next is sent, so a step that
		// fails stops the test at the step where it failed.
		Console engine = new Console(Main.class);
		engine.send("compile " + module + ", " + EXAMPLES.resolve(file));
		engine.expect("Loaded program specification.");
		engine.send("init " + module + ":test, ex_meta, ex_input, ex_working, ex_output, ex_log");
		engine.expect("Initialized program specification.");
		engine.send("run " + module + ":test", "init", "start");
		engine.expect("Started");
		return engine;
	}

	@Test
	void helloWorld() throws Exception {
		Console engine = engine("example.hello-world", "hello-world.dura");
		Console greet = new Console(GreetPersonConsole.class);
		Console see = new Console(SeePersonConsole.class);
		greet.send("start");
		greet.expect("Be polite!");
		// The empty line comes after the two names.
		see.send("Alice", "Bob", "");
		see.expect("I do not believe you!");
		greet.expect("Greet Alice");
		greet.expect("Greet Bob");
		greet.send("hello");
		greet.expect("What do you mean?");
		see.quit("quit");
		greet.quit("quit");
		engine.quit("stop", "quit", "quit");
	}

	@Test
	void accessControl() throws Exception {
		Console engine = engine("example.access-control", "access-control.dura");
		Console grant = new Console(GrantAccessConsole.class);
		Console request = new Console(RequestAccessConsole.class);
		grant.send("start");
		request.send("Alice", "Mallory", "Bob");
		grant.expect("Grant access to Alice");
		grant.expect("Grant access to Bob");
		grant.expect("Deny access to Mallory");
		// After a single denial, no intrusion warning may have been printed yet.
		assertTrue(grant.output.indexOf("Intrusion warning") < 0, grant.output::toString);
		// a second denied request within a minute
		request.send("Mallory");
		grant.expect("Intrusion warning: Mallory");
		grant.send("open");
		grant.expect("What do you mean?");
		request.quit("quit");
		grant.quit("quit");
		engine.quit("stop", "quit", "quit");
	}

	@Test
	void sampleMain() throws Exception {
		// The sample main reads examples/ relative to its working directory, so both files are
		// copied into the temporary one, and the XML it writes is expected next to them.
		Files.createDirectory(directory.resolve("examples"));
		for (String file : new String[] { "hello-world.dura", "access-control.dura" })
			Files.copy(EXAMPLES.resolve(file), directory.resolve("examples").resolve(file));
		Console sample = new Console(de.pritatia.ifi.pms.cep.event_mill.sample.Main.class);
		sample.expect("greet-person{ id{ ");
		sample.expect("person{ \"boy_2\" }");
		sample.expect("person{ \"girl_2\" }");
		sample.quit("");
		assertTrue(Files.exists(directory.resolve("examples/hello-world.xml")));
	}
}
