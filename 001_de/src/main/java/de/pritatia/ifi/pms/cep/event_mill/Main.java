/*
 * Starts the interactive console: the command-line arguments become commands run at once, and
 * standard input and output become the console streams; all three go to a MainThread, which is
 * started and left running.
 */
package de.pritatia.ifi.pms.cep.event_mill;

import de.pritatia.ifi.pms.cep.event_mill.console.MainThread;
import de.pritatia.ifi.pms.java.util.tupel.Single;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;

public class Main {

	public static void main(String[] args) throws Exception {
		BufferedReader inputStream = new BufferedReader (new InputStreamReader(System.in));
		PrintStream outputStream = System.out;
		start(Arrays.asList(args).iterator(), inputStream, outputStream);
	}


	public static void start(Iterator<String> immediateCommands, BufferedReader inputStream, PrintStream outputStream) {
		new MainThread(
				new Single<Iterator<String>>(immediateCommands),
				inputStream,
				outputStream
		).start();
	}

}
