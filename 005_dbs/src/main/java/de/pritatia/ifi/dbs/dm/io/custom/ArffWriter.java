/*
 * Static helpers that turn feature vectors and multi-instance objects into space-separated text
 * lines and write them under a generated header to a file. Each line is built by
 * featureVectorToArff, miObjectToArff repeats it once per instance, and the two file writers put
 * arffHeader first and then the lines. A class number below zero leaves the class column out.
 */
package de.pritatia.ifi.dbs.dm.io.custom;

import de.pritatia.ifi.dbs.dm.data.MultiInstanceObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.database.Database;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArffWriter {

	/**
	 * Example: key "a", values {1.0, 2.0}, classNr 3 gives "a 1.0 2.0 3\n"; an empty key drops the
	 * leading "a ", and classNr -1 drops " 3".
	 */
	public static String featureVectorToArff(FeatureVector featureVector, int classNr) {

		String arff = "";
		if(!"".equals(featureVector.getPrimaryKey())) {
			arff += featureVector.getPrimaryKey() + " ";
		}
		for(int j=0; j<featureVector.values.length; j++) {
			arff += featureVector.values[j];
			if(j != featureVector.values.length-1) {
				arff += " ";
			}
		}
		if(classNr >=0) {
			arff += " " + classNr;
		}
		arff += "\n";
		return arff;
	}

	/**
	 * Every instance line gets the same class number, so one object yields as many lines as it has
	 * instances.
	 */
	public static<T extends FeatureVector> String miObjectToArff(MultiInstanceObject<T> mio, int classNr) {

		String arff = "";
		List<T> instances = mio.instances();
		for(int i=0; i<instances.size(); i++) {
			arff += ArffWriter.featureVectorToArff(instances.get(i), classNr);
		}
		return arff;
	}

	/**
	 * The array index is the class number: all objects in miDB[0] are written with class 0, and
	 * the header declares miDB.length classes.
	 */
	public static void writeMiDbToArff(Database[] miDB, String destFile, int dimensions) throws IOException {

		FileWriter fstream = new FileWriter(new File(destFile));
		BufferedWriter out = new BufferedWriter(fstream);
		out.write(arffHeader(miDB.length,dimensions));
		for(int classNr=0; classNr<miDB.length; classNr++) {
			Iterator iter = miDB[classNr].objectIterator();
			while(iter.hasNext()) {
				MultiInstanceObject mio = (MultiInstanceObject)iter.next();
				out.write(ArffWriter.miObjectToArff(mio, classNr));
			}
		}
		out.close();
	}

	/**
	 * Example: classes 3, dimensions 2 gives attributes id, d0, d1 and "class {0, 1, 2}"; classes
	 * 0 omits the class line. The capacity dimensions*25 is only an initial size.
	 */
	public static String arffHeader(int classes, int dimensions) {

		StringBuffer header = new StringBuffer(dimensions*25);
		header.append("@relation image-features\n\n");
		header.append("@attribute id String\n");
		for(int i=0; i<dimensions; i++) {
			header.append("@attribute d"+i+" numeric\n");
		}
		if(classes != 0) {
			header.append("@attribute class {0");
			for(int i=1; i<classes; i++) {
				header.append(", "+i);
			}
			header.append("}");
		}
		header.append("\n\n");
		header.append("@data\n");
		return header.toString();
	}

	public static String arffHeaderForSift(int classes, int dimensions) {

		String header = "";
		header += "@relation sift\n\n";
		header += "@attribute id String\n";
		header += "@attribute x numeric\n";
		header += "@attribute y numeric\n";
		header += "@attribute scale numeric\n";
		header += "@attribute rotation numeric\n";
		for(int i=0; i<dimensions; i++) {
			header += "@attribute d"+i+" numeric\n";
		}
		if(classes != 0) {
			header += "@attribute class {0";
			for(int i=1; i<classes; i++) {
				header += ", "+i;
			}
			header += "}\n\n";
		}
		header += "@data\n";
		return header;
	}

	/**
	 * Each vector is written with its own getClassNr, so the classes argument only shapes the
	 * header.
	 */
	public static void wirteDBToArff(ArrayList<FeatureVector> db, int dim, int classes, String destFile) throws IOException {

		BufferedWriter out = new BufferedWriter(new FileWriter(destFile));
		out.write(ArffWriter.arffHeader(classes, dim));
		for(FeatureVector fv:db) {
			out.write(ArffWriter.featureVectorToArff(fv, fv.getClassNr()));
		}
		out.close();
	}
}
