package de.pritatia.ifi.dbs.dm.database.xtree;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.DataObject;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.roi.MBR;
import de.pritatia.ifi.dbs.utilities.roi.MBRObject;
import de.pritatia.ifi.dbs.utilities.roi.MBRUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import jdbm.RecordManager;
import jdbm.RecordManagerFactory;

/**
 * XTree is an R*-Tree extended by overlap-avoidance strategies (X-Tree).
 * Note that itemsList need to implement {@link MBRObject}, i.e. they have to be able to
 * return their defining {@link de.pritatia.ifi.dbs.utilities.roi.MBR Minimum Bounding Rectangle} (MBR).
 * The tree is either held in memory or stored on disk via a JDBM record manager.
 *
 * @param <T> the type of itemsList being indexed within this tree.
 */
public class XTree<T extends DataObject & MBRObject> extends SequDB<T> implements Serializable {
	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = -4817611115289676345L;

	/**
	 * File base name of the record manager inside the tree's directory.
	 */
	protected static final String dbFilenameBase = "db";

	/**
	 * Dimensionality of the itemsList being indexed within this tree.
	 */
	protected int dimensionality;

	/**
	 * Iterator implementation for {@link XTree XTree's} itemsList.
	 */
	private class DataIterator implements Iterator<T> {

		/**
		 * DFS stack for directory nodes.
		 */
		private Stack<XDirectoryNodeEntry<T>> stack = new Stack<XDirectoryNodeEntry<T>>();
		/**
		 * Current entry.
		 */
		private XDirectoryNodeEntry<T> curEntry;
		/**
		 * Current node.
		 */
		private XNode<T,?,?> curNode;

		/**
		 * Constructor.
		 * Initialize Iterator, building the DFS-stack.
		 */
		public DataIterator() {
			// An empty tree pushes nothing, so hasNext() is false from the start.
			if (size() != 0) {
				stack.add(rootEntry);
			}
		}

		/**
		 * Used to iterate over data entries.
		 */
		private Iterator<XDataNodeEntry<T>> iterator = null;

		/**
		 * @return whether there are further elements in the iteration
		 */
		@Override
		public boolean hasNext() {
			// More elements remain while either unexpanded directory entries or unread data
			// entries of the current leaf exist.
			if (stack.isEmpty() && (iterator == null || !iterator.hasNext())) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see java.util.Iterator#next()
		 */
		@Override
		public T next() {
			try {
				if (iterator != null && iterator.hasNext()) {
					return iterator.next().getData();
				}
				// Depth-first walk. Directory nodes push their children onto the stack. Leaves
				// become the current data iterator.
				while (!stack.isEmpty()) {	//Expand stack for directory node, or return data
					curEntry = stack.pop();
					curNode = curEntry.getNode();
					if (curNode.isLeaf()) {
						iterator = ((XDataNode<T>) curNode).getChildEntries().iterator();
						// The recursive call returns the first object of the new leaf. If that
						// leaf is empty, it keeps popping the stack until a non-empty leaf turns
						// up or NoSuchElementException is thrown.
						return next();
					} else {
						for (XDirectoryNodeEntry<T> entry : ((XDirectoryNode<T>) curNode).getChildEntries()) {
							stack.push(entry);
						}
					}
				}
			} catch (IOException e) {
				throw new RuntimeException("IOException thrown at DataIterator", e);
			}
			throw new NoSuchElementException();
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Iterator implementation for {@link XTree XTree's} keys.
	 */
	private class KeyIterator implements Iterator<String> {
		/** An iterator for the itemsList. */
		XTree<T>.DataIterator dIt;

		/**
		 * Cnstructor.
		 * Inialize Iterator, building an appropriate DataIterator.
		 */
		private KeyIterator() {
			dIt = new DataIterator();
		}

		/**
		 * @return whether there are further elements in the iteration
		 */
		@Override
		public boolean hasNext() {
			return dIt.hasNext();
		}

		/**
		 * @return the next element in the iteration
		 */
		@Override
		public String next() {
			return dIt.next().getPrimaryKey();
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	///////////////////////////////////////////////////////
	// Configuration
	// (only transient / non-serialized members)
	//////////////////////////////////////////////////////

	/**
	 * Number of distance computations performed within this tree,
	 * e.g. during the last kNN query.
	 */
	protected transient long numDistanceComputations = 0;

	protected transient long nodeAccessCounter = 0;
	protected transient long nodeDiscAccessCounter = 0;	//Number of node disc accesses
	protected transient long discAccessCounter = 0;		//Number of disc accesses
	/**
	 * Counted in calls to raiseDiscAccessCounter().
	 */
	protected transient long autoCommitAfter = 0;		//Autocommit after that many disc accesses (0: never)

	private transient RecordManager recordManager = null;

	/**
	 * The serializer is transient and is rebuilt in load() for the tree that was read back.
	 */
	private transient NodeSerializer<T> serializer = new NodeSerializer<T>(this);

	/**
	 * A fixed record ID for this object.
	 */
	private static final int treeRootID = 0;
	/**
	 * The record ID of this object in the record manager.
	 */
	private transient long treeRecordID;

	/**
	 * This entry encapsulates this tree's root node.
	 */
	protected transient XDirectoryNodeEntry<T> rootEntry;


	/**
	 * The record ID of this tree's root node.
	 * As a root node does not have a parent entry,
	 * we need to keep in mind its record ID.
	 */
	private long rootEntryRecordID;

	///////////////////////////////////////////////////////
	// Configuration
	// (public and protected *final* members)
	//////////////////////////////////////////////////////
	/**
	 * This trees 'm' and 'M' variables, respectively.
	 *
	 */
	protected int minEntries, maxEntries;

	/**
	 * This trees `leaf node specific` 'm' and 'M' variables, respectively.
	 *
	 */
	protected int minDataEntries, maxDataEntries;

	/**
	 * This tree's max overlap value.
	 */
	protected double maxOverlap;

	/**
	 * This tree's min fanout value.
	 */
	protected int minFanout;


	///////////////////////////////////////////////////////
	// Global tree variables
	//////////////////////////////////////////////////////
	/**
	 * Size of this X-Tree, i.e. number of inserted itemsList.
	 */
	protected int size = 0;

	/**
	 * Height of this X-Tree. Must be greater or equal one (1), i.e. at least one node.
	 */
	protected int height = 1;

	/**
	 * The re-insert parameter of the XTree. Default = 0: disabled.
	 */
	protected double reInsert = 0;

	///////////////////////////////////////////////////////
	// Local tree variables
	//////////////////////////////////////////////////////
	/**
	 * The logger intance of this class.
	 */
	private transient Logger logger = Logger.getLogger(XTree.class.getName());

	/**
	 * A priority queue for getNext
	 */
	protected transient PriorityQueue<XNodeEntry<T,?>> candidates = null;

	/**
	 * Unlike most fields here, this map is not transient and is stored with the tree record.
	 */
	protected Map<String, Long[]> dataKeys = new HashMap<String, Long[]>();



	/**
	 * Transient, so it must be recreated after the tree is read back (see load()).
	 */
	protected transient Map<Long, SoftReference<XNode<T,?,?>>> nodeRefs = new HashMap<Long, SoftReference<XNode<T,?,?>>>();
	/** Controls whether nodes are additionally cached via soft references */
	private boolean USE_ADDITIONAL_CACHE = false;

	/**
	 * Initial space capacity for the candidates-priority-queue.
	 */
	public static final int QUEUE_INIT = 50;


	public static long DEFAULT_ASSUMED_PAGE_SIZE = 8192;
	public static double DEFAULT_FRACTION_OF_POSSIBLE_PAGES_IN_CACHE = .03;

	/**
	 * static variables
	 */
	//If set, omit the increase of the squared overlap for super nodes to compensate for the fact that they overlap anyhow...
	public static boolean OMIT_OVERLAP_INCREASE_4_SUPERNODES = true;
	//If set, prohibit supernodes as root node. (Only applies if OMIT_OVERLAP_INCREASE_4_SUPERNODES is set to avoid overflows.)
	public static boolean NO_SUPERNODE_AS_ROOT = true;


	///////////////////////////////////////////////////////
	// Methods
	//////////////////////////////////////////////////////


	/**
	 * Setup a record manager capable of commiting actions as well as rollbacking and the like
	 * @param path The path in which to register the record manager (via filesystem)
	 * @throws IOException Thrown if the path already exists, the directory cannot be created or it already contains JDBM files.
	 */
	private void setupRecordManager(String path) throws IOException {
		//Create directory
		File pathFile = new File(path);
		// The tree must get a directory of its own. An existing path is refused rather than
		// reused.
		if (pathFile.exists()) {
			throw new IOException(String.format("%s already exists.", pathFile.getAbsolutePath()));
		}
		if (!pathFile.mkdir()) {
			throw new IOException(String.format("Could not create the directory %s", pathFile.getAbsolutePath()));
		}
		//Create record manager
		// copy default properties
		Properties properties = getDefaultProperties();

		recordManager = RecordManagerFactory.createRecordManager(
				new File(pathFile.getAbsolutePath(), dbFilenameBase).getAbsolutePath(), properties);
		//Test...
		if (recordManager.getRoot(0) != 0L) {
			throw new IOException(String.format("%s already contains JDBM files.", pathFile.getAbsolutePath()));
		}
	}

	protected XDataNode<T> init(int dimensionality, int m, int M, double maxOverlap, int minFanout) throws IOException {
		if (m < 2) {
			throw new IllegalArgumentException("m must be >= 2");
		}
		// M >= 2m guarantees that an overflowing node of M+1 entries can be split into two nodes
		// with at least m entries each. For example, m=2 requires M >= 4.
		if (M < 2 * m) {
			throw new IllegalArgumentException("M must be >= " + (2 * m));
		}
		if (maxOverlap < 0 || maxOverlap > 1) {
			throw new IllegalArgumentException("maxOverlap must be in [0,1]");
		}
		// minFanout may not exceed m, since no split can promise more entries per node than the
		// minimum node size.
		if (minFanout < 0 || minFanout > m) {
			throw new IllegalArgumentException("minFanout must be in [0," + m + "]");
		}
		if (dimensionality < 1) {
			throw new IllegalArgumentException("The dimensionality must be > 0.");
		}

		this.dimensionality = dimensionality;


		//Define Root node and entry.
		XDataNode<T> root = new XDataNode<T>(this);
		rootEntry = root.getParentEntry();

		//Store tree variables
		minEntries = m;
		maxEntries = M;
		this.maxOverlap = maxOverlap;
		this.minFanout = minFanout;
		// Leaf nodes use the same capacity bounds as directory nodes.
		maxDataEntries = maxEntries;
		minDataEntries = minEntries;

		return root;
	}

	/**
	 * Creates a new in-memory x-tree.
	 *
	 * @throws IOException if access to the underlying diskio fails
	 */
	protected XTree(int m, int M, int d, double maxOverlap, int minFanout) throws IOException {

		super(new SqEuclideanDistance());
		init(d, m, M, maxOverlap, minFanout);

		if (logger.isLoggable(Level.FINE)) {
			logger.fine(String.format("New in-memory X-tree with m=%d, M=%d, d=%d, maxOverlap=%f,minFanout=%d created.", m, M, d, maxOverlap, minFanout));
		}

		update();
	}

	/**
	 * Creates a new x-tree
	 * @param path The path where to store the x-tree. If null, an in-memory version is created.
	 * @param m See parameter m of the X-tree (min. node size)
	 * @param M See parameter M of the X-tree (max. node size)
	 * @param d The dimensionality of the data
	 * @param maxOverlap See xtree-paper, overlap used to generate supernode
	 * @param minFanout See xtree-paper, minimum fanout of nodes
	 * @throws IOException
	 */
	public XTree(String path, int m, int M, int d, double maxOverlap, int minFanout)
			throws IOException {
		super(new SqEuclideanDistance());

		if (path != null) {
			setupRecordManager(path);
		}

		XDataNode<T> root = init(d, m, M, maxOverlap, minFanout);

		if (path != null) {
			// The tree record is stored first so that treeRecordID exists. After the root node is
			// stored, its ID is copied into the tree and registered in root slot 0. Everything is
			// then committed in one go.
			treeRecordID = recordManager.insert(this);

			//Add root node to recordManager.
			long rID = addNode(root);
			rootEntry.setRecordID(rID);
			rootEntryRecordID = rID;
			recordManager.setRoot(treeRootID, treeRecordID);
			recordManager.commit();
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.fine(String.format("New on-disk X-tree with m=%d, M=%d, d=%d, maxOverlap=%f,minFanout=%d created.", m, M, d, maxOverlap, minFanout));
		}
	}

	/**
	 * Generates a x-tree, given a path, where to store, the m,M, dimensionality etc of x-tree, using
	 * the given distance measure instead of the {@link SqEuclideanDistance squared euclidean distance}.
	 * @param path The path where to store the x-tree. If null, an in-memory version is created.
	 * @param m See parameter m of the X-tree (min. node size)
	 * @param M See parameter M of the X-tree (max. node size)
	 * @param d The dimensionality of the data
	 * @param maxOverlap See xtree-paper, overlap used to generate supernode
	 * @param minFanout See xtree-paper, minimum fanout of nodes
	 * @param distM A special distance measure to be used for this x-tree. It is expected to be compatible with the squared euclidean distance as defined above.
	 * @throws IOException
	 */
	public XTree(String path, int m, int M, int d, double maxOverlap, int minFanout, DistanceMeasure<T> distM)
			throws IOException {
		this(path, m, M, d, maxOverlap, minFanout);
		distanceM = distM;
	}

	/**
	 * Generates an in-memory xtree with the given parameters as well as an
	 * distance-function other than the default one (sq euclidean one).
	 * @param m See parameter m of the X-tree (min. node size)
	 * @param M See parameter M of the X-tree (max. node size)
	 * @param d The dimensionality of the data
	 * @param maxOverlap See xtree-paper, overlap used to generate supernode
	 * @param minFanout See xtree-paper, minimum fanout of nodes
	 * @param distM The distance measure to be used
	 * @throws IOException
	 */
	public XTree(int m, int M, int d, double maxOverlap, int minFanout, DistanceMeasure<T> distM)
			throws IOException {
		this(m, M, d, maxOverlap, minFanout);
		distanceM = distM;
	}

	public static <T extends DataObject & MBRObject> XTree<T> load(String path) throws IOException {
		//Query record manager in the given directory
		File pathFile = new File(path);

		RecordManager recordManager = RecordManagerFactory.createRecordManager(
				new File(pathFile.getAbsolutePath(), dbFilenameBase).getAbsolutePath(),
				getDefaultProperties());
		long treeRecordID = recordManager.getRoot(treeRootID);
		if (treeRecordID == 0) {
			throw new IOException(String.format("%s does not exist or is not a XTree DB.", pathFile.getAbsolutePath()));
		}

		// Load XTree
		@SuppressWarnings("unchecked") // it is up to the user to provide the class T
		XTree<T> tree = (XTree<T>) recordManager.fetch(treeRecordID);
		tree.treeRecordID = treeRecordID;
		tree.recordManager = recordManager;
		tree.serializer = new NodeSerializer<T>(tree);
		tree.logger = Logger.getLogger(XTree.class.getName());
		// nodeRefs is transient, so it is null after the tree is read back. It is only recreated
		// here when the additional cache is switched on, because only then is it used.
		if (tree.USE_ADDITIONAL_CACHE) {
			tree.nodeRefs = new HashMap<Long, SoftReference<XNode<T,?,?>>>();
		}

		// Load root node, create root entry
		if (tree.height == 1) {
			// With height 1 the root is the only node, so it is a data node. Any greater height
			// makes it a directory node.
			XDataNode<T> node = (XDataNode<T>) tree.recordManager.fetch(tree.rootEntryRecordID, tree.serializer);
			// The record ID is not part of the stored node, so it is restored from the ID the tree
			// remembered.
			node.setRecordID(tree.rootEntryRecordID);
			tree.rootEntry = new XDirectoryNodeEntry<T>(tree, node);
			node.setParentEntry(tree.rootEntry);
		} else {
			XDirectoryNode<T> node = (XDirectoryNode<T>) tree.recordManager.fetch(tree.rootEntryRecordID, tree.serializer);
			node.setRecordID(tree.rootEntryRecordID);
			tree.rootEntry = new XDirectoryNodeEntry<T>(tree, node);
			node.setParentEntry(tree.rootEntry);
			//Since we omit the calculation of the MBRs for serial readin, we may have to update them...
			node.updateMBR();
		}
		// The root entry has no parent node; -1 marks the missing child position.
		tree.rootEntry.setParentNode(null, -1);

		return tree;
	}

	public void commit() throws IOException {
		//Save in record manager if serialized.
		update();
		if (isSerialized()) {
			recordManager.commit();
		}
	}

	public XDirectoryNodeEntry<T> getRootEntry() {
		return rootEntry;
	}

	protected long getRootEntryRecordID() {
		return rootEntryRecordID;
	}

	public final int getDimensionality() {
		return dimensionality;
	}

	/**
	 * @return the reInsert
	 */
	public double getReInsert() {
		return reInsert;
	}

	/**
	 * @param reInsert the reInsert to set (in [0, 1))
	 */
	public void setReInsert(double reInsert) {
		if (reInsert >= 1 || reInsert < 0) {
			throw new IllegalArgumentException("Can only allow re-inserts in [0, 1]");
		}
		this.reInsert = reInsert;
	}

	public <N extends XNode<T,N,C>, C extends XNodeEntry<T,N>> boolean isRoot(XNode<T,N,C> node) throws IOException {
		if (isSerialized()) {
			// A serialized node may be a fresh copy loaded from disk, so identity is decided by
			// record ID. In memory the root is recognized by its parent entry object.
			return ((rootEntryRecordID == node.getRecordID()) ? true : false);
		} else {
			return ((rootEntry == node.getParentEntry()) ? true : false);
		}
	}

	public boolean isRootEntry(XDirectoryNodeEntry<T> nodeEntry) {
		return ((rootEntry == nodeEntry) ? true : false);
	}

	/**
	 * Returns true iff this x-tree has been {@link #serialize(String) serialized} to disk.
	 * To serialize a tree, use {@link #serialize(String)}.
	 *
	 * @return true iff data objects are to be written to disk
	 */
	public final boolean isSerialized() {
		if (recordManager != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The insertion implementation within this database.
	 *
	 * @param data the itemsList to be inserted
	 */
	protected synchronized String registerData(T data) {
		if (isSerialized()) {
			if (data == null) {
				throw new NullPointerException("inserted value must not be null");
			}

			updateClassCounts(data,true);

			return data.getPrimaryKey();
		} else {
			return super.insert(data);
		}
	}

	/**
	 * Inserts Data into this tree.
	 * This method additionally registers the class of the object, if not already contained.
	 *
	 * @param data the object to be inserted
	 * @return the id String of the inserted object
	 * @throws NullPointerException iff data is null
	 */
	@Override
	public synchronized String insert(T data) {
		logger.fine("Inserting new data object");

		String pK = registerData(data);

		resetAccessCounters();

		// Any insertion changes the node counts, so the cached result of getNumberOfNodes() is
		// discarded.
		non = null;

		try {
			//Insert entry into tree via root node.
			XNode<T,?,?> priorRootNode = rootEntry.getNode();
			XDirectoryNodeEntry<T> newEntry = priorRootNode.addDataEntry(new XDataNodeEntry<T>(this, data));

			//If the insert returned an entry, the root overflowed during the progress.
			// -> Create new directory node as new root node, add old rootEntry and the newly-made-out-of-old-root's-partner-entry to the new node.
			if (newEntry != null) {
				logger.info("Root node overflowed, creating new directory node.");
				XDirectoryNode<T> newRootNode = new XDirectoryNode<T>(this);
				XDirectoryNodeEntry<T> oldRootEntry = rootEntry;
				// setRootEntry also copies the entry's record ID. For a serialized tree that ID is
				// replaced below, once the new root has been stored.
				setRootEntry(newRootNode.getParentEntry());
				newRootNode.addChild(oldRootEntry);
				newRootNode.addChild(newEntry);
				getRootEntry().setHeight(height+1);
				newRootNode.updateMBR();
				// update record manager -- new root node
				if (isSerialized()) {
					// Only a serialized tree has record IDs. The new root's ID goes into the tree,
					// the root entry and both children's parent references, so that reloading
					// finds them.
					rootEntryRecordID = addNode(newRootNode);
					newRootNode.setRecordID(rootEntryRecordID);
					newRootNode.getParentEntry().setRecordID(rootEntryRecordID);
					oldRootEntry.setParentNodeRecordID(rootEntryRecordID);
					newEntry.setParentNodeRecordID(rootEntryRecordID);
				}
				newRootNode.update();
				priorRootNode.update();
				newEntry.getNode().update();
				// Stores the tree record, which now holds the new rootEntryRecordID.
				update();
				// increase height by 1
				height++;
			}

			//Note that the insertion succeeded.
			size++;

			//Return primary key.
			return pK;
		} catch (IOException ex) {
			logger.log(Level.SEVERE,"Insertion of '"+data.toString()+"' failed due to IO trouble",ex);
			// On failure the key is withdrawn again and null is returned. For a serialized tree
			// deleteKey has nothing to undo.
			deleteKey(pK);
			return null;
		}
	}

	/**
	 * Inserts the given dataObject into this database
	 * with the given key.
	 *
	 * @param key the key to insert the dataObject with
	 * @param dataObject the dataObject to be inserted
	 * @throws IllegalArgumentException if the given key is not equal with the primary key of the given dataObject
	 */
	@Override
	public void insert(String key, T dataObject) {
		// The key must equal the object's own primary key, because the tree always registers
		// objects under getPrimaryKey().
		if (!key.equals(dataObject.getPrimaryKey())) {
			throw new IllegalArgumentException("The given key '"+key+"' is unequal to the key of the data object to be inserted\nt:"+dataObject.toString());
		}
		insert(dataObject);
	}

	/**
	 * Inserts the given entry into the tree.
	 * May be both directory or data node entries; the internal insertion algorithm
	 * will initiate different routines accordingly.
	 *
	 * @param entry the entry to be (re-)inserted
	 * @return null if the entry could be inserted without causing an overflow in the root node; otherwise the split-off entry of the old root
	 * @throws IOException if the disk access fails
	 */
	protected synchronized <EntryType extends XNodeEntry<T,?>> XDirectoryNodeEntry<T> insert(EntryType entry) throws IOException {
		logger.fine("(Re-)Inserting " + ((entry instanceof XDataNodeEntry) ? "data" : "directory") + " node entry");

		// Re-insertions change the node counts too, so the cached counts are dropped.
		non = null;

		//Insert entry into tree via root node.
		XNode<T,?,?> priorRootNode = rootEntry.getNode();
		XDirectoryNodeEntry<T> newEntry;
		if (entry instanceof XDataNodeEntry<?>) {
			newEntry = priorRootNode.addDataEntry((XDataNodeEntry<T>) entry);
		} else {
			// A directory entry can only be placed below a directory node. A tree that is a single
			// leaf cannot take one.
			if (priorRootNode instanceof XDirectoryNode<?>) {
				newEntry = ((XDirectoryNode<T>) priorRootNode).addDirectoryEntry((XDirectoryNodeEntry<T>) entry);
			} else {
				throw new IllegalArgumentException("Cannot insert a Directory into an XTree consisting of one data node only");
			}
		}

		//If the insert returned an entry, the root overflowed during the progress.
		// -> Create new directory node as new root node, add old rootEntry and the newly-made-out-of-old-root's-partner-entry to the new node.
		if (newEntry != null) {
			logger.info("Root node overflowed, creating new directory node.");
			XDirectoryNode<T> newRootNode = new XDirectoryNode<T>(this);
			XDirectoryNodeEntry<T> oldRootEntry = rootEntry;
			setRootEntry(newRootNode.getParentEntry());
			newRootNode.addChild(oldRootEntry);
			newRootNode.addChild(newEntry);
			getRootEntry().setHeight(height + 1);
			newRootNode.updateMBR();
			// update record manager -- new root node
			if (isSerialized()) {
				rootEntryRecordID = addNode(newRootNode);
				newRootNode.setRecordID(rootEntryRecordID);
				newRootNode.getParentEntry().setRecordID(rootEntryRecordID);
				oldRootEntry.setParentNodeRecordID(rootEntryRecordID);
				newEntry.setParentNodeRecordID(rootEntryRecordID);
			}
			newRootNode.update();
			priorRootNode.update();
			newEntry.getNode().update();
			update();
			height++;
		}
		// Callers use the non-null return only to learn that the root split. The new root is
		// already installed at this point.
		return newEntry;
	}

	/**
	 * Deletes the itemsList with the specified id from the X-Tree.
	 * (If its unclear, which entry belongs to the type specified, i. e. if generics make no sense in that
	 * context, use delete(T) instead.)
	 *
	 * @param key Key of the object to be deleted.
	 * @return whether or not an object was deleted.
	 */
	@Override
	public boolean delete(String key) {
		T obj;
		// A serialized tree keeps no object map, and getInstance throws
		// UnsupportedOperationException for it.
		if (isSerialized()) {
			obj = getInstance(key);
		} else {
			obj = data.get(key);
		}
		if (obj != null) {
			try {
				boolean deleted = deleteFromTree(obj);
				if (deleted) {
					return true;
				}
				logger.info("Failed at deleting object '" + key + "'");
				return false;
			} catch (IOException e) {
				throw new RuntimeException("IOException thrown at delete", e);
			}
		} else {
			return false;
		}
	}

	/**
	 * Deletes an itemsList from this X-Tree.
	 *
	 * @param obj the itemsList to be deleted
	 * @return true if a deletion occurred, iff obj was contained within the tree; false otherwise.
	 */
	public boolean delete(T obj) {
		// An object without a primary key skips the membership check and is searched in the tree
		// directly.
		if (obj.getPrimaryKey() != null) {
			if (isSerialized()) {
				if (!dataKeys.containsKey(obj.getPrimaryKey())) {
					logger.warning("Cannot delete object with id '" + obj.getPrimaryKey() + "'; no such element in this tree");
					return false;
				}
			} else {
				if (!data.containsKey(obj.getPrimaryKey())) {
					logger.warning("Cannot delete object with id '" + obj.getPrimaryKey() + "'; no such element in this tree");
					return false;
				}
			}
		}
		try {

			boolean deleted = deleteFromTree(obj);
			return deleted;

		} catch (IOException e) {
			throw new RuntimeException("IOException thrown at delete", e);
		}
	}

	protected boolean deleteKey(String key) {
		if (isSerialized()) {
			return true; /* dummy */
		} else {
			return super.delete(key);
		}
	}

	/**
	 * Deletes an itemsList from the tree. Private, as some bookkeeping is done in the public methods that should not be
	 * repeated. Use delete(T) instead.
	 *
	 * @param obj the object to be deleted
	 * @return true iff obj was deleted from the tree, false iff not
	 * @throws IOException if access to the underlying diskio fails
	 */
	private boolean deleteFromTree(T obj) throws IOException {

		//To assure the correct handling and re-insertion of entries, we use one list containing all entries to be re-inserted.
		// After the whole deletion has been done, this list is processed.
		List<XNodeEntry<T,?>> toReinsert = new ArrayList<XNodeEntry<T,?>>();
		// Entries of underflowing nodes are gathered in toReinsert rather than reinserted at once.
		// The tree is therefore only restructured after the deletion pass has finished.
		boolean deleted = getRootEntry().getNode().delete(obj, toReinsert);

		//Exit if the object could not be deleted.
		if (!deleted && obj.getPrimaryKey() != null) {
			throw new NoSuchElementException("Data object '" + obj.toString() + "' could not be deleted.");
		}

		//If the root node is out of entries, decrease tree height, i. e. promote the last entry to be re-inserted to the new root entry,
		// or create a new empty leaf root if there is nothing left.
		if (getRootEntry().isDeleted()) {
			logger.info("Root node empty; decreasing height");
			height--;
			// re-set root node entry
			if (toReinsert.size() == 0) {
				// Nothing left to reinsert means the tree is empty. It is restarted as a single
				// empty leaf of height 1.
				assert height == 0;
				height = 1;
				XDataNode<T> n = new XDataNode<T>(this);
				rootEntry = n.getParentEntry();
				if (isSerialized()) {
					rootEntryRecordID = addNode(n);
					n.setRecordID(rootEntryRecordID);
					rootEntry.setRecordID(rootEntryRecordID);
				}
			} else {
				logger.info(toReinsert.size() + " entries to be re-inserted");
				// The last collected entry is expected to be the root's only surviving child, a
				// directory entry. It becomes the new root, one level lower.
				XNodeEntry<T,?> lastReinsert = toReinsert.remove(toReinsert.size() - 1);
				// this is expected to be the directory node entry of the only remaining child of the root node.
				if (lastReinsert instanceof XDataNodeEntry) {
					throw new ClassCastException("After a delete causing a root underflow, there should be no entries remaining to be re-inserted or at least one directory node entry.");
				} else {
					rootEntry = (XDirectoryNodeEntry<T>) lastReinsert;
					assert rootEntry.getHeight() == height : "newRootHeight: " + rootEntry.getHeight() + ", actualheight: " + height;

					if (isSerialized()) {
						rootEntryRecordID = rootEntry.getRecordID();
					}

					// The promoted entry no longer has a parent node.
					rootEntry.setParentNode(null, -1);
				}
			}
		}
		// If there still are entries to be re-inserted, reinsert them!
		if (!toReinsert.isEmpty()) {
			logger.info(toReinsert.size() + " re-insertions after delete");
			// Entries are reinserted from last to first, the reverse of the order in which they
			// were collected.
			ListIterator<XNodeEntry<T,?>> iterator = toReinsert.listIterator(toReinsert.size());
			while (iterator.hasPrevious()) {
				XNodeEntry<T,?> nodeEntry = iterator.previous();
				// Marked like the entries of a forced reinsert, as it still refers to its old parent.
				nodeEntry.setReinsert(true);
				insert(nodeEntry);
			}
		}

		//Update the tree record in the recman.
		update();

		logger.info("Object " + ((obj.getPrimaryKey() == null) ? "" : ("'" + obj.getPrimaryKey() + "' ")) +
					(deleted ? "" : "not ") + "deleted");

		// size drops only when an object was actually removed.
		if (deleted) {
			size--;
		}
		return deleted;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see de.pritatia.ifi.dbs.dm.database.Database#getInstance(java.lang.String)
	 */
	@Override
	public T getInstance(String key) {
		if (isSerialized()) {
			throw new UnsupportedOperationException("Cannot get instance for a serialized x-tree: primaryKey='" + key);
		} else {
			return super.getInstance(key);
		}
	}

	/**
	 * Returns all itemsList whose MBRs are within epsilon-distance of the query object's MBR.
	 *
	 * @param query   the objec to be compared with the db items
	 * @param epsilon to maximal radius within which the NN must be to be contained within the result list
	 * @return a list of epsilon-NN's
	 */
	@Override
	public List<T> epsRange(DataObject query, double epsilon) {
		MBRObject obj = (MBRObject) query;

		// If even the root's MBR lies farther than epsilon from the query, nothing can qualify.
		// The empty list is returned without descending.
		if (MBRUtil.minDist(rootEntry.getMBR(), obj.getMBR()) > epsilon) {
			return new LinkedList<T>();
		}

		try {
			// calculate result
			return rangeQuery((T) query, epsilon, rootEntry);
		}
		catch (IOException ex) {
			ex.printStackTrace();
			throw new RuntimeException("IOException thrown: " + ex.toString());
		}
	}

	/**
	 * Not supported by this tree.
	 *
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public List<String> epsRange(String query, double epsilon) {
		throw new UnsupportedOperationException();
	}


	/**
	 * Performs a range query in this tree starting at the given entry.
	 * The result consists of all itemsList whose MBRs have a minimum distance
	 * less or equal to the given epsilon from the query object's MBR.
	 *
	 * @param queryObject objects to be compared MUST implement {@link MBRObject}
	 * @param epsilon     maximum radius of the neighborhood to be contained within the result set
	 * @param entry       the entry where to start the search from
	 * @return a list of objects with distance less or equal epsilon to the queryObject
	 */
	public synchronized List<T> rangeQuery(T queryObject, double epsilon, XDirectoryNodeEntry<T> entry) throws IOException {

		// The counters are reset on every recursive call as well, so they reflect only the deepest
		// call that finished last.
		resetAccessCounters();

		double epsilonFinal = epsilon;

		MBR queryMBR = ((MBRObject) queryObject).getMBR();
		assertDimensionality(queryMBR);

		List<T> resultList = new LinkedList<T>();

		XNode<T,?,?> node = entry.getNode();
		Collection<? extends XNodeEntry<T,?>> entries = node.getChildEntries();
		for (XNodeEntry<T,?> e : entries) {
			// The bound is inclusive: an MBR at distance exactly epsilon is part of the result.
			// Directory entries within reach are searched recursively; all others are pruned.
			if (MBRUtil.minDist(queryMBR, e.getMBR()) <= epsilonFinal) {
				if (node.isLeaf()) {
					resultList.add(((XDataNodeEntry<T>) e).getData());
				} else {
					resultList.addAll(rangeQuery(queryObject, epsilon, (XDirectoryNodeEntry<T>) e));
				}
			}
		}
		return resultList;
	}

	@Override
	public List<String> kNNQuery(String query, int k) {
		throw new UnsupportedOperationException();
	}


	/**
	 * Returns the k nearest neighbors of the query object, based on the minimum distance
	 * between the query object's MBR and the MBRs of the entries.
	 *
	 * @param query the query object
	 * @param k           the number of nearest neighbors to be returned
	 * @return a list of the query result
	 * @throws IllegalArgumentException if k <= 0
	 */
	@Override
	public List<T> kNNQuery(T query, int k) {
		resetAccessCounters();

		T qO = query;

		MBR queryMBR = ((MBRObject) qO).getMBR();

		if (k <= 0) {
			throw new IllegalArgumentException("k must be > 0");
		}
		numDistanceComputations = 0;
		PriorityQueue<XNodeEntry<T, ?>> result = new PriorityQueue<XNodeEntry<T, ?>>(false, k);
		PriorityQueue<XNodeEntry<T, ?>> candidates = new PriorityQueue<XNodeEntry<T, ?>>(true, QUEUE_INIT);

		try {
			for (XNodeEntry<T, ?> e : rootEntry.getNode().getChildEntries()) {
				candidates.ensureCapacity(candidates.size() + 1);
				numDistanceComputations += 1;
				candidates.add(MBRUtil.minDist(queryMBR, e.getMBR()), e);
			}
			// Best-first search. Keep going while candidates remain and either fewer than k
			// results are held, or the nearest candidate is not farther than the worst result
			// kept. Once k results exist and every remaining candidate lies beyond the worst of
			// them, no closer entry can follow.
			while ((!candidates.isEmpty() && (result.size() != k || !(result.firstPriority() < candidates.firstPriority())))) {
				double curMinDist = candidates.firstPriority();
				XNodeEntry<T, ?> curEntry = candidates.removeFirst();
				if (curEntry instanceof XDataNodeEntry<?>) {
					if (result.size() < k) {
						result.add(curMinDist, curEntry);
					} else {
						// Only a strictly closer entry displaces the current worst. At equal
						// distance the entry found earlier is kept.
						if (curMinDist < result.firstPriority()) {
							result.removeFirst();
							result.add(curMinDist, curEntry);
						}
					}
				} else {
					Collection<? extends XNodeEntry<T, ?>> childEntries =
							((XDirectoryNodeEntry<T>) curEntry).getNode().getChildEntries();

					for (XNodeEntry<T, ?> e : childEntries) {
						candidates.ensureCapacity(candidates.size() + 1);
						numDistanceComputations += 1;
						candidates.add(MBRUtil.minDist(queryMBR, e.getMBR()), e);
					}
				}
			}
			LinkedList<T> resultCol = new LinkedList<T>();
			while (!result.isEmpty()) {
				// The result queue hands out the farthest entry first (see the replacement test
				// above). Prepending each one therefore leaves the list ordered nearest first.
				resultCol.addFirst(((XDataNodeEntry<T>) result.removeFirst()).getData());
			}

			return resultCol;
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new RuntimeException("IOException thrown: ", ex);
		}
	}

	/**
	 * Asserts the dimensionality of the queryMBR.
	 * Throws an IllegalArgumentException if the queryMBR does not have the same dimensionality as the XTree.
	 *
	 * @param queryMBR the queryMBR to be tested.
	 * @throws IllegalArgumentException if queryMBR does not have the same dimensionality as the XTree
	 */
	private void assertDimensionality(MBR queryMBR) throws IllegalArgumentException {
		if (queryMBR.getDimensionality() != getDimensionality()) {
			throw new IllegalArgumentException("The query object must have the same dimensionality as the X-Tree.");
		}
	}

	@Override
	public T getNext(T query, double maxDist, double[] distance) {
		try {
			return getNextExc(query, maxDist, distance);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("IOException at XTree::getNext", e);
		}
	}


	/**
	 * Returns the next-nearest neighbor to the query object; in the first step, the tree's root node's children are
	 * inserted into a priority queue if their MINDIST does not exceed maxDist.
	 * With each iteration step, each node's children are added to the PQ if they might hold a suiting candidate entry.
	 *
	 * @param query an object complying to <code>MBRObject</code>
	 * @param maxDist maximum accepted distance for any neighbor
	 * @param distance a one-dimensional array receiving the distance of the returned neighbor as first element (Double.MAX_VALUE if none)
	 * @return the next nearest neighbor that has not been returned so far
	 */
	protected T getNextExc(T query, double maxDist, double[] distance) throws IOException {
		MBR queryMBR = ((MBRObject) query).getMBR();
		XDirectoryNodeEntry<T> entry = rootEntry;

		// The candidate queue lives on between calls. Only the first call after reset(), or after
		// an exhausted search, seeds it from the root. Later calls resume where the previous one
		// stopped, so each call returns the next-nearest object not yet returned.
		if (candidates == null) {
			candidates = new PriorityQueue<XNodeEntry<T, ?>>(true, QUEUE_INIT);
			//Traverse first node, putting entries into queue (using own metric)
			for (XNodeEntry<T, ?> e : entry.getNode().getChildEntries()) {
				double dist = MBRUtil.minDist(queryMBR, e.getMBR());
				numDistanceComputations += 1;
				if (dist > maxDist) {
					continue;
				}

				candidates.ensureCapacity(candidates.size() + 1);
				candidates.add(dist, e);
			}
		}

		if (candidates.isEmpty()) {
			// Dropping the exhausted queue means the next call starts a fresh search from the
			// root.
			candidates = null;
			if (distance != null) {
				distance[0] = Double.MAX_VALUE;
			}
			return null;
		}

		//Traverse nodes w/ entries kept in queue, inserting new entries as we go...
		while (!candidates.isEmpty() && !(maxDist < candidates.firstPriority())) {
			double curMinDist = candidates.firstPriority();
			XNodeEntry<T, ?> curEntry = candidates.removeFirst();
			// The head of the queue is the smallest MINDIST seen so far. A data entry at the head
			// is therefore the nearest object left and can be returned at once.
			if (curEntry instanceof XDataNodeEntry<?>) {
				if (distance != null) {
					distance[0] = curMinDist;
				}
				return ((XDataNodeEntry<T>) curEntry).getData();
			}
			for (XNodeEntry<T, ?> e : ((XDirectoryNodeEntry<T>) curEntry).getNode().getChildEntries()) {
				double dist = MBRUtil.minDist(queryMBR, e.getMBR());
				numDistanceComputations += 1;
				if (dist > maxDist) {
					continue;
				}

				candidates.ensureCapacity(candidates.size() + 1);
				candidates.add(dist, e);
			}
		}
		if (distance != null) {
			distance[0] = Double.MAX_VALUE;
		}
		return null;
	}

	@Override
	public void reset() {
		candidates = null;
		resetAccessCounters();
	}

	/**
	 * Range query retrieving all entries
	 * completely contained in a certain range
	 * as well as all entries only intersecting with it (partial overlap)
	 *
	 * @param range The range (\equiv MBR)
	 * @return A list of objects fully contained in the object area as well as intersecting
	 */
	public List<T>[] rangeQuery(MBR range) throws IOException {
		List<T> contained = new ArrayList<T>();
		List<T> intersecting = new ArrayList<T>();
		XDirectoryNodeEntry<T> entry = getRootEntry();
		Stack<XDirectoryNodeEntry<T>> contains_stack = new Stack<XDirectoryNodeEntry<T>>();
		Stack<XDirectoryNodeEntry<T>> intersects_stack = new Stack<XDirectoryNodeEntry<T>>();
		// ic[0] tells whether the MBRs intersect, ic[1] whether the range contains the MBR
		// completely. A root outside the range leaves both stacks empty, so both lists stay empty.
		boolean[] ic = range.intersects_contains(entry.getMBR());
		// A contained subtree is taken completely without further MBR tests. Its objects go into
		// both lists, because whatever is contained also intersects.
		if (ic[1]) {
			contains_stack.push(entry);
		} else if (ic[0]) {
			intersects_stack.push(entry);
		}

		while (!contains_stack.isEmpty() || !intersects_stack.isEmpty()) {
			if (!contains_stack.isEmpty()) {
				entry = contains_stack.pop();
				XNode<T,?,?> node = entry.getNode();
				if (node instanceof XDataNode<?>) {
					Iterator<XDataNodeEntry<T>> iterator = ((XDataNode<T>) node).getChildEntries().iterator();
					while (iterator.hasNext()) {
						XDataNodeEntry<T> dataEntry = iterator.next();
						contained.add(dataEntry.getData());
						intersecting.add(dataEntry.getData());

					}
				} else {
					Iterator<XDirectoryNodeEntry<T>> iterator = ((XDirectoryNode<T>) node).getChildEntries().iterator();
					while (iterator.hasNext()) {
						XDirectoryNodeEntry<T> dirEntry = iterator.next();
						contains_stack.push(dirEntry);

					}
				}
			}
			if (!intersects_stack.isEmpty()) {
				entry = intersects_stack.pop();
				XNode<T,?,?> node = entry.getNode();
				if (node instanceof XDataNode<?>) {
					Iterator<XDataNodeEntry<T>> iterator = ((XDataNode<T>) node).getChildEntries().iterator();
					while (iterator.hasNext()) {
						XDataNodeEntry<T> dataEntry = iterator.next();
						ic = range.intersects_contains(dataEntry.getMBR());
						// At leaf level both flags are evaluated on their own. An object may go
						// into either list, both, or neither.
						if (ic[0]) {
							intersecting.add(dataEntry.getData());
						}
						if (ic[1]) {
							contained.add(dataEntry.getData());
						}
					}
				} else {
					Iterator<XDirectoryNodeEntry<T>> iterator = ((XDirectoryNode<T>) node).getChildEntries().iterator();
					while (iterator.hasNext()) {
						XDirectoryNodeEntry<T> dirEntry = iterator.next();
						ic = range.intersects_contains(dirEntry.getMBR());
						// Containment is checked first, so a directory entry lands on at most one
						// stack.
						if (ic[1]) {
							contains_stack.push(dirEntry);
						} else if (ic[0]) {
							intersects_stack.push(dirEntry);
						}
					}
				}
			}
		}
		return new List[]{contained, intersecting};
	}

	/**
	 * Computes the core distance of the query object, i.e. the distance of its minpoints-th nearest neighbor
	 * within the given range, and collects all objects within that range.
	 * Note: please do make sure that minpoints >0 is given, otherwise the output will not necessarily contain
	 * the query-object itself.
	 *
	 * @param query the query object
	 * @param range the max radius to be considered
	 * @param minpoints the number of minimum points
	 * @param erg receives the primary keys of all objects within range in its first list and the corresponding distances in its second list
	 * @return the core distance, or -1 if fewer than minpoints objects are within range
	 */
	@Override
	public double CoreDistance(String query, double range, int minpoints, List[] erg) {
		MBR qmbr = ((MBRObject) getInstance(query)).getMBR();

		// The queue holds at most minpoints entries and gives out the farthest first, so
		// firstPriority() is the current worst kept distance.
		PriorityQueue<XDataNodeEntry<T>> res = new PriorityQueue<XDataNodeEntry<T>>(false, minpoints);
		PriorityQueue<XNodeEntry<T,?>> cand = new PriorityQueue<XNodeEntry<T,?>>(true,QUEUE_INIT);
		double mindist = MBRUtil.minDist(rootEntry.getMBR(), qmbr);
		numDistanceComputations += 1;
		// The bound is strict: an MBR at distance exactly range is not followed, unlike the
		// inclusive test in rangeQuery.
		if (mindist < range) {
			cand.add(mindist, rootEntry);
		}

		try {
			while ((!cand.isEmpty())) {
				double curMinDist = cand.firstPriority();
				XNodeEntry<T,?> curEntry = cand.removeFirst();
				if (curEntry instanceof XDataNodeEntry<?>) {
					// Every object reached within range is reported in erg, not only the minpoints
					// nearest ones.
					erg[0].add(((XDataNodeEntry<T>) curEntry).getData().getPrimaryKey());
					erg[1].add(curMinDist);
					if (res.size() < minpoints) {
						res.add(curMinDist, (XDataNodeEntry<T>) curEntry);
					} else {
						if (curMinDist < res.firstPriority()) {
							res.removeFirst();
							res.add(curMinDist, (XDataNodeEntry<T>) curEntry);
						}
					}
				} else {
					Collection<? extends XNodeEntry<T,?>> childEntries = ((XDirectoryNodeEntry<T>) curEntry).getNode().getChildEntries();
					for (XNodeEntry<T,?> e : childEntries) {
						numDistanceComputations += 1;
						mindist = MBRUtil.minDist(qmbr, e.getMBR());
						if (mindist < range) {
							cand.ensureCapacity(cand.size() + 1);
							cand.add(mindist, e);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("IOException at CoreDistance", e);
		}
		// The core distance is the largest of the minpoints smallest distances. With fewer objects
		// in range it is -1. For example, minpoints=3 with distances 0, 2, 5 and 7 in range yields
		// 5.
		return ((res.size() == minpoints) ? res.firstPriority() : -1);
	}

	/**
	 * Checks if a data entry with an MBR equal to the query object's MBR is contained within the tree.
	 * Only directory nodes whose MBRs contain the query MBR are visited.
	 *
	 * @param query the object to be tested, has to implement {@link MBRObject}
	 * @return true if a matching entry was found, false otherwise
	 */
	@Override
	public boolean isIN(DataObject query) {
		// we cannot restrict to XDataObjects, as it would make usage of marker (sub-)interfaces with no data itself impossible.
		if (!(query instanceof MBRObject)) {
			throw new IllegalArgumentException("Cannot test the containment of a non-MBR-object (" + query.getClass().getName() + ")");
		}
		MBR queryMBR = ((MBRObject) query).getMBR();
		XDirectoryNodeEntry<T> entry = getRootEntry();
		Stack<XDirectoryNodeEntry<T>> stack = new Stack<XDirectoryNodeEntry<T>>();
		stack.push(entry);

		try {
			while (!stack.isEmpty()) {
				entry = stack.pop();
				XNode<T,?,?> node = entry.getNode();
				if (node instanceof XDataNode<?>) {
					Iterator<XDataNodeEntry<T>> iterator = ((XDataNode<T>) node).getChildEntries().iterator();
					// Scans the leaf for a data entry whose MBR equals the query's MBR; if none, the
					// other leaves whose MBRs contain the query MBR are searched.
					while (iterator.hasNext()) {
						if (iterator.next().getMBR().equals(queryMBR)) {
							return true;
						}
					}
				} else {
					Iterator<XDirectoryNodeEntry<T>> iterator = ((XDirectoryNode<T>) node).getChildEntries().iterator();
					while (iterator.hasNext()) {
						XDirectoryNodeEntry<T> dirEntry = iterator.next();
						// any given directory entry is only considered if its MBR contains the query MBR.
						if (dirEntry.getMBR().contains(queryMBR)) {
							stack.push(dirEntry);
						}
					}
				}
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("IOException thrown at isIN-test", e);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see de.pritatia.ifi.dbs.dm.database.Database#objectIterator()
	 */
	@Override
	public Iterator<T> objectIterator() {
		return new DataIterator();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see de.pritatia.ifi.dbs.dm.database.Database#keyIterator()
	 */
	@Override
	public Iterator<String> keyIterator() {
		return new KeyIterator();
	}

///////////////////////////////////////////////////////
	// Class meta methods
	//////////////////////////////////////////////////////

	/**
	 * Returns the maximal number of entries per node used for this tree.
	 *
	 * @return the maximal number of entries per node used for this tree
	 */
	public int getMaxEntries() {
		return maxEntries;
	}

	/**
	 * This method provides access to the minimum number of entries in a node.
	 *
	 * @return the minimum number of entries in a node
	 */
	public int getMinEntries() {
		return minEntries;
	}

	/**
	 * Returns the minimal number of entries per data node used for this tree.
	 *
	 * @return the minimal number of entries per dData node used for this tree
	 */
	public int getMinDataEntries() {
		return minDataEntries;
	}

	/**
	 * Returns the maximal number of entries per data node used for this tree.
	 *
	 * @return the maximal number of entries per data node used for this tree
	 */
	public int getMaxDataEntries() {
		return maxDataEntries;
	}


	/**
	 * Returns the maxOverlap used in this tree.
	 *
	 * @return the maxOverlap used in this tree
	 */
	public double getMaxOverlap() {
		return maxOverlap;
	}

	/**
	 * Returns the minFanout used in this tree.
	 *
	 * @return the minFanout used in this tree
	 */
	public int getMinFanout() {
		return minFanout;
	}


	/**
	 * Writes a human-readable description of the given node and its subtree to the writer.
	 * Each node is written on one line, indented by its level, stating its type, size, fill
	 * ratio and split history; the data objects of leaf nodes follow one per line.
	 *
	 * @param writer the writer to write into
	 * @param node   the node to start with
	 * @param level  the indentation level
	 * @throws IOException if the writer fails to write
	 */
	private void dumpTextToStream(Writer writer, XNode<T,?,?> node, int level) throws IOException {
		char[] padding = new char[level];
		for (int i=0; i<level; ++i) {
			padding[i] = ' ';
		}
		writer.write(padding);


        int s = node.getChildEntries().size();
        if (node.isLeaf()) {
        	XDataNode<T> n = (XDataNode<T>)node;
        	// The fill ratio is relative to the tree's M. For example, s=6 with maxEntries=8
        	// prints 75%.
        	writer.write(String.format("Leaf node, s=%d (%.0f%%), history=%s\n", s, 100.*s/maxEntries, n.getParentEntry().getSplitHistory().toString()));
        	String space = new String(padding) + ' ';	// Add data with an indent level
        	for (XDataNodeEntry<T> e : n.getChildEntries()) {
	        	writer.write(String.format(Locale.ENGLISH, "%s%s\n", space, e.getData().toString()));
	        }
        } else {
        	XDirectoryNode<T> n = (XDirectoryNode<T>)node;
        	int M = n.getMaxEntries();
	        // A directory node whose capacity exceeds the tree's M is a super node.
	        writer.write(String.format("%s node, M=%d, s=%d (%.0f%%), history=%s\n", M>maxEntries?"Super":"Directory", M, s, 100.*s/M, n.getParentEntry().getSplitHistory().toString()));
	        for (XDirectoryNodeEntry<T> e : n.getChildEntries()) {
	        	dumpTextToStream(writer, e.getNode(), level+1);
        	}
        }
	}

    /**
     * Writes the current tree structure and all the entries within the tree to the given stream.
     *
     * @param stream the stream to write into
     * @throws IOException if the stream fails to write
     */
	public synchronized void dumpTextToStream(OutputStream stream) throws IOException {

		resetAccessCounters();

		Writer writer = new BufferedWriter(new OutputStreamWriter(stream));
		dumpTextToStream(writer, rootEntry.getNode(), 0);
		writer.flush();
	}

	@Override
	public String toString() {
		resetAccessCounters();

		try {

			// getNumberOfNodes() fills the non cache as a side effect.
			if (non == null) {
				getNumberOfNodes();
			}
			// Estimate the buffer size from the node counts
			StringWriter writer = new StringWriter((non[0] + (non[1] << 1)) * (minEntries + (dimensionality << 2)) + non[2] * minEntries * dimensionality * 2);
			dumpTextToStream(writer, rootEntry.getNode(), 0);
			writer.flush();
			return writer.toString();

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the logging instance of this tree.
	 *
	 * @return the logging instance of this tree.
	 */
	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Returns the height of this tree, i. e. the path length from the root node to a leaf node.
	 *
	 * @return the height of this tree
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets the height of this tree.
	 *
	 * @param height the new height to be set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns the number of itemsList stored in this tree.
	 *
	 * @return the number of itemsList stored in this tree
	 */
	public int size() {
		return size;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see de.pritatia.ifi.dbs.dm.database.Database#getCount()
	 */
	@Override
	public int getCount() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return The number of node accesses within this tree
	 */
	public long getNodeAccesses() {
		return nodeAccessCounter;
	}

	/**
	 *  @return the number of disc accesses.
	 */
	public long getDiskAccesses() {
		return discAccessCounter;
	}

	/**
	 * @return The number of node-associated disc accesses.
	 */
	public long getNodeDiskAccesses() {
		return nodeDiscAccessCounter;
	}

	/**
	 * Sets the number of distance computations of this tree.
	 *
	 * @param numDistanceComputations the number of distance computations to be set
	 */
	public void setNumDistanceComputations(long numDistanceComputations) {
		this.numDistanceComputations = numDistanceComputations;
	}

	public long getNumDistanceComputations() {
		return numDistanceComputations;
	}

	protected int[] non = null;

	/**
	 * Returns the number of nodes (XNodes) within this tree.
	 * This is a very lengthy process, so results are cached.
	 *
	 * @return the number of nodes (XNodes) within this tree, {normal, super, leaf}
	 */
	public int[] getNumberOfNodes() throws IOException {
		// The counts stay cached until the next insertion clears non.
		if (non != null) {
			return non;
		}

		//Distinguish between directory nodes (normal and super) and data nodes.
		//NON = NOD + NOS + NOL

		non = new int[3];
		Stack<XDirectoryNodeEntry<T>> stack = new Stack<XDirectoryNodeEntry<T>>();
		stack.add(rootEntry);

		XDirectoryNodeEntry<T> curEntry;
		XNode<T,?,?> curNode;
		int tempSize = 0;
		while (!stack.isEmpty()) {
			curEntry = stack.pop();
			curNode = curEntry.getNode();
			if (curNode.isLeaf()) {
				non[2]++;
				tempSize += ((XDataNode<T>) curNode).getChildEntries().size();
			} else {
				if (((XDirectoryNode<T>) curNode).isSuperNode()) {
					non[1]++;
				} else {
					non[0]++;
				}
				for (XDirectoryNodeEntry<T> entry : ((XDirectoryNode<T>) curNode).getChildEntries()) {
					stack.push(entry);
				}
			}
		}

		// The number of data entries found in all leaves must match the size counter.
		assert size == tempSize : "size: " + size + ", actual size: " + tempSize +
			"; {" + non[0] + "," + non[1] + "," + non[2] + "}";

		return non;
	}

	/**
	 * Returns the avg. area of all leaf-nodes within the tree.
	 *
	 * @return the avg. area of all leaf-nodes within the tree
	 * @throws IOException if access to the underlying DB fails
	 */
	public double getAverageLeafSize() throws IOException {
		double avgLeafArea = 0;
		Stack<XDirectoryNodeEntry<T>> stack = new Stack<XDirectoryNodeEntry<T>>();
		stack.add(rootEntry);

		XDirectoryNodeEntry<T> curEntry;
		XNode<T,?,?> curNode;
		double vol;
		int numLeaves = 0;
		while (!stack.isEmpty()) {
			curEntry = stack.pop();
			curNode = curEntry.getNode();
			if (curNode.isLeaf()) {
				vol = curNode.getMBR().getVolume();
				numLeaves++;
				if ((avgLeafArea + vol) < 0) {
					throw new RuntimeException("Sorry, numbers are too large: volume overflow at data node #" + numLeaves);
				}
				avgLeafArea += vol;
			} else {
				for (XDirectoryNodeEntry<T> entry : ((XDirectoryNode<T>) curNode).getChildEntries()) {
					stack.push(entry);
				}
			}
		}

		System.out.println(numLeaves + " leaves");

		// There is always at least one node, so numLeaves is at least 1 here.
		return avgLeafArea / numLeaves;
	}

	/**
	 * Returns the avg. diameter of all leaf-nodes within the tree.
	 *
	 * @return the avg. diameter of all leaf-nodes within the tree
	 * @throws IOException if access to the underlying DB fails
	 */
	public double getAverageLeafDiameter() throws IOException {
		double avgLeafDiameter = 0;
		Stack<XDirectoryNodeEntry<T>> stack = new Stack<XDirectoryNodeEntry<T>>();
		stack.add(rootEntry);

		XDirectoryNodeEntry<T> curEntry;
		XNode<T,?,?> curNode;
		double diam;
		int numLeaves = 0;
		while (!stack.isEmpty()) {
			curEntry = stack.pop();
			curNode = curEntry.getNode();
			if (curNode.isLeaf()) {
				diam = curNode.getMBR().getDiameter();
				numLeaves++;
				if ((avgLeafDiameter + diam) < 0) {
					throw new RuntimeException("Sorry, numbers are too large: volume overflow at data node #" + numLeaves);
				}
				avgLeafDiameter += diam;
			} else {
				for (XDirectoryNodeEntry<T> entry : ((XDirectoryNode<T>) curNode).getChildEntries()) {
					stack.push(entry);
				}
			}
		}


		return avgLeafDiameter / numLeaves;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see de.pritatia.ifi.dbs.dm.database.Database#getStratifiedSample(int)
	 */
	@Override
	public List<T> getStratifiedSample(int size) {
		if (isSerialized()) {
			// Not supported for serialized trees
			throw new UnsupportedOperationException();
		}

		return super.getStratifiedSample(size);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see de.pritatia.ifi.dbs.dm.database.Database#getInstanceSample(de.pritatia.ifi.dbs.data.DataObject[])
	 */
	@Override
	public void getInstanceSample(T[] sample) {
		if (isSerialized()) {
			// Not supported for serialized trees
			throw new UnsupportedOperationException();
		}

		super.getInstanceSample(sample);
	}

	/**
	 * Resets the number of paging and disk accesses.
	 */
	public void resetAccessCounters() {
		nodeAccessCounter = 0;
		nodeDiscAccessCounter = 0;
		discAccessCounter = 0;
	}


	// UPDATE

	protected void setRootEntry(XDirectoryNodeEntry<T> entry) {
		rootEntry = entry;
		// The root's record ID is taken over together with the entry, so that serialized lookups
		// through isRoot still agree.
		rootEntryRecordID = entry.getRecordID();
	}

	/**
	 * Writes the given node to the record with the given record ID.
	 *
	 * @param recid recid of the node to be replaced
	 * @param o        the new node to be stored
	 */
	protected synchronized void updateObject(long recid, XNode<T,?,?> o)
		throws IOException {
		raiseDiscAccessCounter();
		recordManager.update(recid, o, serializer);
	}

	/**
	 * Writes this tree to its record in the record manager, if the tree is serialized.
	 */
	protected void update() throws IOException {
		raiseDiscAccessCounter();
		if (isSerialized()) {
			recordManager.update(treeRecordID, this);
		}
	}

	protected synchronized XNode<T,?,?> loadNode(long recid) throws IOException {
		XNode<T,?,?> obj = null;
		if (USE_ADDITIONAL_CACHE) {
			SoftReference<XNode<T,?,?>> sr = nodeRefs.get(recid);
			if (sr != null) {
				obj = sr.get();
			}
		}
		// Only real fetches from the record manager count as disc accesses. Hits in the
		// soft-reference cache do not.
		if (obj == null) {
			obj = (XNode<T,?,?>) recordManager.fetch(recid, serializer);
			// The record ID is not part of the stored data, so it is set after every fetch.
			obj.setRecordID(recid);
			if (USE_ADDITIONAL_CACHE) {
				nodeRefs.put(recid, new SoftReference<XNode<T,?,?>>(obj));
			}
			raiseDiscAccessCounter();
		}
		return obj;
	}

	protected synchronized XDirectoryNodeEntry<T> loadEntry(long recid, int childNumber, XNode<T,?,?> node)
		throws IOException {
		EntrySerializer<T> es = new EntrySerializer<T>(childNumber, node);
		XDirectoryNodeEntry<T> entry = (XDirectoryNodeEntry<T>) recordManager.fetch(recid, es);
		return entry;
	}

	protected RecordManager getRecordManager() {
		return recordManager;
	}

	// SAVE

	public long addNode(XNode<T,?,?> node) throws IOException {
		raiseDiscAccessCounter();
		long retOfRM = recordManager.insert(node, serializer);

		// Storing a node assigns its record ID. It is set on the node right away, so entries can
		// refer to it.
		node.setRecordID(retOfRM);
		if (USE_ADDITIONAL_CACHE) {
			nodeRefs.put(retOfRM, new SoftReference<XNode<T,?,?>>(node));
		}
		return retOfRM;
	}

	private void raiseDiscAccessCounter() throws IOException {
		discAccessCounter++;

		// Commit periodically to limit memory usage.
		if (autoCommitAfter > 0 && discAccessCounter % autoCommitAfter == 0) {
			System.out.println("committing");
			commit();
			System.out.println("committed!");
		}
	}

	// REMOVE

	protected void removeObject(long recid) throws IOException {
		raiseDiscAccessCounter();
		recordManager.delete(recid);

		if (USE_ADDITIONAL_CACHE) {
			nodeRefs.remove(recid);
		}
	}

	// SERIALIZE

	/**
	 * Use on in-memory trees only (!).
	 * Serializes the X-tree and stores it into
	 * a new JDBM record manager in the specified directory.
	 *
	 * @param path the path of files to be stored on disk
	 * @throws IOException if an error occurred during the serialization process
	 */
	public void serialize(String path) throws IOException, UnsupportedOperationException {
		setupRecordManager(path);

		// Serializing the nodes stores them and assigns the record IDs that are read back just
		// below.
		rootEntry.getNode().serialize();
		rootEntryRecordID = rootEntry.getRecordID();
		assert rootEntryRecordID != 0;
		// The tree record is inserted after the nodes, so it already holds the root's record ID
		// when it is written.
		treeRecordID = recordManager.insert(this);
		recordManager.setRoot(treeRootID, treeRecordID);
		recordManager.commit();
	}

	/**
	 * Unserializes this tree <b>in-place</b> and closes its record manager. After the calling, this XTree could be
	 * {@link #serialize(String path) serialize}d again.
	 * <p>
	 * To check if a tree has been serialized, see {@link #isSerialized isSerialized()}
	 *
	 * @throws IOException                   if the unserialization fails
	 * @throws UnsupportedOperationException if the {@link #isSerialized serialization status} signals non-serialization.
	 */
	public void unserialize() throws IOException, UnsupportedOperationException {
		if (!isSerialized()) {
			throw new UnsupportedOperationException("This tree is not serialized; thus, I cannot unserialize it.");
		} else {
			// The nodes are brought back into memory before the record manager is closed.
			// Afterwards isSerialized() is false.
			rootEntry.unserialize(null);

			recordManager.close();
			recordManager = null;
		}
	}

	public NodeSerializer<T> getSerializer() {
		return serializer;
	}

	private static Properties getDefaultProperties() {
		Properties properties = new Properties();

		/*
		* Assume 8.192B page size, and buffer about 3 Prozent of the assumed number of maximum pages.
		 */
		Runtime runtime = Runtime.getRuntime();

		// Cache pages are a share of the maximum heap divided by the assumed page size. For
		// example, a maximum of 268435456 bytes * 0.03 / 8192 gives 983 pages.
		long cache_size = (long) (DEFAULT_FRACTION_OF_POSSIBLE_PAGES_IN_CACHE * runtime.maxMemory() / DEFAULT_ASSUMED_PAGE_SIZE);
		// A very small heap can yield 0 pages. At least one page is kept.
		if (cache_size <= 0) {
			Logger.getLogger(XTree.class.getName()).warning("Cannot set initial page size to " + cache_size + "; reset to 1.");
			cache_size = 1;
		}
		properties.setProperty("jdbm.cache.size", "" + cache_size);

		return properties;
	}

	/**
	 * Enables and disables the additional caching of nodes.
	 *
	 * @param useAdditionalCache if true, cache - Default is false (disabled)
	 */
	public void setUseAdditionalCache(boolean useAdditionalCache) {
		USE_ADDITIONAL_CACHE = useAdditionalCache;
		if (nodeRefs == null) {
			nodeRefs = new HashMap<Long, SoftReference<XNode<T,?,?>>>();
		}
		if (!USE_ADDITIONAL_CACHE) {
			// Turning the cache off drops all soft references, so none can go stale while unused.
			nodeRefs.clear();
		}
	}

	/**
	 * Returns whether the additional caching of nodes is used.
	 *
	 * @return true if the additional caching is used, false otherwise.
	 */
	public boolean usingAdditionalCache() {
		return USE_ADDITIONAL_CACHE;
	}

	/**
	 * Finalizer. Closes the record manager of a serialized tree.
	 *
	 * @throws Throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		// A tree that is only in memory has no record manager to close.
		if (isSerialized()) {
			recordManager.close();
		}
	}
}
