package de.pritatia.ifi.dbs.dm.io.custom;

import de.pritatia.ifi.dbs.dm.DistanceMeasure;
import de.pritatia.ifi.dbs.dm.data.MultiInstanceObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.data.featureVector.PropertyFeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.dm.distance.filter.EuclideanDistanceWithPropertyFilter;
import de.pritatia.ifi.dbs.dm.distance.mi.MIDistanceMeasure;
import de.pritatia.ifi.dbs.dm.distance.mi.SMD;
import de.pritatia.ifi.dbs.utilities.io.FilenameComparator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Reads single- and multi-instance databases from arff files.
 */
public class MIArffReader {

	public static int startingInstance = 1;
	
	public static int ARFF_FEATURE_OFFSET = 5;

	public static String ARFF_FEATURE_SEP = " ";
	
	public static char QUOTES = '\0';
	
	public static boolean FILTER_4 = false;
	
	public static int CLASS_POSITION = -1;
	
	public static boolean NO_CLASS_LABEL = false;
	
	public static boolean NO_PRIMARY_KEYS = false;
	
	public static int PROPERTY_OFFSET = 1;
	
	public static boolean VERBOSE = false;
	
	public static boolean KEEP_NANS = false;

	/**
	 * Creates a sequential database from an arff file.
	 * Instances with class label 4 can be filtered by setting FILTER_4 to true.
	 * Leading attributes can be skipped by setting ARFF_FEATURE_OFFSET to the
	 * index of the first feature attribute.
	 * 
	 * @param arffFile the input file
	 * @param instancesStop the last instance to parse
	 * @param numFeatures the number of features
	 * @param dm the distance measure
	 * @return a database containing all instances parsed
	 */
	public static SequDB<FeatureVector> loadSeqDB(String arffFile, int instancesStop, int numFeatures, DistanceMeasure<FeatureVector> dm) throws IOException {
		
		// startingInstance is shared static state; a start beyond the stop would read nothing.
		if(startingInstance > instancesStop) {
			throw new IllegalArgumentException("the last id of the instances to be parsed (" + instancesStop + ") must be at " +
					"least the starting index (" + startingInstance+")");
		}
		
		BufferedReader in = new BufferedReader(new FileReader(arffFile));
		String str;
		String[] strs;
		
		String classID = null;
		String prevObjectID = "ART_ID";
		String thisID = null;
		double[] values;
		
		boolean data = false;
		// With no id column (offset 0) or NO_PRIMARY_KEYS, ids are made by appending the instance
		// count to the placeholder, e.g. instance 7 becomes "ART_ID7".
		boolean artificialIDs = NO_PRIMARY_KEYS || ARFF_FEATURE_OFFSET == 0;
		boolean skipInstance = false;
		
		int numFeaturePoints = numFeatures;
		int numInstances = 0;
		int classIDPos;
		
		FeatureVector fv = null;
		SequDB<FeatureVector> seq = new SequDB<FeatureVector>(dm);
		
		while ((str = in.readLine()) != null) {
			if (data) {
				if (str.equals(""))
					continue;

				numInstances++;
				if(numInstances > instancesStop)
					break;		// stop after last instance
				// Instances before startingInstance are counted but not parsed; counting starts at
				// 1 for the first nonempty data line.
				if(startingInstance > numInstances)
					continue;
					
				strs = str.split(ARFF_FEATURE_SEP);
				// By default the class label is the last field; a non-negative CLASS_POSITION
				// overrides it.
				classIDPos = strs.length-1;
				
				if(CLASS_POSITION >= 0)
					classIDPos = CLASS_POSITION;

				if (!FILTER_4 || !strs[classIDPos].equals("4")) {
					if(VERBOSE && numInstances%1000 == 0)
						System.out.println("inst "+numInstances);
					if(!artificialIDs) {
						thisID = strs[0];
						
						if(QUOTES != '\0') {
							if (thisID.charAt(0) == QUOTES && thisID.charAt(thisID.length()-1) == QUOTES)
								thisID = thisID.substring(1, thisID.length()-1);
						}
						
						// only the first tuple of each object is used
						if (ARFF_FEATURE_OFFSET > 0 && prevObjectID.equals(thisID))
							continue;
					}
					
					// Features missing from a short line stay 0.0; fields beyond numFeatures after
					// the offset are ignored.
					values = new double[numFeaturePoints];
					for(int i = ARFF_FEATURE_OFFSET; i < strs.length && i < numFeatures+ARFF_FEATURE_OFFSET; i++) {
						try {
							if(QUOTES != '\0') {
								if (strs[i].charAt(0) == QUOTES && strs[i].charAt(strs[i].length()-1) == QUOTES)
									values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i].substring(1, strs[i].length()-1));
								else
									values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i]);
							} else {
								values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i]);
							}
						} catch(NumberFormatException e) {
							// A "?" means a missing value: without KEEP_NANS the whole instance is
							// skipped, with it the feature becomes NaN. Any other unparsable field
							// aborts loading.
							if(strs[i].equals("?") || (QUOTES != '\0' && strs[i].equals(QUOTES+"?"+QUOTES))) {
								if(!KEEP_NANS) {
									skipInstance = true;
									break;
								}
								values[i-ARFF_FEATURE_OFFSET] = Double.NaN;
							} else throw e;
						}
					}

					// The flag is reset before continuing so the next instance starts unskipped.
					if(skipInstance) {
						skipInstance = false;
						continue;
					}
					
					// The id is only remembered once the instance is accepted, so a skipped tuple
					// does not hide a later tuple of the same object.
					if(!artificialIDs)
						prevObjectID = thisID;
					
					classID = NO_CLASS_LABEL ? null : strs[classIDPos];
					
					int cl;
					// Missing labels, "?" or NO_CLASS_LABEL all map to class 0; other labels must
					// be integers.
					if (classID == null)
						cl = 0;
					else if (QUOTES != '\0' && classID.charAt(0) == QUOTES && classID.charAt(classID.length()-1) == QUOTES) {
						if (classID.equals(QUOTES + "?" + QUOTES))
							cl = 0;
						else
							cl = Integer.parseInt(classID.substring(1, classID.length()-1));
					} else if(classID.equals("?"))
						cl = 0;
					else
						cl = Integer.parseInt( strs[classIDPos] );
					fv = new FeatureVector(artificialIDs ? (prevObjectID + numInstances) : prevObjectID, values, cl);
					seq.insert(fv);

					// The stop check runs after insertion, so instance instancesStop itself is
					// included.
					if(numInstances == instancesStop)
						break;		// stop after last instance
						
				} else {
					// Lines dropped by FILTER_4 are not counted, so startingInstance and
					// instancesStop refer to the unfiltered-out lines only.
					numInstances--;
				}
			}

			// Data parsing starts on the line after any line beginning with @data in one of these
			// three spellings.
			if (str.startsWith("@data") || str.startsWith("@Data") || str.startsWith("@DATA")) {
				data = true;
			}
		}

		in.close();

		if(VERBOSE) System.out.println("SIZE " + seq.getCount());
		return seq;
	}
	
	
	/**
	 * Creates a sequential database from an arff file.
	 * Linked tuples are stored in a multi-instance object.
	 * Instances with class label 4 can be filtered by setting FILTER_4 to true.
	 * Leading attributes can be skipped by setting ARFF_FEATURE_OFFSET to the
	 * index of the first feature attribute.
	 * 
	 * @param arffFile the input file
	 * @param instancesStop the last instance to parse (e.g. Integer.MAX_VALUE to parse all instances)
	 * @param numFeatures the number of features
	 * @param dm the distance measure
	 * @return a database containing all instances parsed
	 */
	public static SequDB<MultiInstanceObject<FeatureVector>> loadMISeqDB(String arffFile, int instancesStop, int numFeatures, MIDistanceMeasure<MultiInstanceObject<FeatureVector>> dm) throws IOException {
		
		if(startingInstance > instancesStop) {
			throw new IllegalArgumentException("the last id of the instances to be parsed (" + instancesStop + ") must be at " +
					"least the starting index (" + startingInstance+")");
		}
		
		BufferedReader in = new BufferedReader(new FileReader(arffFile));
		String str;
		String[] strs;
		
		String prevObjectID = "ART_ID";
		double[] values;
		
		boolean data = false;
		// Without an id column all tuples stay in one object named by the placeholder.
		boolean artificialIDs = ARFF_FEATURE_OFFSET == 0;
		boolean skipInstance = false;
		
		int numFeaturePoints = numFeatures;
		int numInstances = 0;
		int classIDPos;
		int instCount = 0;
		
		FeatureVector fv = null;
		SequDB<MultiInstanceObject<FeatureVector>> seq = new SequDB<MultiInstanceObject<FeatureVector>>(dm);
		List<FeatureVector> instances = new Vector<FeatureVector>();
		
		while ((str = in.readLine()) != null) {
			if (data) {
				if (str.equals(""))
					continue;

				numInstances++;
				if(numInstances > instancesStop)
					break;		// stop after last instance
				strs = str.split(ARFF_FEATURE_SEP);
				
				classIDPos = strs.length-1;
				if(CLASS_POSITION >= 0)
					classIDPos = CLASS_POSITION;

				if (!FILTER_4 || !strs[classIDPos].equals("4")) {
					if(numInstances < startingInstance)
						continue;
				
					if(VERBOSE && numInstances%1000 == 0)
						System.out.println("inst "+numInstances);
					
					values = new double[numFeaturePoints];
					for(int i = ARFF_FEATURE_OFFSET; i < strs.length && i < numFeatures+ARFF_FEATURE_OFFSET; i++) {
						try {
							values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i]);
						} catch(NumberFormatException e) {
							if(strs[i].equals("?")) {
								if(!KEEP_NANS) {
									skipInstance = true;
									break;
								}
								values[i-ARFF_FEATURE_OFFSET] = Double.NaN;
							} else throw e;
						}
					}

					if(skipInstance) {
						skipInstance = false;
						continue;
					}
					
					// A new id closes the collected object; consecutive tuples sharing the first
					// field form one multi-instance object, so input must be grouped by id.
					if(ARFF_FEATURE_OFFSET > 0 && !prevObjectID.equals(strs[0])) {

						// Skipped on the first kept instance because the list is still empty and
						// prevObjectID still holds its placeholder.
						if(!artificialIDs && !instances.isEmpty()) {

							MultiInstanceObject<FeatureVector> mio =
								new MultiInstanceObject<FeatureVector>(instances, prevObjectID);
							seq.insert(mio);
							instances = new Vector<FeatureVector>();
							
						}
						
						
						prevObjectID = strs[0];
						instCount = 0;
					}
					
					fv = new FeatureVector(prevObjectID + "-" + (instCount++), values, NO_CLASS_LABEL ? 0 : strs[classIDPos].equals("?") ? 0 : Integer.parseInt( strs[classIDPos] ));
					instances.add(fv);

					if(numInstances == instancesStop)
						break;		// stop after last instance
						
				} else {
					// Filtered lines do not advance the count; startingInstance and instancesStop
					// count only kept lines.
					numInstances--;
				}
			}

			if (str.startsWith("@data") || str.startsWith("@Data") || str.startsWith("@DATA")) {
				data = true;
			}
		}

		in.close();

		// add the last mio
		MultiInstanceObject<FeatureVector> mio =
			new MultiInstanceObject<FeatureVector>(instances, prevObjectID);
		if(!instances.isEmpty())
			seq.insert(mio);
		
		if(VERBOSE) System.out.println("SIZE " + seq.getCount());
		return seq;
	}
	
	
	/**
	 * Creates a sequential database from an arff file.
	 * Each object must have a set of properties associated with it.
	 * Linked tuples are stored in a multi-instance object.
	 * Instances with class label 4 can be filtered by setting FILTER_4 to true.
	 * Leading attributes can be skipped by setting ARFF_FEATURE_OFFSET to the
	 * index of the first feature attribute.
	 * 
	 * @param arffFile the input file
	 * @param instancesStop the last instance to parse (e.g. Integer.MAX_VALUE to parse all instances)
	 * @param numFeatures the number of features
	 * @param dm the distance measure
	 * @param propertyMappingFile the file mapping object ids to their properties (arff or csv)
	 * @return a database containing all instances parsed
	 */
	public static SequDB<MultiInstanceObject<PropertyFeatureVector>> loadMISeqDB(String arffFile,
			int instancesStop, int numFeatures,
			MIDistanceMeasure<MultiInstanceObject<PropertyFeatureVector>> dm, String propertyMappingFile)
			throws IOException {
		
		if(startingInstance > instancesStop) {
			throw new IllegalArgumentException("the last id of the instances to be parsed (" + instancesStop + ") must be at " +
					"least the starting index (" + startingInstance+")");
		}

		String prevObjectID = "ART_ID";
		
		Map<String,Set<Integer>> properties;
		
		if(propertyMappingFile.endsWith(".arff") || propertyMappingFile.endsWith(".ARFF"))
			properties = AttributeParser.parseProperties(propertyMappingFile, AttributeParser.ARFF);
		else
			properties = AttributeParser.parseProperties(propertyMappingFile, AttributeParser.CSV);
		
		Set<Integer> propSet = null;
		
		BufferedReader in = new BufferedReader(new FileReader(arffFile));
		String str;
		String[] strs;
		
		double[] values;
		
		boolean data = false;
		boolean artificialIDs = ARFF_FEATURE_OFFSET == 0;
		boolean skipInstance = false;
		
		int numFeaturePoints = numFeatures;
		int numInstances = 0;
		int classIDPos;
		int instCount = 0;
		
		PropertyFeatureVector fv = null;
		SequDB<MultiInstanceObject<PropertyFeatureVector>> seq =
			new SequDB<MultiInstanceObject<PropertyFeatureVector>>(dm);
		List<PropertyFeatureVector> instances = new Vector<PropertyFeatureVector>();
		
		while ((str = in.readLine()) != null) {
			if (data) {
				if (str.equals(""))
					continue;

				numInstances++;
				if(numInstances > instancesStop)
					break;		// stop after last instance
				strs = str.split(ARFF_FEATURE_SEP);
				
				classIDPos = strs.length-1;
				if(CLASS_POSITION >= 0)
					classIDPos = CLASS_POSITION;

				if (!FILTER_4 || !strs[classIDPos].equals("4")) {
					if(numInstances < startingInstance)
						continue;
				
					if(VERBOSE && numInstances%1000 == 0)
						System.out.println("inst "+numInstances);
					
					values = new double[numFeaturePoints];
					for(int i = ARFF_FEATURE_OFFSET; i < strs.length && i < numFeatures+ARFF_FEATURE_OFFSET; i++) {
						try {
							values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i]);
						} catch(NumberFormatException e) {
							if(strs[i].equals("?")) {
								if(!KEEP_NANS) {
									skipInstance = true;
									break;
								}
								values[i-ARFF_FEATURE_OFFSET] = Double.NaN;
							}
							else throw e;
						}
					}

					if(skipInstance) {
						skipInstance = false;
						continue;
					}
					
					if(ARFF_FEATURE_OFFSET > 0 && !prevObjectID.equals(strs[0])) {

						if(!artificialIDs && !instances.isEmpty()) {
							MultiInstanceObject<PropertyFeatureVector> mio =
								new MultiInstanceObject<PropertyFeatureVector>(instances, prevObjectID);
							seq.insert(mio);
							instances = new Vector<PropertyFeatureVector>();
						}
						
						// Properties are looked up by the full id first, then by its last
						// '/'-separated segment, so ids that are file paths match entries keyed by
						// file name.
						propSet = properties.get(strs[0]);
						
						if(propSet == null) {
							String[] pathDissolved = strs[0].split("/");
							
							propSet = properties.get(pathDissolved[pathDissolved.length-1]);
						}
						
						// Every object must have a property entry; a missing one aborts loading
						// rather than producing vectors without properties.
						if(propSet == null)
							throw new IllegalArgumentException("Property file '"+propertyMappingFile+
									"' does not contain any property entry for '"+strs[0]+"'");
						
						prevObjectID = strs[0];
						instCount = 0;
					}
					
					// All tuples of one object share the same property set, fixed when the
					// object's id was first seen.
					fv = new PropertyFeatureVector(prevObjectID + "-" + (instCount++),
							values, NO_CLASS_LABEL ? 0 : strs[classIDPos].equals("?") ? 0 : Integer.parseInt( strs[classIDPos] ),
							propSet);

					instances.add(fv);

					if(numInstances == instancesStop)
						break;		// stop after last instance
						
				} else {
					numInstances--;
				}
			}

			if (str.startsWith("@data") || str.startsWith("@Data") || str.startsWith("@DATA")) {
				data = true;
			}
		}

		in.close();

		// add the last mio
		MultiInstanceObject<PropertyFeatureVector> mio =
			new MultiInstanceObject<PropertyFeatureVector>(instances, prevObjectID);
		if(!instances.isEmpty())
			seq.insert(mio);
		
		return seq;
	}
	
	
	/**
	 * Loads the next multi-instance object from the reader
	 * and returns null if there is no such object.
	 * 
	 * @param in the reader
	 * @param numFeatures the number of features
	 * @param dataRead whether the @data line has already been read
	 * @return the next multi-instance object in the data set
	 * @throws IOException
	 */
	public static MultiInstanceObject<FeatureVector> loadNextMI(BufferedReader in, int numFeatures, boolean dataRead) throws IOException {
		
		String str;
		String[] strs;
		
		String prevObjectID = "ART_ID";
		double[] values;
		
		boolean data = dataRead;
		boolean artificialIDs = ARFF_FEATURE_OFFSET == 0;
		boolean skipInstance = false;
		
		int numFeaturePoints = numFeatures;
		int numInstances = 0;
		int classIDPos;
		int instCount = 0;
		
		FeatureVector fv = null;
		List<FeatureVector> instances = new Vector<FeatureVector>();
		
		in.mark(10000);
		while ((str = in.readLine()) != null) {
			if (data) {
				if (str.equals(""))
					continue;

				numInstances++;
				strs = str.split(ARFF_FEATURE_SEP);
				
				classIDPos = strs.length-1;
				if(CLASS_POSITION >= 0)
					classIDPos = CLASS_POSITION;

				if (!FILTER_4 || !strs[classIDPos].equals("4")) {
					if(numInstances < startingInstance)
						continue;
				
					if(VERBOSE && numInstances%1000 == 0)
						System.out.println("inst "+numInstances);
					
					values = new double[numFeaturePoints];
					for(int i = ARFF_FEATURE_OFFSET; i < strs.length && i < numFeatures+ARFF_FEATURE_OFFSET; i++) {
						try {
							values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i]);
						} catch(NumberFormatException e) {
							if(strs[i].equals("?")) {
								if(!KEEP_NANS) {
									skipInstance = true;
									break;
								}
								values[i-ARFF_FEATURE_OFFSET] = Double.NaN;
							}
							else throw e;
						}
					}

					if(skipInstance) {
						skipInstance = false;
						continue;
					}
					
					if(ARFF_FEATURE_OFFSET > 0 && !prevObjectID.equals(strs[0])) {

						// The first object seen has no predecessor, so nothing is returned when
						// the id change happens on the starting instance.
						if(!artificialIDs && !instances.isEmpty()) {		// unless it is the starting object
							in.reset();
							MultiInstanceObject<FeatureVector> mio = new MultiInstanceObject<FeatureVector>(instances, prevObjectID);
							return mio;
						}
						
						prevObjectID = strs[0];
						instCount = 0;
					}
					
					fv = new FeatureVector(prevObjectID + "-" + (instCount++), values, NO_CLASS_LABEL ? 0 : strs[classIDPos].equals("?") ? 0 : Integer.parseInt( strs[classIDPos] ));

					instances.add(fv);
				} else {
					numInstances--;
					continue;
				}
			}

			if (str.startsWith("@data") || str.startsWith("@Data") || str.startsWith("@DATA")) {
				data = true;
			}
			// The mark is refreshed after every consumed line so a later reset only rewinds the
			// single line that opened the next object.
			in.mark(10000);
		}

		// The end of input closes the last object; null signals that no instance remained.
		if (!instances.isEmpty()) {
			// the last mio
			MultiInstanceObject<FeatureVector> mio = new MultiInstanceObject<FeatureVector>(instances, prevObjectID);
			return mio;
		} else
			return null;
	}
	
	/**
	 * Creates a sequential database from all arff files in a given directory.
	 * The directory name is the id of the mio. The tuples are the instances.
	 * Instances with class label 4 can be filtered by setting FILTER_4 to true.
	 * Leading attributes can be skipped by setting ARFF_FEATURE_OFFSET to the
	 * index of the first feature attribute.
	 * 
	 * @param arffFileBasicDir the directory
	 * @param arffFile the input file
	 * @param instancesStop the last instance to parse (e.g. Integer.MAX_VALUE to parse all instances)
	 * @param numFeatures the number of features
	 * @param dm the distance measure
	 * @return a database containing all instances parsed
	 */
	public static SequDB<MultiInstanceObject<FeatureVector>> loadMISeqDBFromMultipleFiles(String arffFileBasicDir,
			String arffFile, int instancesStop, int numFeatures,
			MIDistanceMeasure<MultiInstanceObject<FeatureVector>> dm)
			throws IOException {
		
		if(startingInstance > instancesStop) {
			throw new IllegalArgumentException("the last id of the instances to be parsed (" + instancesStop + ") must be at " +
					"least the starting index (" + startingInstance+")");
		}
		
		SequDB<MultiInstanceObject<FeatureVector>> seq = new SequDB<MultiInstanceObject<FeatureVector>>(dm);
		File dir = new File(arffFileBasicDir);

		if(!dir.exists())
			throw new IllegalArgumentException("directory '"+arffFileBasicDir+"' does not exist");

		// get objects
		File[] files = dir.listFiles();

		// Directories are processed in FilenameComparator order, which fixes the insertion order
		// of objects.
		Arrays.sort(files, new FilenameComparator());
		
		for(int fileI=0; fileI < files.length; fileI++) {
		
			// Each entry of the directory must contain a file named arffFile; the entry's name
			// becomes the object id.
			BufferedReader in =
				new BufferedReader(new FileReader(files[fileI].getAbsolutePath()+"/"+arffFile));
			String str;
			String[] strs;
			
			String prevObjectID = files[fileI].getName();
			double[] values;
			
			boolean data = false;
			boolean skipInstance = false;
			
			int numFeaturePoints = numFeatures;
			int numInstances = 0;
			int classIDPos;
			int instCount = 0;
			
			FeatureVector fv = null;
			List<FeatureVector> instances = new Vector<FeatureVector>();
			
			while ((str = in.readLine()) != null) {
				if (data) {
					if (str.equals(""))
						continue;
	
					numInstances++;
					if(numInstances > instancesStop)
						break;		// stop after last instance
					strs = str.split(ARFF_FEATURE_SEP);
					
					classIDPos = strs.length-1;
					if(CLASS_POSITION >= 0)
						classIDPos = CLASS_POSITION;

					if (!FILTER_4 || !strs[classIDPos].equals("4")) {
				
						if(numInstances < startingInstance)
							continue;
						
						if(VERBOSE && numInstances%1000 == 0)
							System.out.println("inst "+numInstances);
						
						values = new double[numFeaturePoints];
						for(int i = ARFF_FEATURE_OFFSET; i < strs.length && i < numFeatures+ARFF_FEATURE_OFFSET; i++) {
							try {
								values[i-ARFF_FEATURE_OFFSET] = Double.parseDouble(strs[i]);
							} catch(NumberFormatException e) {
								if(strs[i].equals("?")) {
									if(!KEEP_NANS) {
										skipInstance = true;
										break;
									}
									values[i-ARFF_FEATURE_OFFSET] = Double.NaN;
								}
								else throw e;
							}
						}
	
						if(skipInstance) {
							skipInstance = false;
							continue;
						}
						
						
						fv = new FeatureVector(prevObjectID + "-" + (instCount++), values, NO_CLASS_LABEL ? 0 : strs[classIDPos].equals("?") ? 0 : Integer.parseInt( strs[classIDPos] ));
	
						instances.add(fv);
	
						// Instance counting restarts for each file, so startingInstance and
						// instancesStop apply per file.
						if(numInstances == instancesStop)
							break;		// stop after last instance
						
					} else {
						numInstances--;
					}
				}
	
				if (str.startsWith("@data") || str.startsWith("@Data") || str.startsWith("@DATA")) {
					data = true;
				}
			}
	
			// add the mio of this directory
			MultiInstanceObject<FeatureVector> mio =
				new MultiInstanceObject<FeatureVector>(instances, prevObjectID);
			seq.insert(mio);
			instances = new Vector<FeatureVector>();

			in.close();
		}
		
		if(VERBOSE) System.out.println("SIZE " + seq.getCount());
		return seq;
	}
	
	

	/**
	 * Loads the data sets below the data directory given as first argument.
	 */
	public static void main(String[] args) throws IOException {
		String dataDir = args.length > 0 ? args[0] : "P:/nfs/infdbs/WissProj/Theseus/Data";
		String filename =
			dataDir + "/Caltech_Benchmark/Arff/caltech_5_of_each_class.arff";
		MIDistanceMeasure<MultiInstanceObject<FeatureVector>> dm = new SMD<FeatureVector>(new SqEuclideanDistance());
		Database<MultiInstanceObject<FeatureVector>> db = loadMISeqDB(filename, Integer.MAX_VALUE, 128, dm);
		System.out.println("DB of size "+db.getCount()+" # classes: "+db.getNumClasses());
		
		db = loadMISeqDB(filename, 12300, 128, dm);
		System.out.println("DB of size "+db.getCount()+" # classes: "+db.getNumClasses());
		
		db = loadMISeqDB(filename, 51450, 128, dm);
		System.out.println("DB of size "+db.getCount()+" # classes: "+db.getNumClasses());
		
		// Static settings persist across calls and must be set before each load.
		startingInstance = 51450+1;
		db = loadMISeqDB(filename, 115278, 128, dm);
		System.out.println("DB of size "+db.getCount()+" # classes: "+db.getNumClasses());
		
		startingInstance = 0;
		filename = dataDir + "/musk1_mi.arff";
		ARFF_FEATURE_OFFSET = 1;
		ARFF_FEATURE_SEP = ",";
		db = loadMISeqDB(filename, Integer.MAX_VALUE, 166, dm);
		System.out.println("DB of size "+db.getCount()+" # classes: "+db.getNumClasses());
		
		String propertyMappingFile = dataDir + "/eigeneDaten/Conf_Images/8ClassesWithProperties.txt";
		filename = dataDir + "/eigeneDaten/conf_sift_8c.arff";
		Database<MultiInstanceObject<PropertyFeatureVector>> pdb = MIArffReader.loadMISeqDB(filename,
				Integer.MAX_VALUE, 128, 
				new SMD<PropertyFeatureVector>(new EuclideanDistanceWithPropertyFilter()),
				propertyMappingFile);
		
		System.out.println("DB of size "+pdb.getCount()+" # classes: "+pdb.getNumClasses());
		
		// load 2nd data set
		
		propertyMappingFile =
			dataDir + "/Stock4B/Reduced3.Text.arff";
		filename =
			dataDir + "/Stock4B/colormoment_hsv.arff";
		
		ARFF_FEATURE_OFFSET = 1;
		
		pdb = loadMISeqDB(filename,
				Integer.MAX_VALUE,
				12,
				new SMD<PropertyFeatureVector>(new EuclideanDistanceWithPropertyFilter()),
				propertyMappingFile);
		
		System.out.println("DB of size "+pdb.getCount()+" # classes: "+pdb.getNumClasses());
	}
}
