/*
 * Builds event objects from attribute values set one at a time, for the Dura-event side of a
 * message conversion. Each typed setter stores its value in a buffer at the 1-based index minus
 * one. compose hands that buffer to a composite attribute built from the message type and schema.
 * The buffer persists across compose calls, so a value stays until it is set again. The main
 * method round-trips one position report through a semi-structured message and back.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.event;

import de.pritatia.ifi.pms.cep.event_mill.io.SpecificMessageAdapter;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageGenerator;
import de.pritatia.ifi.pms.cep.event_mill.io.format.impl.semi_structured.SemiStructuredMessageFormatProvider;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuraEventWriter extends MessageGenerator<Object> {
	
	final DuraEventFormatProvider.CompositeAttribute eventType;
	final Object[] baseValues;
	
	public DuraEventWriter(Class<?> messageType, FixedArrayNavigableMap<String, BasicTypeID> types) {
		super(Object.class, types);
		
		this.eventType = new DuraEventFormatProvider.CompositeAttribute(messageType, types);
		// One slot per entry of the inherited types array, so valid parameter indexes run from 1
		// to its length.
		baseValues = new Object[this.types.length];
	}

	@Override
	public Object compose() {
		return eventType.constructFromBaseValues(baseValues);
	}

	@Override
	public void clearParameters() {
	}
	
	@Override
	public void setNull(int parameterIndex, int sqlType) {
		// The SQL type is ignored. An index outside 1 to the buffer length throws
		// ArrayIndexOutOfBoundsException.
		baseValues[parameterIndex - 1] = null;
	}

	@Override
	public void setBoolean(int parameterIndex, boolean value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setByte(int parameterIndex, byte value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setShort(int parameterIndex, short value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setInt(int parameterIndex, int value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setLong(int parameterIndex, long value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setTimestamp(int parameterIndex, long value) {
		// Stored as a boxed Long just like setLong, so the buffer does not record that this was a
		// timestamp.
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setDuration(int parameterIndex, long value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setIdentifier(int parameterIndex, long value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setFloat(int parameterIndex, float value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setDouble(int parameterIndex, double value) {
		baseValues[parameterIndex - 1] = value;
	}

	@Override
	public void setString(int parameterIndex, String value) {
		baseValues[parameterIndex - 1] = value;
	}
	
	protected static final Logger logger = LoggerFactory.getLogger(DuraEventWriter.class);

	@Override
	protected Logger logger() { return logger; }
	
	public static void main(String[] args) {
		
		int vid = 1;
		int speed = 20;
		int xway = 1;
		int lane = 2;
		int pos = 50;
		int dir = 1;
		
		// Serializes a report at time 10000 and pos 50, which gets minute (10000/60000 + 1) *
		// 60000 = 60000 and seg 50/5280 + 1 = 1.
		String message = new SpecificMessageAdapter<>(
				"benchmark.linearroad.rawconversion.position-report",
				new FixedArrayNavigableMap<>(
						new String[] {
								"minute", "vid", "speed", "x-way", "lane", "seg", "pos", "dir"
						},
						new BasicTypeID[] {
								BasicTypeID.TIMESTAMP, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT,
								BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT
						}
						),
				new DuraEventFormatProvider(),
				new SemiStructuredMessageFormatProvider()
				)
		.adapt(new PositionReport(10000, vid, speed, xway, lane, pos, dir));
		
		System.out.println(message);
		System.out.println();
		
		// Uses the same schema with the providers swapped, parsing the printed message back into a
		// PositionReport.
		PositionReport p = (PositionReport) new SpecificMessageAdapter<>(
				"benchmark.linearroad.rawconversion.position-report",
				new FixedArrayNavigableMap<>(
						new String[] {
								"minute", "vid", "speed", "x-way", "lane", "seg", "pos", "dir"
						},
						new BasicTypeID[] {
								BasicTypeID.TIMESTAMP, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT,
								BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT
						}
						),
				new SemiStructuredMessageFormatProvider(),
				new DuraEventFormatProvider()
				)
		.adapt(message);
		
		// Serializes the parsed report again, so the two prints show whether the round trip kept
		// every value.
		message = new SpecificMessageAdapter<>(
				"benchmark.linearroad.rawconversion.position-report",
				new FixedArrayNavigableMap<>(
						new String[] {
								"minute", "vid", "speed", "x-way", "lane", "seg", "pos", "dir"
						},
						new BasicTypeID[] {
								BasicTypeID.TIMESTAMP, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT,
								BasicTypeID.INT, BasicTypeID.INT, BasicTypeID.INT
						}
						),
				new DuraEventFormatProvider(),
				new SemiStructuredMessageFormatProvider()
				)
		.adapt(p);
		
		System.out.println(message);
		
	}
	
}
