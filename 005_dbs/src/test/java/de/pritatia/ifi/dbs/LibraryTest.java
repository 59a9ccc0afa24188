/*
 * Checks the library's core rules with small fixed data or seeded random data. Distances are
 * checked against hand-computed values, and kNN answers from the X-tree against a SequDB scan over
 * the same points. The arff writer and reader are checked by a round trip, and a saved SequDB by
 * reading it back. SVM training runs on separable points, and the Sampler on value lists.
 * MIArffReader settings and Sampler.RANDOM are static fields, so the tests that use them set them
 * just before use. The fv helper builds each vector, with the class number placed before the
 * coordinates.
 */
package de.pritatia.ifi.dbs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.dbs.dm.algorithms.KNNClassifier;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib.svm_problem;
import de.pritatia.ifi.dbs.dm.algorithms.libsvm.tools.SVM_Manip;
import de.pritatia.ifi.dbs.dm.data.MultiInstanceObject;
import de.pritatia.ifi.dbs.dm.data.featureVector.FeatureVector;
import de.pritatia.ifi.dbs.dm.data.featureVector.PropertyFeatureVector;
import de.pritatia.ifi.dbs.dm.database.SequDB;
import de.pritatia.ifi.dbs.dm.database.xtree.XTree;
import de.pritatia.ifi.dbs.dm.distance.EuclideanDistance;
import de.pritatia.ifi.dbs.dm.distance.SqEuclideanDistance;
import de.pritatia.ifi.dbs.dm.distance.filter.EuclideanDistanceWithPropertyFilter;
import de.pritatia.ifi.dbs.dm.distance.mi.SMD;
import de.pritatia.ifi.dbs.dm.io.custom.ArffWriter;
import de.pritatia.ifi.dbs.dm.io.custom.MIArffReader;
import de.pritatia.ifi.dbs.dm.kernels.LinearKernel;
import de.pritatia.ifi.dbs.dm.kernels.RBFKernel;
import de.pritatia.ifi.dbs.utilities.math.Sampler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the programs rest on: distances, kNN order, the X-tree, the arff round trip and SVM
 * training.
 */
class LibraryTest {

	/**
	 * The class number comes before the varargs coordinates, so fv("a", 0, 0, 0) is the point (0,
	 * 0) of class 0.
	 */
	static FeatureVector fv(String key, int classNr, double... values) {
		return new FeatureVector(key, values, classNr);
	}

	@Test
	void distanceValues() {
		// a is (0, 0), b is (3, 4) and c is (1, 0).
		FeatureVector a = fv("a", 0, 0, 0), b = fv("b", 0, 3, 4), c = fv("c", 0, 1, 0);
		// sqrt(3² + 4²) = sqrt(25) = 5; the squared distance below skips the root.
		assertEquals(5, new EuclideanDistance<FeatureVector>().distance(a, b), 1e-12);
		assertEquals(25, new SqEuclideanDistance<FeatureVector>().distance(a, b), 1e-12);
		// The consolidated vector is the coordinate mean: ((0 + 3) / 2, (0 + 4) / 2) = (1.5, 2).
		assertArrayEquals(new double[] { 1.5, 2 }, new EuclideanDistance<FeatureVector>().consolidate(Arrays.asList(a, b)).values, 1e-12);
		// minima a->{a}: 0, c->{a}: 1, a->{a,c}: 0, summed over 3 instances
		MultiInstanceObject<FeatureVector> ac = new MultiInstanceObject<FeatureVector>(Arrays.asList(a, c), "ac");
		MultiInstanceObject<FeatureVector> onlyA = new MultiInstanceObject<FeatureVector>(Arrays.asList(a), "a");
		// The three minima sum to 0 + 1 + 0 = 1, and 1 divided by 3 instances gives 1/3.
		assertEquals(1 / 3.0, new SMD<FeatureVector>(new SqEuclideanDistance<FeatureVector>()).distance(ac, onlyA), 1e-12);
		PropertyFeatureVector p1 = new PropertyFeatureVector("p1", new double[] { 0 }, 0, new HashSet<Integer>(Arrays.asList(1, 2)));
		PropertyFeatureVector p2 = new PropertyFeatureVector("p2", new double[] { 2 }, 0, new HashSet<Integer>(Arrays.asList(2)));
		PropertyFeatureVector p3 = new PropertyFeatureVector("p3", new double[] { 1 }, 0, new HashSet<Integer>(Arrays.asList(3)));
		// p1 and p2 share property 2, so the plain distance |0 - 2| = 2 applies; p1 and p3 share
		// none, which yields infinity.
		assertEquals(2, new EuclideanDistanceWithPropertyFilter().distance(p1, p2), 1e-12);
		assertEquals(Double.POSITIVE_INFINITY, new EuclideanDistanceWithPropertyFilter().distance(p1, p3));
	}

	@Test
	void knnReturnsNearestFirstAndVotesByIt() {
		SequDB<FeatureVector> db = new SequDB<FeatureVector>(new SqEuclideanDistance<FeatureVector>());
		for (int i = 0; i < 10; i++) {
			// Ten points on a line at x = i; p0 to p4 are class 0 and p5 to p9 are class 1.
			db.insert(fv("p" + i, i < 5 ? 0 : 1, i));
		}
		List<String> keys = new ArrayList<String>();
		// Squared distances from 6.3 are 0.09 to p6, 0.49 to p7 and 1.69 to p5, which gives the
		// expected order.
		for (FeatureVector f : db.kNNQuery(fv("q", 0, 6.3), 3)) {
			keys.add(f.getPrimaryKey());
		}
		assertEquals(Arrays.asList("p6", "p7", "p5"), keys);
		// The overload that takes a key returns keys, and the object itself comes first at
		// distance 0.
		assertEquals(Arrays.asList("p9", "p8", "p7"), db.kNNQuery("p9", 3));
		KNNClassifier<FeatureVector> knn = new KNNClassifier<FeatureVector>(db, 3);
		// From 1.2 the three nearest are p1, p2 and p0, all class 0; from 8.7 they are p9, p8 and
		// p7, all class 1.
		assertEquals(0, knn.classify(fv("q", 0, 1.2)));
		assertEquals(1, knn.classify(fv("q", 0, 8.7)));
	}

	@Test
	void xTreeAnswersLikeASequentialScanInMemoryAndOnDisk(@TempDir Path dir) throws Exception {
		// A fixed seed makes the 300 points and 20 queries the same on every run.
		Random r = new Random(7);
		SequDB<FeatureVector> seq = new SequDB<FeatureVector>(new SqEuclideanDistance<FeatureVector>());
		XTree<FeatureVector> mem = new XTree<FeatureVector>(null, 2, 6, 3, 0.2, 2);
		// The tree with a file path is the disk variant; the one built with null works in memory.
		XTree<FeatureVector> disk = new XTree<FeatureVector>(dir.resolve("xt").toString(), 2, 6, 3, 0.2, 2);
		for (int i = 0; i < 300; i++) {
			FeatureVector f = fv("p" + i, 0, r.nextDouble(), r.nextDouble(), r.nextDouble());
			seq.insert(f);
			mem.insert(f);
			disk.insert(f);
		}
		// The tree is committed before loading so that the file holds all 300 inserts.
		disk.commit();
		XTree<FeatureVector> loaded = XTree.load(dir.resolve("xt").toString());
		assertEquals(300, loaded.getCount());
		mem.serialize(dir.resolve("xs").toString());
		XTree<FeatureVector> stored = XTree.load(dir.resolve("xs").toString());
		for (int q = 0; q < 20; q++) {
			FeatureVector query = fv("q", 0, r.nextDouble(), r.nextDouble(), r.nextDouble());
			List<FeatureVector> expected = seq.kNNQuery(query, 5);
			assertEquals(expected, mem.kNNQuery(query, 5));
			assertEquals(expected, disk.kNNQuery(query, 5));
			// Trees read back are compared by their printed results rather than by equals.
			assertEquals(expected.toString(), loaded.kNNQuery(query, 5).toString());
			assertEquals(expected.toString(), stored.kNNQuery(query, 5).toString());
			// Range results are compared as sets, so their order does not matter.
			assertEquals(new HashSet<FeatureVector>(seq.epsRange(query, 0.02)), new HashSet<FeatureVector>(mem.epsRange(query, 0.02)));
		}
	}

	@Test
	void multiInstanceKnnWithKOneEndsOnATie() {
		// with k = 1 every class weighting is equally certain, so k has to grow until it covers the database
		SequDB<MultiInstanceObject<FeatureVector>> bags = new SequDB<MultiInstanceObject<FeatureVector>>(new SMD<FeatureVector>(new SqEuclideanDistance<FeatureVector>()));
		for (int i = 0; i < 4; i++) {
			bags.insert(new MultiInstanceObject<FeatureVector>(Arrays.asList(fv("a" + i, i % 2, i), fv("b" + i, i % 2, i + .5)), "bag" + i));
		}
		KNNClassifier<MultiInstanceObject<FeatureVector>> knn = new KNNClassifier<MultiInstanceObject<FeatureVector>>(bags, 1);
		MultiInstanceObject<FeatureVector> q = new MultiInstanceObject<FeatureVector>(Arrays.asList(fv("q", 0, 1.2)), "q");
		// The preemptive timeout makes a classification that never ends fail after 10 s instead of
		// hanging the build.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> knn.classify(q, new double[][] { { 1, 1 } }, new HashSet<String>()));
		// After classify the classifier still reports k = 1, so any growth of k during the call is
		// not kept.
		assertEquals(1, knn.getK());
	}

	@Test
	void aLoadedXTreeCanSwitchOnItsNodeCache(@TempDir Path dir) throws Exception {
		XTree<FeatureVector> disk = new XTree<FeatureVector>(dir.resolve("xt").toString(), 2, 6, 2, 0.2, 2);
		for (int i = 0; i < 30; i++) {
			disk.insert(fv("p" + i, 0, i, i % 7));
		}
		disk.commit();
		XTree<FeatureVector> loaded = XTree.load(dir.resolve("xt").toString());
		// The cache is switched on only after loading, which is the case checked here.
		loaded.setUseAdditionalCache(true);
		// p3 lies at (3, 3 % 7) = (3, 3), exactly on the query point.
		assertEquals("p3", loaded.kNNQuery(fv("q", 0, 3, 3), 1).get(0).getPrimaryKey());
	}

	@Test
	void xTreeFindsEveryObjectAndStillAnswersAfterDeletes() throws Exception {
		Random r = new Random(5);
		SequDB<FeatureVector> seq = new SequDB<FeatureVector>(new SqEuclideanDistance<FeatureVector>());
		XTree<FeatureVector> tree = new XTree<FeatureVector>(null, 2, 6, 2, 0.2, 2);
		for (int i = 0; i < 400; i++) {
			// Coordinates fall on a 10 × 10 grid of steps of 0.1, so 400 points share at most 100
			// positions and many duplicates are inserted.
			FeatureVector f = fv("p" + i, 0, r.nextInt(10) / 10.0, r.nextInt(10) / 10.0);
			seq.insert(f);
			tree.insert(f);
		}
		for (FeatureVector f : seq) {
			assertTrue(tree.isIN(f), f.getPrimaryKey());
		}
		for (int i = 0; i < 100; i++) {
			// Each delete must report success, and the scan database drops the same keys so both
			// stay comparable.
			assertTrue(tree.delete("p" + i));
			seq.delete("p" + i);
		}
		// 400 inserted minus 100 deleted leaves 300.
		assertEquals(300, tree.getCount());
		FeatureVector query = fv("q", 0, 0.33, 0.61);
		assertEquals(new HashSet<FeatureVector>(seq.epsRange(query, 0.05)), new HashSet<FeatureVector>(tree.epsRange(query, 0.05)));
	}

	@Test
	void arffRoundTrip(@TempDir Path dir) throws Exception {
		ArrayList<FeatureVector> written = new ArrayList<FeatureVector>();
		written.add(fv("a", 0, 1.5, -2));
		written.add(fv("b", 1, 0.25, 3));
		String file = dir.resolve("rt.arff").toString();
		ArffWriter.wirteDBToArff(written, 2, 2, file);
		// The reader's layout is static, so it is set right before the load.
		MIArffReader.startingInstance = 1;
		MIArffReader.ARFF_FEATURE_OFFSET = 1;
		MIArffReader.ARFF_FEATURE_SEP = " ";
		// Integer.MAX_VALUE as the bound lets every data line be read.
		SequDB<FeatureVector> read = MIArffReader.loadSeqDB(file, Integer.MAX_VALUE, 2, new EuclideanDistance<FeatureVector>());
		assertEquals(2, read.getCount());
		for (FeatureVector f : written) {
			FeatureVector g = read.getInstance(f.getPrimaryKey());
			// A delta of 0 requires the values to come back exactly.
			assertArrayEquals(f.values, g.values, 0);
			assertEquals(f.getClassNr(), g.getClassNr());
		}
	}

	@Test
	void arffReadingStopsAtTheLastInstanceAlsoWhenThatLineIsSkipped(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("stop.arff");
		// Line b holds a "?" value, so it is skipped.
		Files.write(file, Arrays.asList("@data", "a 1 2 0", "b ? 3 1", "c 4 5 0"));
		MIArffReader.startingInstance = 1;
		MIArffReader.ARFF_FEATURE_OFFSET = 1;
		MIArffReader.ARFF_FEATURE_SEP = " ";
		// With the bound 2 the reader stops at the second instance even though that line is
		// skipped, so only a is loaded.
		assertEquals(1, MIArffReader.loadSeqDB(file.toString(), 2, 2, new EuclideanDistance<FeatureVector>()).getCount());
	}

	@Test
	void aDatabaseReadFromAFileKnowsItsClasses(@TempDir Path dir) throws Exception {
		SequDB<FeatureVector> db = new SequDB<FeatureVector>(new EuclideanDistance<FeatureVector>());
		db.insert(fv("a", 0, 1));
		db.insert(fv("b", 1, 2));
		String file = dir.resolve("db").toString();
		db.save(file);
		SequDB<FeatureVector> read = new SequDB<FeatureVector>(file);
		assertEquals(2, read.getNumClasses());
		// The delete succeeds, so keys work in a database built from a file.
		assertTrue(read.delete("a"));
	}

	@Test
	void svmSeparatesSeparablePoints() {
		Random r = new Random(1);
		SequDB<FeatureVector> db = new SequDB<FeatureVector>(new SqEuclideanDistance<FeatureVector>());
		for (int i = 0; i < 40; i++) {
			int c = i % 2;
			// Class 0 lies at x in [1, 2), y in [0, 0.3); class 1 at x in [0, 0.3), y in [1, 2),
			// so a line separates them.
			db.insert(fv("p" + i, c, c == 0 ? 1 + r.nextDouble() : r.nextDouble() * .3, c == 1 ? 1 + r.nextDouble() : r.nextDouble() * .3));
		}
		SVM_Manip<FeatureVector> manip = new SVM_Manip<FeatureVector>(new LinearKernel<FeatureVector>());
		svm_problem km = manip.createKernelMatrix(db, null, null, false, false);
		Set<Integer> train = new HashSet<Integer>(), test = new HashSet<Integer>();
		// Indices 0 to 29 train and 30 to 39 test.
		for (int i = 0; i < 40; i++) {
			(i < 30 ? train : test).add(i);
		}
		// accuracy in percent and area under the ROC curve
		assertArrayEquals(new double[] { 100, 1 }, SVM_Manip.runSVMOnKernelMatrix(km, new int[] { 30, 10 }, train, test, false, null), 0);
	}

	@Test
	void samplesAreDrawnFromAllGivenValues() {
		// Reseeding the shared generator makes the draws below repeat.
		Sampler.RANDOM = new Random(1);
		assertEquals(5, Sampler.sample(5, new ArrayDeque<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9))).size());
		// every bag holds 0 and 1, so only randomly drawn instance pairs can lie apart
		SequDB<MultiInstanceObject<FeatureVector>> bags = new SequDB<MultiInstanceObject<FeatureVector>>(new SMD<FeatureVector>(new SqEuclideanDistance<FeatureVector>()));
		for (int i = 0; i < 2; i++) {
			bags.insert(new MultiInstanceObject<FeatureVector>(Arrays.asList(fv("a" + i, 0, 0), fv("b" + i, 0, 1)), "bag" + i));
		}
		assertTrue(RBFKernel.estimateSigma(bags, 2, 2, 20) > 0);
	}

	@Test
	void permutingAListMovesAllButAboutOneElement() {
		// a random permutation of ten leaves one element in place on average
		Sampler.RANDOM = new Random(1);
		int fixed = 0;
		for (int r = 0; r < 100; r++) {
			List<Integer> l = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
			Sampler.permute(l);
			for (int i = 0; i < 10; i++) {
				fixed += l.get(i) == i ? 1 : 0;
			}
		}
		// 100 permutations expect about 100 fixed points in total, so the bound 200 allows twice
		// that.
		assertTrue(fixed < 200, "elements left in place: " + fixed);
	}
}
