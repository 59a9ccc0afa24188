/*
 * Runs programs through their main methods, or through the bin-tree runner's entry methods, and
 * checks what they print or write. Printed text is captured with the output helper from the
 * message-format tests. The MI example path is relative, and ArffWriterExample leaves a test.arff
 * file in the working directory, so both depend on the run starting from the project root. The
 * bin-tree tests build their points with the points helper and compare each join result with a kNN
 * query on a SequDB holding only the inner points.
 */
package de.pritatia.ifi.dbs;

import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.dbs.dm.algorithms.CVClassificationRuns;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.data.generators.DataGenerator;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.database.bintree.ExecuteBinTreeAKNNTests;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.dm.io.arff.examples.ArffWriterExample;
import de.pritatia.ifi.dbs.dm.io.custom.MIArffReader;
import de.pritatia.ifi.dbs.utilities.PriorityQueue;
import de.pritatia.ifi.dbs.utilities.math.PearsonCorrelation;
import de.pritatia.ifi.dbs.utilities.math.Sampler;
import de.pritatia.ifi.dbs.utilities.sets.ArrayIterator;
import de.pritatia.ifi.dbs.utilities.tools.TestRun;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each program of the part from its main (or, for the bin-tree runner, its entry) and checks
 * what it prints or writes.
 */
class ProgramsTest {

	/** kept so that the level set below stays in force */
	private static final Logger DBS_LOG = Logger.getLogger("de.pritatia.ifi.dbs");

	@Test
	void crossValidatedKnnSeparatesTheOverlappingSquares() throws Exception {
		// The package logger is held in a static field, so this level stays in force while the
		// program runs.
		DBS_LOG.setLevel(Level.WARNING);
		String out = output(() -> CVClassificationRuns.main(new String[0]));
		assertTrue(out.startsWith("1000, 1000 => 2000"), out.substring(0, 40));
		// 15 is the length of "mean accuracy: "; the number is the token after its last
		// occurrence.
		String mean = out.substring(out.lastIndexOf("mean accuracy: ") + 15).split("\\s")[0];
		// the squares overlap on a quarter of the space, so about three quarters are separable
		assertTrue(Double.parseDouble(mean) > 0.7 && Double.parseDouble(mean) < 0.85, mean);
	}

	@Test
	void dataGeneratorWritesGaussianRowsInsideTheUnitBox(@TempDir Path dir) throws Exception {
		Path csv = dir.resolve("g.csv");
		// The program writes to the path given as its only argument.
		DataGenerator.main(new String[] { csv.toString() });
		List<String> rows = Files.readAllLines(csv);
		assertEquals(100000, rows.size());
		// Only the first 1000 of the 100000 rows are checked for 30 values in [0, 1].
		for (String row : rows.subList(0, 1000)) {
			String[] v = row.split(" ");
			assertEquals(30, v.length);
			for (String x : v) {
				assertTrue(Double.parseDouble(x) >= 0 && Double.parseDouble(x) <= 1, x);
			}
		}
	}

	@Test
	void arffWriterExampleWritesAttributesInPositionOrder() throws Exception {
		// The finally block deletes test.arff from the working directory, even when an assertion
		// fails.
		try {
			String out = output(() -> ArffWriterExample.main(new String[0]));
			assertTrue(out.contains("@relation TestDb\n\n@attribute key string\n@attribute classNr {0,1,2,3,4}\n"
					+ "@attribute x numeric\n@attribute y numeric\n@attribute rotation numeric\n"
					+ "@attribute dataArray0 numeric\n@attribute dataArray1 numeric\n\n@data\n"
					+ "'myKeyId',1,4711,8,1.43,0.1,0.2\n'foo',2,2,3,1.2,0.2,0.3\n"), out);
			assertTrue(out.endsWith("@attribute boolValue {false,true}\n@attribute neuerName string\n\n@data\n"
					+ "'myKeyId',1,4711,8,1.43,0.1,0.2,true,'sub type'\n"), out);
		} finally {
			new File("test.arff").delete();
		}
	}

	@Test
	void miArffReaderLoadsTheExampleDataSets() throws Exception {
		// The path is relative, so the test must run from the project root.
		String out = output(() -> MIArffReader.main(new String[] { "005_dbs/examples/mi" }));
		assertEquals(Arrays.asList("DB of size 4 # classes: 2", "DB of size 4 # classes: 2", "DB of size 4 # classes: 2",
				"DB of size 0 # classes: 0", "DB of size 4 # classes: 2", "DB of size 3 # classes: 2",
				"DB of size 3 # classes: 2"), Arrays.asList(out.split("\n")));
	}

	@Test
	void pearsonCorrelationAgreesAcrossItsForms() throws Exception {
		String[] lines = output(() -> PearsonCorrelation.main(new String[0])).split("\n");
		double pearson = Double.parseDouble(lines[0].split(": ")[1]);
		assertEquals(pearson, Double.parseDouble(lines[1].split(": ")[1]), 1e-12);
		assertEquals("pc(10,15,15,30)=0.3333333333333333", lines[2]);
		assertEquals("same? 0.3333333333333333", lines[3]);
		String[] random = lines[4].split(": ")[1].split(" =\\?= ");
		assertEquals(Double.parseDouble(random[0]), Double.parseDouble(random[1]), 1e-9);
		// the sets swap their labels, so the sign flips
		assertEquals(-pearson, Double.parseDouble(lines[5].split(": ")[1]), 1e-12);
		assertEquals(-pearson, Double.parseDouble(lines[6].split(": ")[1]), 1e-12);
	}

	@Test
	void samplerPrintsPermutations() throws Exception {
		String[] lines = output(() -> Sampler.main(new String[0])).split("\n");
		assertEquals(10, lines.length);
		for (String line : lines) {
			// Brackets and spaces are stripped and the digits are sorted as strings; for single
			// digits that equals numeric order, so each line must be a permutation of 0 to 9.
			String[] v = line.replaceAll("[\\[\\] ]", "").split(",");
			Arrays.sort(v);
			assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", Arrays.toString(v));
		}
	}

	@Test
	void arrayIteratorWalksForwardAndBack() throws Exception {
		assertEquals("apple\norange\napricot\napricot\norange\napple\n", output(() -> ArrayIterator.main(new String[0])));
	}

	@Test
	void binTreeJoinAndQueriesFindTheExactNeighbours() {
		Random r = new Random(3);
		List<FeatureVector> outer = new ArrayList<FeatureVector>(), inner = new ArrayList<FeatureVector>();
		// 300 points: the first 100 are outer and the other 200 inner.
		SequDB<FeatureVector> db = points(300, 100, () -> new double[] { r.nextDouble(), r.nextDouble(), r.nextDouble() }, outer, inner);
		TestRun<List<FeatureVector>, List<FeatureVector>, Map> join = new TestRun<List<FeatureVector>, List<FeatureVector>, Map>(outer, inner, 3, new HashMap());
		ExecuteBinTreeAKNNTests.executeRun(join);
		TestRun<List<FeatureVector>, List<FeatureVector>, Map> seq = new TestRun<List<FeatureVector>, List<FeatureVector>, Map>(outer, inner, 3, new HashMap());
		ExecuteBinTreeAKNNTests.executeSequentialRun(seq, 8);
		for (FeatureVector o : outer) {
			List<FeatureVector> expected = db.kNNQuery(o, 3);
			PriorityQueue pq = (PriorityQueue) join.getResult().get(o.getPrimaryKey());
			List<Object> joined = new ArrayList<Object>();
			while (!pq.isEmpty()) {
				// Putting each value at the front reverses the order the queue hands them out, so
				// the list must end up nearest first to match the scan.
				joined.add(0, pq.removeFirst());
			}
			assertEquals(expected, joined);
			// The sequential run stores a plain list per outer key.
			assertEquals(expected, seq.getResult().get(o.getPrimaryKey()));
		}
	}

	@Test
	void binTreeJoinFindsTheNearestNeighbourUnderNxnPruning() {
		// with k = 1 the join prunes by the NXN distance, which must not fall below the distance of
		// the nearest neighbour, also where boxes overlap
		Random r = new Random(5);
		List<FeatureVector> outer = new ArrayList<FeatureVector>(), inner = new ArrayList<FeatureVector>();
		// Gaussian coordinates spread widely, so the boxes of the join overlap.
		SequDB<FeatureVector> db = points(130, 60, () -> new double[] { r.nextGaussian() * 5 - 3, r.nextGaussian() * 5 - 3 }, outer, inner);
		TestRun<List<FeatureVector>, List<FeatureVector>, Map> join = new TestRun<List<FeatureVector>, List<FeatureVector>, Map>(outer, inner, 1, new HashMap());
		ExecuteBinTreeAKNNTests.executeRun(join, 2);
		for (FeatureVector o : outer) {
			PriorityQueue pq = (PriorityQueue) join.getResult().get(o.getPrimaryKey());
			// A missing or empty queue counts as no neighbour; with k = 1 a queue holds at most
			// one value.
			assertEquals(db.kNNQuery(o, 1), pq == null || pq.isEmpty() ? List.of() : List.of(pq.getFirst()), o.getPrimaryKey());
		}
	}

	/** n points, the first outerCount of them outer, the others inner and in the returned scan database. */
	private static SequDB<FeatureVector> points(int n, int outerCount, Supplier<double[]> coordinates, List<FeatureVector> outer, List<FeatureVector> inner) {
		SequDB<FeatureVector> db = new SequDB<FeatureVector>(new SqEuclideanDistance<FeatureVector>());
		for (int i = 0; i < n; i++) {
			FeatureVector fv = new FeatureVector("p" + i, coordinates.get());
			if (i < outerCount) {
				outer.add(fv);
			} else {
				inner.add(fv);
				// Only inner points enter the scan database, so its kNN answers stand for the join
				// over the inner set.
				db.insert(fv);
			}
		}
		return db;
	}
}
