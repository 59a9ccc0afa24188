package de.pritatia.ifi.pms.cep.event_mill.console;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Scripted input and recorded output of a console: each line sent is read as one line of input,
 * and reading blocks until the next line is sent.
 */
class ConsoleSession extends Reader {

	/**
	 * send fills this queue from the test thread, and the console thread takes from it.
	 */
	final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
	String line = "";
	int position = 0;
	final ByteArrayOutputStream recorded = new ByteArrayOutputStream();
	final PrintStream output = new PrintStream(recorded, true);
	int checked = 0;

	@Override
	public int read(char[] buffer, int offset, int length) {
		try {
			// A new line is taken only after the current one is used up. line starts empty, so the
			// first read blocks until a line is sent.
			if (position == line.length()) {
				// The added newline ends the command for a line reader.
				line = lines.take() + "\n";
				position = 0;
			}
		} catch (InterruptedException e) {
			// An interrupt is reported as end of input.
			return -1;
		}
		// A read never crosses into the next line. It returns at least one char, since every line
		// ends in "\n".
		int count = Math.min(length, line.length() - position);
		line.getChars(position, position + count, buffer, offset);
		position += count;
		return count;
	}

	/**
	 * There is nothing to release, so the queue stays usable.
	 */
	@Override
	public void close() {
	}

	void send(String command) {
		lines.add(command);
	}

	String output() {
		synchronized (recorded) {
			return recorded.toString();
		}
	}

	/**
	 * Waits until the text has been written since the last text expected, and returns what was
	 * written up to it.
	 */
	String expect(String text) throws InterruptedException {
		// Waits at most one minute.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			String output = output();
			// The search starts after the last match, so a text printed twice must be expected
			// twice.
			int index = output.indexOf(text, checked);
			if (index >= 0) {
				String written = output.substring(checked, index + text.length());
				checked = index + text.length();
				return written;
			}
			Thread.sleep(20);
		}
		fail("Expected \"" + text + "\" after: " + output().substring(checked));
		return null;
	}

	/**
	 * In the run console: reads and prints the output events every half second, up to ten times,
	 * until all the texts have been printed, and returns what was printed.
	 */
	String readUntil(String... texts) throws InterruptedException {
		String read = "";
		// Runs up to ten rounds, stopping early once every text has appeared.
		for (int round = 0; round < 10 && !java.util.Arrays.stream(texts).allMatch(read::contains); round++) {
			// The pause gives output events time to arrive before they are read.
			send("pause 500");
			send("read");
			send("print");
			// The message of this short pause marks the end of the round.
			send("pause 1");
			read += expect("Pausing for 1 millies.");
		}
		return read;
	}

	/**
	 * In the run console of console-test.hello-world:run: returns to the main console, then removes
	 * the program instance and the specification.
	 */
	void quitAndRemove(String run) throws InterruptedException {
		send("quit");
		expect("Returned from: console-test.hello-world:" + run);
		send("remove prog console-test.hello-world:" + run);
		expect("Removed program instance: console-test.hello-world:" + run);
		send("remove spec console-test.hello-world");
		expect("Removed program specification \"console-test.hello-world\".");
	}

}
