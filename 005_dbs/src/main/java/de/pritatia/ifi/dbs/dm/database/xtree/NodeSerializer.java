/*
 * Turns X-tree nodes into byte records for the record manager and back, through Java object
 * streams. Every record starts with a type byte. A data node then holds the count and the data
 * objects. A directory node holds its capacity, the count and the entries. EntrySerializer reads a
 * directory record with the same readEntry and relies on this field order: type byte, capacity,
 * count, then the entries in sequence.
 */
package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import jdbm.helper.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes X-tree nodes to records of the record manager and reads them back. A data node is stored
 * as its data objects; a directory node as its capacity and, for each entry, the MBR, the record
 * id of the child node, the height and the split history.
 */
public class NodeSerializer<T extends DataObject & MBRObject> implements Serializer {

	private static final long serialVersionUID = 1L;

	private static final byte DATA_NODE = 0;

	private static final byte DIRECTORY_NODE = 1;

	private final transient XTree<T> tree;

	public NodeSerializer(XTree<T> tree) {
		this.tree = tree;
	}

	/**
	 * Any object that is not an XDataNode is cast to XDirectoryNode, so any other type throws
	 * ClassCastException.
	 */
	public byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		if (obj instanceof XDataNode) {
			XDataNode<?> node = (XDataNode<?>) obj;
			out.writeByte(DATA_NODE);
			out.writeInt(node.size());
			for (XDataNodeEntry<?> e : node.getChildEntries()) {
				out.writeObject(e.getData());
			}
		} else {
			XDirectoryNode<?> node = (XDirectoryNode<?>) obj;
			out.writeByte(DIRECTORY_NODE);
			// The capacity comes before the count; EntrySerializer reads past both to reach the
			// entries, so changing this order breaks it too.
			out.writeInt(node.getMaxEntries());
			out.writeInt(node.size());
			for (XDirectoryNodeEntry<?> e : node.getChildEntries()) {
				writeEntry(out, e);
			}
		}
		// Closing flushes what the object stream still buffers into bytes; without it toByteArray
		// could return a truncated record.
		out.close();
		return bytes.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public Object deserialize(byte[] serialized) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized));
		try {
			// Any byte other than DATA_NODE is read as a directory record.
			if (in.readByte() == DATA_NODE) {
				int n = in.readInt();
				List<T> data = new ArrayList<T>(n);
				for (int i = 0; i < n; i++) {
					data.add((T) in.readObject());
				}
				return new XDataNode<T>(tree, data, -1);
			}
			int capacity = in.readInt();
			int n = in.readInt();
			List<XDirectoryNodeEntry<T>> entries = new ArrayList<XDirectoryNodeEntry<T>>(capacity + 1);
			for (int i = 0; i < n; i++) {
				entries.add(readEntry(in, tree));
			}
			return new XDirectoryNode<T>(tree, entries, capacity, -1);
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	static void writeEntry(ObjectOutputStream out, XDirectoryNodeEntry<?> e) throws IOException {
		out.writeObject(e.getMBR());
		out.writeLong(e.getRecordID());
		out.writeInt(e.getHeight());
		out.writeObject(e.getSplitHistory());
	}

	static <T extends DataObject & MBRObject> XDirectoryNodeEntry<T> readEntry(ObjectInputStream in, XTree<T> tree)
			throws IOException, ClassNotFoundException {
		// Java evaluates the arguments left to right, so the MBR is read before the record id,
		// matching the order in writeEntry.
		XDirectoryNodeEntry<T> e = new XDirectoryNodeEntry<T>(tree, (MBR) in.readObject(), in.readLong());
		e.setHeight(in.readInt());
		e.setSplitHistory((SplitHistory) in.readObject());
		return e;
	}
}
