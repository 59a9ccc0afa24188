/*
 * Tests conversion of Linear Road events between semi-structured text messages and event objects.
 * The writer's main must print one position report twice, a toll-history message must survive the
 * trip to an object and back unchanged, and the format provider must refuse unknown names. Each
 * test builds its own name-to-type map, so the tests share no state.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.pritatia.ifi.pms.cep.event_mill.io.SpecificMessageAdapter;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.semi_structured.SemiStructuredMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;


import org.junit.jupiter.api.Test;

class DuraEventWriterTest {

	@Test
	void mainWritesPositionReportAndReadsItBack() throws Exception {
		// output captures what main prints; only lines starting with "benchmark." are compared, so
		// any other printout does not affect the result, and exactly two such lines must appear,
		// both equal to the expected message.
		String printed = output(() -> DuraEventWriter.main(new String[0]));
		// The comparison is exact text, so the attributes must stand in this sorted name order
		// with this spacing.
		String message = "benchmark.linearroad.rawconversion.position-report{ dir{ 1 }, lane{ 2 }, "
				+ "minute{ 60000 }, pos{ 50 }, seg{ 1 }, speed{ 20 }, vid{ 1 }, x-way{ 1 } }";
		assertArrayEquals(new String[] {message, message},
				printed.lines().filter(line -> line.startsWith("benchmark.")).toArray());
	}

	@Test
	void nestedAttributesAndTypesAreConverted() {
		// Names and types are paired by array position; the nested attribute is named by its
		// dotted path, and only begin of reception-time is listed.
		FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<>(
				new String[] {"reception-time.begin", "vid", "amount", "day", "x-way"},
				new BasicTypeID[] {BasicTypeID.TIMESTAMP, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT});
		String message = "benchmark.linearroad.history.toll-history{ amount{ 45 }, day{ 3 }, "
				+ "reception-time{ begin{ 7 } }, vid{ 12 }, x-way{ 0 } }";
		// The provider order gives the direction, text format first and object format second; the
		// reverse call below swaps them.
		TollHistory toll = (TollHistory) new SpecificMessageAdapter<>("benchmark.linearroad.history.toll-history", types,
				new SemiStructuredMessageFormatProvider(), new DuraEventFormatProvider()).adapt(message);
		assertEquals(12L, toll.vid);
		assertEquals(45L, toll.amount);
		assertEquals(7L, toll.receptionTime.begin);
		// Neither the message nor the type map has reception-time.end, so the object keeps -1
		// there.
		assertEquals(-1L, toll.receptionTime.end);
		// Converting the object back must give the same text, so the -1 end must not appear in the
		// output.
		assertEquals(message, new SpecificMessageAdapter<>("benchmark.linearroad.history.toll-history", types,
				new DuraEventFormatProvider(), new SemiStructuredMessageFormatProvider()).adapt(toll));
	}

	@Test
	void unknownEventsAndAttributesAreRejected() {
		FixedArrayNavigableMap<String, BasicTypeID> types = new FixedArrayNavigableMap<>(
				new String[] {"speed"}, new BasicTypeID[] {BasicTypeID.INT});
		DuraEventFormatProvider provider = new DuraEventFormatProvider();
		// Both names must be refused with IllegalArgumentException as soon as a generator is
		// requested; the map offers only a speed attribute.
		assertThrows(IllegalArgumentException.class, () -> provider.messageGenerator("benchmark.linearroad.other", types));
		assertThrows(IllegalArgumentException.class, () -> provider.messageGenerator("benchmark.linearroad.toll.toll", types));
	}
}
