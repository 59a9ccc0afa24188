/*
 * Checks BlockingPipe of capacity 1 from two threads: a reader draining it by iteration while a
 * writer fills it, and a writer blocked on a full pipe. close ends the reader's loop, makes a
 * waiting or later writeNext throw IllegalStateException, and keeps what was written before.
 */
package de.pritatia.ifi.pms.java.util.stream.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The scheduler hands rounds to the query thread through a pipe of capacity 1.
 */
class BlockingPipeTest {

	@Test
	@Timeout(value = 10, unit = TimeUnit.SECONDS)
	void readerGetsEveryRoundInOrderUntilClose() throws InterruptedException {
		BlockingPipe<Integer> pipe = new BlockingPipe<>(1);
		List<Integer> read = new ArrayList<>();
		// Only the reader thread fills the list; reader.join makes its additions visible to the
		// test thread.
		Thread reader = new Thread(() -> {
			for (Integer round : pipe)
				read.add(round);
		});
		reader.start();
		for (int round = 0; round < 100; round++)
			pipe.writeNext(round);
		pipe.close();
		reader.join();
		assertEquals(100, read.size());
		for (int round = 0; round < 100; round++)
			assertEquals(round, read.get(round));
	}

	@Test
	@Timeout(value = 10, unit = TimeUnit.SECONDS)
	void writerWaitsWhileFullAndFailsOnClose() throws InterruptedException {
		BlockingPipe<String> pipe = new BlockingPipe<>(1);
		pipe.writeNext("first");
		Throwable[] failure = new Throwable[1];
		Thread writer = new Thread(() -> {
			try {
				pipe.writeNext("second");
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		writer.start();
		// After 200 ms the writer should still be blocked, since "first" fills the pipe and
		// nothing reads it.
		writer.join(200);
		assertTrue(writer.isAlive());
		pipe.close();
		writer.join();
		assertTrue(failure[0] instanceof IllegalStateException);
		assertThrows(IllegalStateException.class, () -> pipe.writeNext("third"));
		// what was written before the close is still read
		assertTrue(pipe.iterator().hasNext());
		assertEquals("first", pipe.iterator().next());
		// Each iterator reads from the same pipe, so once "first" is taken none is left.
		assertFalse(pipe.iterator().hasNext());
	}

}
