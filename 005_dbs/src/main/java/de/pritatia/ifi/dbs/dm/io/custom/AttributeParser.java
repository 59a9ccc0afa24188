package de.pritatia.ifi.dbs.dm.io.custom;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeParser {

	/**
	 * ID_POS and attributeLabels are static, so each parse overwrites them for all callers.
	 */
	public static int ARFF = 0;
	public static int CSV = 1;

	public static int ID_POS = 0;
	/**
	 * Pattern of the separator is ", " for ARFF separated properties
	 */
	public static String ARFF_SEP = ", ";
	public static List<String> attributeLabels = null;

	/**
	 * Parses the properties from a (arff or csv) file and returns them as map: primKey -> properties (all positions
	 * where property is true).
	 * 
	 * 
	 */
	public static Map<String, Set<Integer>> parseProperties(String propertyFile, int format) throws NumberFormatException,
			IOException {
		if (format == CSV)
			return parsePropertiesFromCSV(propertyFile);
		if (format == ARFF)
			return parsePropertiesFromARFF(propertyFile);
		throw new IllegalArgumentException("format option '" + format + "' unknown");
	}

	/**
	 * Parses the properties from a csv file and returns them as map: primKey -> properties (all positions where
	 * property is true).
	 * 
	 * 
	 */
	public static Map<String, Set<Integer>> parsePropertiesFromCSV(String propertyFile) throws NumberFormatException,
			IOException {
		Map<String, Set<Integer>> properties = new HashMap<String, Set<Integer>>();
		BufferedReader inProps = new BufferedReader(new FileReader(propertyFile));
		
		String str;
		Set<Integer> allProperties = new HashSet<Integer>();
		Set<Integer> propSet = null;
		while ((str = inProps.readLine()) != null) {
			// Field 4 is the key and the last field lists property ints separated by commas.
			// "a;b;c;d;k1;3,7" maps k1 to {3,7}. A later duplicate key replaces the earlier one,
			// and a non-integer throws NumberFormatException.
			String[] line = str.split(";");
			String primKey = line[4];
		
			line = line[line.length-1].split(",");
						
			propSet = new HashSet<Integer>();
			for (int i = 0; i < line.length; i++) {
				propSet.add(Integer.parseInt(line[i]));
			}
			properties.put(primKey, propSet);
			allProperties.addAll(propSet);

		}
		inProps.close();
		
		// create attribute label list, sorted by value
		attributeLabels = new ArrayList<String>();
		int[] propertiesSorted = new int[allProperties.size()];
		int i=0;
		for (Iterator<Integer> iterator = allProperties.iterator(); iterator.hasNext();) {

			propertiesSorted[i++] = iterator.next().intValue();
			
			assert i <= allProperties.size();
		}
		// Labels are the union of all properties, in ascending numeric order.
		Arrays.sort(propertiesSorted);
		for (i=0;i<propertiesSorted.length;i++) {
			attributeLabels.add(propertiesSorted[i]+"");
		}
		
		return properties;
	}

	/**
	 * Parses the properties from an arff file and returns them as map: primKey -> properties (all positions where
	 * property is true).
	 * 
	 * 
	 */
	public static Map<String, Set<Integer>> parsePropertiesFromARFF(String propertyFile) throws NumberFormatException,
			IOException {
		Map<String, Set<Integer>> properties = new HashMap<String, Set<Integer>>();
		BufferedReader inProps = new BufferedReader(new FileReader(propertyFile));
		
		String str;
		Set<Integer> propSet = null;
		boolean isData = false;
		attributeLabels = new ArrayList<String>();
		
		int classPos = -1;
		while ((str = inProps.readLine()) != null) {
			// Data mode starts right after the class attribute, so @data and blank lines land here
			// and are skipped as single fields.
			if(isData) {
				String[] line = str.split(ARFF_SEP);
				if(line.length == 1) {
					continue;
				}
				// Sparse entries are "index value". The key is the last token of the id entry.
				String primKey = line[ID_POS].split(" ")[line[ID_POS].split(" ").length-1];
				propSet = new HashSet<Integer>();
				int cont = -1;
				for (int i = ID_POS+1; (cont+ID_POS+1) < classPos; i++) {
					// The value is ignored, so any listed index counts as a property. With ID_POS
					// 0, entry "3 1" adds property 2. The loop stops at the class index.
					cont = Integer.parseInt(line[i].substring(0, line[i].indexOf(' '))) - 1 - ID_POS;		
					if((cont+ID_POS+1) == classPos) break;
					propSet.add(cont);
				}
				properties.put(primKey, propSet);

			} else if(str.startsWith("@attribute") || str.startsWith("@Attribute") || str.startsWith("@ATTRIBUTE")) {
					
				// classPos is the zero-based index of the latest attribute. When the class
				// attribute is reached, it equals the class index.
				classPos++;				
				String[] line = str.split("\\s");
								
				
				if(line[1].equals("id") || line[1].equals("ID")) {
					// A file without an id attribute keeps the ID_POS left by earlier calls.
					ID_POS = classPos;
				} else if(line[1].equals("class") || line[1].equals("CLASS")) {
					isData = true;	
				} else {						
					attributeLabels.add(line[1]);
				}
			}
		}
		inProps.close();
		return properties;
	}

	
	
}
