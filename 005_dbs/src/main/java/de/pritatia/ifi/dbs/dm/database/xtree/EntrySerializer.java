package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import jdbm.helper.Serializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads a single entry from the stored record of a directory node: the entry at the given child
 * number, which then points to the given (already loaded) child node.
 */
public class EntrySerializer<T extends DataObject & MBRObject> implements Serializer {

	private static final long serialVersionUID = 1L;

	private final int childNumber;

	/**
	 * Transient, so the node is not written if the serializer itself is serialized.
	 */
	private final transient XNode<T, ?, ?> node;

	public EntrySerializer(int childNumber, XNode<T, ?, ?> node) {
		this.childNumber = childNumber;
		this.node = node;
	}

	/**
	 * Entries are written as part of their node only.
	 */
	public byte[] serialize(Object obj) throws IOException {
		throw new UnsupportedOperationException("Entries are stored with their node");
	}

	public Object deserialize(byte[] serialized) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized));
		try {
			// Skips the node type and capacity, the layout NodeSerializer writes for a directory
			// node.
			in.readByte();
			in.readInt();
			int n = in.readInt();
			// A child number beyond the stored count is an IOException, not a read past the end.
			if (childNumber >= n) {
				throw new IOException("child " + childNumber + " not in a node of " + n + " entries");
			}
			XDirectoryNodeEntry<T> entry = null;
			// Entries vary in length, so all entries before the wanted one are read and dropped.
			for (int i = 0; i <= childNumber; i++) {
				entry = NodeSerializer.readEntry(in, node.getTree());
			}
			// The loaded child node is attached, not read from the record.
			entry.setNode(node);
			return entry;
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
