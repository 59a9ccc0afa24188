/*
 * Base for composing messages of one Java type from typed parameter values: callers set values by
 * index or by parameter name, then call compose. Subclasses supply compose, clearParameters and
 * the index-based setters. Each name-based setter only translates the name through indexOf and
 * forwards to the index-based one. Parameter names and types come either from an ordered
 * name-to-type map or from two parallel arrays.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public abstract class MessageGenerator<MessageType> extends ParameterObject {
	
	final public Class<MessageType> type;
	
	public MessageGenerator(Class<MessageType> type,FixedArrayNavigableMap<String,BasicTypeID> types) {
		super(types);
		this.type = type;
	}

	public MessageGenerator(Class<MessageType> type,FixedArray<String> parameters,FixedArray<BasicTypeID> types) {
		super(parameters,types);
		this.type = type;
	}

	public abstract MessageType compose();
	
	public abstract void clearParameters();
	
	/**
	 * setNull takes an additional sqlType argument alongside the index.
	 */
	public abstract void setNull(int index,int sqlType);
	public abstract void setBoolean(int index,boolean value);
	public abstract void setByte(int index, byte value);
	public abstract void setShort(int index, short value);
	public abstract void setInt(int index,int value);
	public abstract void setLong(int index,long value);
	public abstract void setTimestamp(int index,long value);
	public abstract void setDuration(int index,long value);
	public abstract void setIdentifier(int index, long value);
	public abstract void setFloat(int index,float value);
	public abstract void setDouble(int index,double value);
	public abstract void setString(int index,String value);
	
	/**
	 * indexOf's result is passed on unchanged. FixedColumnWidthReader reduces the same 1-based
	 * numbering by one to get an array slot.
	 */
	public void setString(String parameter,String value) {
		setString(indexOf(parameter),value);
	}

	public void setBoolean(String parameter,boolean value) {
		setBoolean(indexOf(parameter),value);
	}
	
	public void setByte(String parameter, byte value) {
		setByte(indexOf(parameter),value);
	}

	public void setShort(String parameter, short value) {
		setShort(indexOf(parameter),value);
	}

	public void setInt(String parameter,int value) {
		setInt(indexOf(parameter),value);
	}

	public void setLong(String parameter,long value) {
		setLong(indexOf(parameter),value);
	}
	
	public void setTimestamp(String parameter,long value) {
		setTimestamp(indexOf(parameter),value);
	}
	
	public void setDuration(String parameter,long value) {
		setDuration(indexOf(parameter),value);
	}
	
	public void setIdentifier(String parameter, long value) {
		setIdentifier(indexOf(parameter),value);
	}

	public void setFloat(String parameter,float value) {
		setFloat(indexOf(parameter),value);
	}
	
	public void setDouble(String parameter,double value) {
		setDouble(indexOf(parameter),value);
	}
	
}
