/*
 * Runs the same checks on an IArrayQueue and a GenericIArrayQueue through their common
 * AbstractExtendibleArray type, each filled with 0 up to size - 1. The checks cover inserting,
 * copying to object and int arrays, shrinking, the queue methods, building from a collection and
 * adding through an iterator; the simple class name in a message tells which queue failed.
 */
package de.pritatia.ifi.pms.java.util.collection.array.extendible;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.pritatia.ifi.pms.java.util.collection.array.AbstractExtendibleArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Both queues keep their elements in power-of-two blocks; inserting shifts elements across block
 * borders and copying reads across them.
 */
class IArrayQueueTest {

	/**
	 * Returns both queues with the same content, so each test loop checks the two in turn.
	 */
	private static List<AbstractExtendibleArray<Integer>> queues(int size) {
		List<AbstractExtendibleArray<Integer>> queues = new ArrayList<>();
		queues.add(new IArrayQueue<Integer>(Integer.class));
		queues.add(new GenericIArrayQueue<Integer>(0, Integer.class));
		for (AbstractExtendibleArray<Integer> queue : queues)
			for (int i = 0; i < size; i++)
				queue.add(i);
		return queues;
	}

	@Test
	void insertShiftsAllFollowingElements() {
		for (AbstractExtendibleArray<Integer> queue : queues(10)) {
			queue.insert(0, -1);
			// After the first insert the queue holds -1, 0..9, so index 6 holds 5 and -2 goes in
			// front of it.
			queue.insert(6, -2);
			assertArrayEquals(new Integer[] { -1, 0, 1, 2, 3, 4, -2, 5, 6, 7, 8, 9 }, queue.toArray(new Integer[0]), queue.getClass().getSimpleName());
		}
		for (AbstractExtendibleArray<Integer> queue : queues(1)) {
			queue.insert(0, -1);
			assertArrayEquals(new Integer[] { -1, 0 }, queue.toArray(new Integer[0]));
		}
	}

	@Test
	void copyToReadsAcrossBlocks() {
		for (AbstractExtendibleArray<Integer> queue : queues(20)) {
			Integer[] destination = new Integer[7];
			// Copies seven elements starting at index 5 of the 20, so 5 through 11.
			queue.copyTo(5, destination, 0, 7);
			assertArrayEquals(new Integer[] { 5, 6, 7, 8, 9, 10, 11 }, destination, queue.getClass().getSimpleName());
		}
	}

	@Test
	void shrinkingKeepsTheFirstElements() {
		for (AbstractExtendibleArray<Integer> queue : queues(20)) {
			// setSize(6) keeps 0..5; removeLast then drops 5 and add puts 99 at the end.
			queue.setSize(6);
			queue.removeLast();
			queue.add(99);
			assertEquals("[0, 1, 2, 3, 4, 99]", queue.toString());
		}
	}

	@Test
	void queueWorksAtItsTail() {
		IArrayQueue<String> queue = new IArrayQueue<>(String.class);
		queue.offer("a");
		queue.offer("b");
		// offer and poll both work at the tail, so the last offered element comes back first and
		// peek then sees "a".
		assertEquals("b", queue.poll());
		assertEquals("a", queue.peek());
	}

	@Test
	void queueFromACollectionHoldsJustItsElements() {
		assertEquals("[1, 2]", new GenericIArrayQueue<Integer>(new FixedArray<Integer>(1, 2)).toString());
	}

	@Test
	void iteratorAddLeavesTheNextElement() {
		for (AbstractExtendibleArray<Integer> queue : queues(3)) {
			AbstractExtendibleArray.ExtendibleArrayIterator<Integer, ?> iterator = queue.iterator();
			iterator.next();
			// After next returned 0 the added 9 goes between 0 and 1, and the following next still
			// returns 1.
			iterator.add(9);
			assertEquals(1, iterator.next());
			assertEquals("[0, 9, 1, 2]", queue.toString());
		}
	}

	@Test
	void copyToFillsIntArrays() {
		for (AbstractExtendibleArray<Integer> queue : queues(3)) {
			int[] destination = new int[3];
			queue.copyTo(0, destination, 0, 3);
			assertArrayEquals(new int[] { 0, 1, 2 }, destination, queue.getClass().getSimpleName());
		}
	}

}
