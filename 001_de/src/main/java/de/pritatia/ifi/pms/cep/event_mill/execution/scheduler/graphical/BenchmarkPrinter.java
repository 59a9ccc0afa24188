/*
 * Condenses per-run benchmark response times into statistics for each program and scheduler, and
 * writes them as one CSV file. The constructor does all the arithmetic up front. For each program,
 * and each scheduler from schedulerStartIndex on, it walks the runs and skips null ones. It keeps
 * the maximum, mean and minimum of four response-time figures and of four output-log figures,
 * storing them in twenty-four Double[][] fields. saveBenchmarkCSV only reads those fields, and
 * each call rewrites the file with one row per program: id, shortened name, scheduler descriptions
 * joined by '|', then twenty-four columns whose per-scheduler values are also joined by '|'.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.graphical;

import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicBenchmark;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.Benchmark;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.SchedulerFactory;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

/**
 * a class which handles performance measuring data and finally outputs them as
 * CSV file
 */
public class BenchmarkPrinter {

	/**
	 * First scheduler column that is computed and printed. Cells of the statistic arrays below
	 * this index are never assigned and stay null. Every loop in saveBenchmarkCSV starts here, so
	 * those nulls are never unboxed.
	 */
	private final int schedulerStartIndex;

	/**
	 * Program names are looked up by program id in saveBenchmarkCSV, so this set must hold at
	 * least as many entries as benchmarkResults has programs.
	 */
	private final FixedArrayNavigableSet<String> programSpecs;
	/**
	 * name of output csv file
	 */
	private final String fileName;
	/**
	 * array containing deserialized information read from output log files
	 * arranged by benchmark[programID][schedulerID][runID]
	 */
	Benchmark[][][] benchmarkResults;
	/**
	 * array containing information about the schedulers that were used
	 */
	SchedulerFactory[] shedulerFactories;

	// calculated averages
	/**
	 * maximum max-max.
	 */
	Double[][] MaxMaxMax;
	/**
	 * Mean and minimum of the per-run max-max figures, laid out by program and scheduler like the
	 * other statistic arrays.
	 */
	Double[][] AvgMaxMax;
	Double[][] MinMaxMax;

	/**
	 * maximum max-avg.
	 */
	Double[][] MaxMaxAvg;
	/**
	 * average max-avg. array with <br>
	 * 1st index: program id <br>
	 * 2nd index: scheduler id
	 */
	Double[][] AvgMaxAvg;
	/**
	 * minimum max-avg.
	 */
	Double[][] MinMaxAvg;

	/**
	 * maximum avg-max.
	 */
	Double[][] MaxAvgMax;

	/**
	 * Avg-Max Array
	 */
	Double[][] AvgAvgMax;
	/**
	 * minimum avg-max.
	 */
	Double[][] MinAvgMax;

	/** Augmented for avg-avg arrays **/

	Double[][] MaxAvgAvg;
	/**
	 * Mean and minimum of the per-run avg-avg figures.
	 */
	Double[][] AvgAvgAvg;
	Double[][] MinAvgAvg;

	/** Same as above but for output log measurements **/

	Double[][] OptMaxMaxMax;
	Double[][] OptAvgMaxMax;
	Double[][] OptMinMaxMax;

	Double[][] OptMaxMaxAvg;
	Double[][] OptAvgMaxAvg;
	Double[][] OptMinMaxAvg;

	Double[][] OptMaxAvgMax;
	Double[][] OptAvgAvgMax;
	Double[][] OptMinAvgMax;

	Double[][] OptMaxAvgAvg;
	Double[][] OptAvgAvgAvg;
	Double[][] OptMinAvgAvg;

	/**
	 * creates a new BenchmarkPrinter with scheduler information starting from
	 * index 0 in shedulerFactories
	 * 
	 * @param fileName          name of output csv file
	 * @param benchmarkResults  array containing deserialized information read from
	 *                          output log files arranged by
	 *                          benchmark[programID][schedulerID][runID]
	 * @param shedulerFactories array containing information about the schedulers
	 *                          that were used
	 * @param programSpecs      names of the programs, indexed by program id
	 */
	public BenchmarkPrinter(String fileName, Benchmark[][][] benchmarkResults,
			SchedulerFactory[] shedulerFactories, FixedArrayNavigableSet<String> programSpecs) {
		// Delegates with a start index of 0, so every scheduler column is aggregated and printed.
		this(fileName, benchmarkResults, shedulerFactories, programSpecs, 0);
	}

	/**
	 * creates a new BenchmarkPrinter
	 * 
	 * @param fileName             name of output csv file
	 * @param benchmarkResults     array containing deserialized information read
	 *                             from output log files arranged by
	 *                             benchmark[programID][schedulerID][runID]
	 * @param shedulerFactories    array containing information about the schedulers
	 *                             that were used
	 * @param programSpecs         names of the programs, indexed by program id
	 * @param schedulerStartIndex: the index specifying from which index in
	 *                             shedulerFactories scheduler information is
	 *                             available
	 */
	public BenchmarkPrinter(String fileName, Benchmark[][][] benchmarkResults,
			SchedulerFactory[] shedulerFactories, FixedArrayNavigableSet<String> programSpecs,
			int schedulerStartIndex) {
		this.schedulerStartIndex = schedulerStartIndex;
		this.benchmarkResults = benchmarkResults;
		this.shedulerFactories = shedulerFactories;
		this.programSpecs = programSpecs;
		this.fileName = fileName;

		// Sizes come from the outer array and from program 0 only, so every statistic array gets
		// program 0's scheduler count for all programs. An empty benchmarkResults throws
		// ArrayIndexOutOfBoundsException on the next line.
		int numberOfPrograms = benchmarkResults.length;
		int numberOfSchedulers = benchmarkResults[0].length;

		// All twenty-four arrays are allocated with the same shape. They start filled with null
		// and are filled only where schedulerIndex is at or above schedulerStartIndex.
		MaxMaxMax = new Double[numberOfPrograms][numberOfSchedulers];
		MaxMaxAvg = new Double[numberOfPrograms][numberOfSchedulers];

		MaxAvgMax = new Double[numberOfPrograms][numberOfSchedulers];
		MaxAvgAvg = new Double[numberOfPrograms][numberOfSchedulers];

		AvgMaxMax = new Double[numberOfPrograms][numberOfSchedulers];
		AvgMaxAvg = new Double[numberOfPrograms][numberOfSchedulers];

		AvgAvgMax = new Double[numberOfPrograms][numberOfSchedulers];
		AvgAvgAvg = new Double[numberOfPrograms][numberOfSchedulers];

		MinMaxMax = new Double[numberOfPrograms][numberOfSchedulers];
		MinMaxAvg = new Double[numberOfPrograms][numberOfSchedulers];

		MinAvgMax = new Double[numberOfPrograms][numberOfSchedulers];
		MinAvgAvg = new Double[numberOfPrograms][numberOfSchedulers];

		OptMaxMaxMax = new Double[numberOfPrograms][numberOfSchedulers];
		OptMaxMaxAvg = new Double[numberOfPrograms][numberOfSchedulers];

		OptMaxAvgMax = new Double[numberOfPrograms][numberOfSchedulers];
		OptMaxAvgAvg = new Double[numberOfPrograms][numberOfSchedulers];

		OptAvgMaxMax = new Double[numberOfPrograms][numberOfSchedulers];
		OptAvgMaxAvg = new Double[numberOfPrograms][numberOfSchedulers];

		OptAvgAvgMax = new Double[numberOfPrograms][numberOfSchedulers];
		OptAvgAvgAvg = new Double[numberOfPrograms][numberOfSchedulers];

		OptMinMaxMax = new Double[numberOfPrograms][numberOfSchedulers];
		OptMinMaxAvg = new Double[numberOfPrograms][numberOfSchedulers];

		OptMinAvgMax = new Double[numberOfPrograms][numberOfSchedulers];
		OptMinAvgAvg = new Double[numberOfPrograms][numberOfSchedulers];

		// calculate (absolute) values across runs for each (valid) program and
		// scheduler
		for (int programIndex = 0; programIndex < numberOfPrograms; ++programIndex) {
			// Each program's row must be no longer than program 0's row, because the results are
			// stored into arrays whose width was taken from row 0.
			for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < benchmarkResults[programIndex].length; ++schedulerIndex) {
				// runs counts array slots, including null ones. realRuns counts only the non-null
				// runs and is the divisor for every mean.
				int runs = benchmarkResults[programIndex][schedulerIndex].length;
				int realRuns = 0;

				// initialize min_, max_, avg_x_ value variables
				double tempMaxMaxMax = Long.MIN_VALUE;
				double tempMaxMaxAvg = Long.MIN_VALUE;
				double tempMaxAvgMax = Long.MIN_VALUE;
				double tempMaxAvgAvg = Long.MIN_VALUE;

				double tempAvgMaxMax = 0;
				double tempAvgMaxAvg = 0;
				double tempAvgAvgMax = 0;
				double tempAvgAvgAvg = 0;

				double tempMinMaxMax = Long.MAX_VALUE;
				double tempMinMaxAvg = Long.MAX_VALUE;
				double tempMinAvgMax = Long.MAX_VALUE;
				double tempMinAvgAvg = Long.MAX_VALUE;

				// The output-log trackers use the same start values and are kept separate, so the
				// two measurement sources never mix.
				double tempOptMaxMaxMax = Long.MIN_VALUE;
				double tempOptMaxMaxAvg = Long.MIN_VALUE;
				double tempOptMaxAvgMax = Long.MIN_VALUE;
				double tempOptMaxAvgAvg = Long.MIN_VALUE;

				double tempOptAvgMaxMax = 0;
				double tempOptAvgMaxAvg = 0;
				double tempOptAvgAvgMax = 0;
				double tempOptAvgAvgAvg = 0;

				double tempOptMinMaxMax = Long.MAX_VALUE;
				double tempOptMinMaxAvg = Long.MAX_VALUE;
				double tempOptMinAvgMax = Long.MAX_VALUE;
				double tempOptMinAvgAvg = Long.MAX_VALUE;

				// compute min_, max_, avg_x_ value for each run, add temporarily
				// hold values
				for (int run = 0; run < runs; ++run) {
					// A null slot is reported on stderr and left out of every statistic. The
					// printed run number is run + 1 (one-based), while program and scheduler
					// indices are printed zero-based.
					if (benchmarkResults[programIndex][schedulerIndex][run] != null) {
						++realRuns;
						// Every non-null run must be a BasicBenchmark, since the cast throws
						// ClassCastException for any other Benchmark implementation.
						BasicBenchmark tempBB = (BasicBenchmark) benchmarkResults[programIndex][schedulerIndex][run];
						// The four values are read once per run and fed to the max, sum and min
						// trackers; comparisons are strict, so ties leave a tracker unchanged.
						// Example: with max-max readings 10 and 40 and a null third run, max ends
						// at 40, min at 10 and the sum at 50. With realRuns = 2 the mean is 25.
						double tempMM = tempBB.getMaxMaxResponseTimes();
						double tempMA = tempBB.getMaxAvgResponseTimes();
						double tempAM = tempBB.getAvgMaxResponseTimes();
						double tempAA = tempBB.getAvgAvgResponseTimes();

						// The output-log getters supply the second set of four readings, which are
						// aggregated the same way into the tempOpt trackers.
						double tempOMM = tempBB.getOutputLogMaxMaxResponseTimes();
						double tempOMA = tempBB.getOutputLogMaxAvgResponseTimes();
						double tempOAM = tempBB.getOutputLogAvgMaxResponseTimes();
						double tempOAA = tempBB.getOutputLogAvgAvgResponseTimes();

						// maximize
						if (tempMM > tempMaxMaxMax) {
							tempMaxMaxMax = tempMM;
						}
						if (tempMA > tempMaxMaxAvg) {
							tempMaxMaxAvg = tempMA;
						}

						if (tempAM > tempMaxAvgMax) {
							tempMaxAvgMax = tempAM;
						}
						if (tempAA > tempMaxAvgAvg) {
							tempMaxAvgAvg = tempAA;
						}

						// add over all runs -> divide by number of runs later
						tempAvgMaxMax += tempMM;
						tempAvgMaxAvg += tempMA;

						tempAvgAvgMax += tempAM;
						tempAvgAvgAvg += tempAA;

						// minimize
						if (tempMM < tempMinMaxMax) {
							tempMinMaxMax = tempMM;
						}
						if (tempMA < tempMinMaxAvg) {
							tempMinMaxAvg = tempMA;
						}

						if (tempAM < tempMinAvgMax) {
							tempMinAvgMax = tempAM;
						}
						if (tempAA < tempMinAvgAvg) {
							tempMinAvgAvg = tempAA;
						}

						/*
						 * Same for output log
						 */
						// maximize
						if (tempOMM > tempOptMaxMaxMax) {
							tempOptMaxMaxMax = tempOMM;
						}
						if (tempOMA > tempOptMaxMaxAvg) {
							tempOptMaxMaxAvg = tempOMA;
						}

						if (tempOAM > tempOptMaxAvgMax) {
							tempOptMaxAvgMax = tempOAM;
						}
						if (tempOAA > tempOptMaxAvgAvg) {
							tempOptMaxAvgAvg = tempOAA;
						}

						// add over all runs -> divide by number of runs later
						tempOptAvgMaxMax += tempOMM;
						tempOptAvgMaxAvg += tempOMA;

						tempOptAvgAvgMax += tempOAM;
						tempOptAvgAvgAvg += tempOAA;

						// minimize
						if (tempOMM < tempOptMinMaxMax) {
							tempOptMinMaxMax = tempOMM;
						}
						if (tempOMA < tempOptMinMaxAvg) {
							tempOptMinMaxAvg = tempOMA;
						}

						if (tempOAM < tempOptMinAvgMax) {
							tempOptMinAvgMax = tempOAM;
						}
						if (tempOAA < tempOptMinAvgAvg) {
							tempOptMinAvgAvg = tempOAA;
						}

					} else {
						System.err.println("Program " + programIndex + " , Scheduler " + schedulerIndex + " , RUN "
								+ (run + 1) + "  is null!");
					}
				}
				// With no real runs, the sums stay 0 and are not divided, which avoids a 0/0 NaN.
				// The max and min trackers keep their Long.MIN_VALUE and Long.MAX_VALUE start
				// values, and those are what get stored.
				if (realRuns > 0) {// all runs may be null
					tempAvgMaxMax /= realRuns;
					tempAvgMaxAvg /= realRuns;
					tempAvgAvgMax /= realRuns;
					tempAvgAvgAvg /= realRuns;

					tempOptAvgMaxMax /= realRuns;
					tempOptAvgMaxAvg /= realRuns;
					tempOptAvgAvgMax /= realRuns;
					tempOptAvgAvgAvg /= realRuns;
				}
				// write to fields
				MaxMaxMax[programIndex][schedulerIndex] = tempMaxMaxMax;
				MaxMaxAvg[programIndex][schedulerIndex] = tempMaxMaxAvg;

				MaxAvgMax[programIndex][schedulerIndex] = tempMaxAvgMax;
				MaxAvgAvg[programIndex][schedulerIndex] = tempMaxAvgAvg;

				AvgMaxMax[programIndex][schedulerIndex] = tempAvgMaxMax;
				AvgMaxAvg[programIndex][schedulerIndex] = tempAvgMaxAvg;

				AvgAvgMax[programIndex][schedulerIndex] = tempAvgAvgMax;
				AvgAvgAvg[programIndex][schedulerIndex] = tempAvgAvgAvg;

				MinMaxMax[programIndex][schedulerIndex] = tempMinMaxMax;
				MinMaxAvg[programIndex][schedulerIndex] = tempMinMaxAvg;

				MinAvgMax[programIndex][schedulerIndex] = tempMinAvgMax;
				MinAvgAvg[programIndex][schedulerIndex] = tempMinAvgAvg;

				// Output-log results go into the Opt arrays at the same coordinates, so a CSV row
				// shows both sources for the same program and scheduler.
				OptMaxMaxMax[programIndex][schedulerIndex] = tempOptMaxMaxMax;
				OptMaxMaxAvg[programIndex][schedulerIndex] = tempOptMaxMaxAvg;

				OptMaxAvgMax[programIndex][schedulerIndex] = tempOptMaxAvgMax;
				OptMaxAvgAvg[programIndex][schedulerIndex] = tempOptMaxAvgAvg;

				OptAvgMaxMax[programIndex][schedulerIndex] = tempOptAvgMaxMax;
				OptAvgMaxAvg[programIndex][schedulerIndex] = tempOptAvgMaxAvg;

				OptAvgAvgMax[programIndex][schedulerIndex] = tempOptAvgAvgMax;
				OptAvgAvgAvg[programIndex][schedulerIndex] = tempOptAvgAvgAvg;

				OptMinMaxMax[programIndex][schedulerIndex] = tempOptMinMaxMax;
				OptMinMaxAvg[programIndex][schedulerIndex] = tempOptMinMaxAvg;

				OptMinAvgMax[programIndex][schedulerIndex] = tempOptMinAvgMax;
				OptMinAvgAvg[programIndex][schedulerIndex] = tempOptMinAvgAvg;

			}
		}
	}

	/**
	 * outputs its internal information as CSV table
	 */
	public void saveBenchmarkCSV() {
		// The file is written to the working directory.
		String benchmarkFilePath = fileName;

		// output file

		final int numOfPrograms = MaxMaxMax.length;
		// Both bounds come from MaxMaxMax, which the constructor sized like every other statistic
		// array, so one pair of bounds serves all twenty-four column loops.
		final int numOfSchedulers = MaxMaxMax[0].length;
		// Upper clamp for every printed value. Each statistic is truncated toward zero by
		// intValue() and then forced into the range 0 to 30000.
		final int scoreSupremum = 30000;

		// Scratch variable for the clamped integer of the current cell, overwritten by every
		// column loop.
		int temp = 0;

		try {

			// FileWriter creates or truncates the file, so each call replaces earlier output. Any
			// IOException from opening or writing goes to the catch at the end.
			FileWriter writer = new FileWriter(benchmarkFilePath);
			// header
			writer.append(
					"PROGRAM,NAME,DESCRIPTION,MAX-MAXMAX,AVG-MAXMAX,MIN-MAXMAX,MAX-MAXAVG,AVG-MAXAVG,MIN-MAXAVG,MAX-AVGMAX,AVG-AVGMAX,MIN-AVGMAX,MAX-AVGAVG,AVG-AVGAVG,MIN-AVGAVG,");
			writer.append(
					"OPT-MAX-MAXMAX,OPT-AVG-MAXMAX,OPT-MIN-MAXMAX,OPT-MAX-MAXAVG,OPT-AVG-MAXAVG,OPT-MIN-MAXAVG,OPT-MAX-AVGMAX,OPT-AVG-AVGMAX,OPT-MIN-AVGMAX,OPT-MAX-AVGAVG,OPT-AVG-AVGAVG,OPT-MIN-AVGAVG");
			// Only the header ends with a newline here; data rows are separated by the newline
			// written at the end of each row.
			writer.append('\n');

			// write data to lines
			for (int programIndex = 0; programIndex < numOfPrograms; ++programIndex) {

				// program id
				writer.append(programIndex + ",");

				// program name
				String programName = programSpecs.get(programIndex);
				// The name is shortened to the part after the first '.', with underscores shown as
				// spaces; for example, suite.run_fast becomes run fast. Without a '.', indexOf
				// returns -1 and substring(0) keeps the whole name.
				int delimiterPos = programName.indexOf(".");
				programName = programName.substring(delimiterPos + 1, programName.length());
				programName = programName.replace("_", " ");
				writer.append(programName + ",");

				// scheduler description
				for (int factory = this.schedulerStartIndex; factory < shedulerFactories.length; ++factory) {
					if (shedulerFactories[factory] != null) {
						String temp1 = shedulerFactories[factory].description();
						// The separator is left out only for the factory at schedulerStartIndex;
						// every later description is prefixed with '|'.
						if (factory == this.schedulerStartIndex) {
							writer.append("" + temp1);
						} else {
							writer.append("|" + temp1);
						}
					}
				}
				// Each comma closes one CSV column. Inside a column, values for different
				// schedulers are separated by '|', so a reader has to split on both characters.
				writer.append(',');

				/*
				 * MaxMax
				 */
				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					// intValue() truncates toward zero and saturates out-of-range doubles. The
					// untouched trackers of an all-null scheduler therefore print as 0 (from the
					// Long.MIN_VALUE start) or 30000 (from the Long.MAX_VALUE start). Other
					// examples: 123.9 prints 123, 45678.2 prints 30000, and -3.7 prints 0.
					temp = MaxMaxMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					// The first scheduler's value has no leading '|', so three schedulers give a
					// cell such as 120|95|300.
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				// This block and those after it repeat the same clamp-and-join pattern for the
				// next statistic. The block order must match the header, since nothing else ties a
				// value to its column name.
				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = AvgMaxMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MinMaxMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * MaxAvg
				 */
				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MaxMaxAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = AvgMaxAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MinMaxAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * AvgMax
				 */

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MaxAvgMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = AvgAvgMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MinAvgMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * AvgAvg
				 */

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MaxAvgAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = AvgAvgAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = MinAvgAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * Opt-MaxMax
				 */

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					// From here on the values come from the output-log arrays, filling the twelve
					// OPT- header columns in the same max, avg, min order within each group.
					temp = OptMaxMaxMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptAvgMaxMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMinMaxMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * Opt-MaxAvg
				 */

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMaxMaxAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptAvgMaxAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMinMaxAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * Opt-AvgMax
				 */

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMaxAvgMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptAvgAvgMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMinAvgMax[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				/*
				 * Opt-AvgAvg
				 */

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMaxAvgAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptAvgAvgAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}
				writer.append(',');

				// The last value column gets no trailing comma, so each data row has exactly
				// twenty-seven fields, matching the header.
				for (int schedulerIndex = this.schedulerStartIndex; schedulerIndex < numOfSchedulers; ++schedulerIndex) {
					temp = OptMinAvgAvg[programIndex][schedulerIndex].intValue();
					if (temp < 0) {
						temp = 0;
					} else if (temp > scoreSupremum) {
						temp = scoreSupremum;
					}
					if (schedulerIndex == this.schedulerStartIndex) {
						writer.append("" + temp);
					} else {
						writer.append("|" + temp);
					}
				}

				// no line break after the last line
				if (programIndex < numOfPrograms - 1) {
					writer.append('\n');
				}
			}

			writer.flush();
			writer.close();
			// Success is reported only after close returns without an IOException.
			System.out.println("Benchmarkfile written to '" + benchmarkFilePath + "'");
			// The hint names a fixed HTML file, whatever fileName was given.
			System.out.println("Open 'benchmark_results.html' to show the results.");
		} catch (IOException e) {
			// The IOException is not rethrown. It is reported on standard output and the method
			// returns normally.
			System.out.println("ERROR writing Benchmarkfile to '" + benchmarkFilePath + "'");
		}
	}

}
