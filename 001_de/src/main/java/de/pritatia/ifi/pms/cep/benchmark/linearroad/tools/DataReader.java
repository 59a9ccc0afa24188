/*
 * Loads the historical toll file into a freshly compiled and instantiated history program, then
 * tears the program down. The engine is cleared, and the spec is compiled and instantiated over
 * five schemas. Two ends of the same input bus are then opened from the I/O configuration: a sink
 * on the emulation endpoint that receives lines, and a connector on the program endpoint that
 * moves them to the program's stream. Lines are pushed in blocks, each written to the sink before
 * the connector advances. The instance is removed before its spec, and only then is the engine
 * closed.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.tools;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.config.LRConfiguration;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.format.TollHistoryMessageFormatProvider;
import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.configuration.Configuration;
import de.pritatia.ifi.pms.cep.event_mill.configuration.IOConfiguration;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.PATTERNS;
import de.pritatia.ifi.pms.cep.event_mill.io.connect.BusToStreamConnector;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

public class DataReader {
	
	public static void main(String[] args) throws Exception {
		LRConfiguration benchmarkConfig = LRConfiguration.read();
		
		String benchmarkFolder = benchmarkConfig.benchmarkFolder;
		
		String dataSchema = benchmarkFolder;
		
		String benchName = "benchmark.linearroad.history";
		String dtsaFile = benchmarkFolder + "/reader.xml";
		String benchInstName = "DataReader";
		String ioConfigFile = benchmarkConfig.ioConfigFile;
		String benchInstFullName = TSA_SyntaxPatterns.programInstFullName(benchName, benchInstName);
		String dataFile = benchmarkConfig.historicalTollFile;
		String messageFormatId = "de.pritatia.ifi.pms.cep.benchmark.linearroad.history.toll";
		int chunkSize = 1024;
		String schemaPrefix = "linear_road_history";
		// Five schema names are built from the prefix, such as linear_road_history_meta, in the
		// order meta, input, working, output, log.
		String schemas[] = {schemaPrefix + "_meta", schemaPrefix + "_input", schemaPrefix + "_working", 
			schemaPrefix + "_output", schemaPrefix + "_log"};
		
		EventMill em = new EventMill(Configuration.read());
		em.clear();

		//compile and run the test bench
		em.addSpec(em.compile(benchName, dataSchema));
		em.instanciate(benchName, benchInstName, schemas);
		IOConfiguration ioc;
		try {
			ioc = IOConfiguration.readFile(ioConfigFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		String engineName = "de.pritatia.ifi.pms.cep.event-mill.prototype";
		
		final StreamIO io = ioc.stream(engineName, PATTERNS.programIdentifier(engineName, benchInstFullName));
		
		@SuppressWarnings("unchecked")
		BusToStreamConnector<?> connector = BusToStreamConnector.create(ioc.bus(
				PATTERNS.inputBusIdentifier(engineName, benchInstFullName), String.class, 
				TollHistoryMessageFormatProvider.defaultIdentifier,
				PATTERNS.programIdentifier(engineName, benchInstFullName)), io);
		
		//connect to the emulation
		String emulationEndpoint = "de.pritatia.ifi.pms.cep.event_mill.sample.emulation";
		MessageSink<String> sink;
		try {
			// A second read of the same configuration file yields the sink. It shares the input
			// bus identifier with the connector but uses the emulation endpoint and the toll
			// history format.
			sink = IOConfiguration.readFile(ioConfigFile).bus(PATTERNS.inputBusIdentifier(engineName, benchInstFullName), String.class, 
				messageFormatId, emulationEndpoint).sink();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		//open datafile
		ArrayList<String> block = new ArrayList<>();
		Path path=FileSystems.getDefault().getPath(dataFile);
		BufferedReader reader;
		try{
			reader=Files.newBufferedReader(path, Charset.forName("US-ASCII"));
		}catch(IOException e){
			System.out.println("Unable to read data!");
			throw new RuntimeException(e);
		}

		String line = reader.readLine();
		int index = 0;
		try{
			long start = System.currentTimeMillis();
			// Blocks hold up to chunkSize lines, and the count is printed after every 100 blocks.
			// A file of 2,500 lines gives blocks of 1024, 1024 and 452, then prints 2500. An empty
			// file writes nothing, and the loop guards stop before an empty block can be written.
			while(line != null){
				for(int j = 0;line != null && j < 100 ;j++){
					for(int i = 0;line != null && i < chunkSize;i++){
						block.add(line);
						line = reader.readLine();
						index++;
					}
					sink.writeBlock(block);
					connector.nextBlock();
					block.clear();
				}
				System.out.println(index);
			}
			System.out.println("DONE! in " + (System.currentTimeMillis() - start) + "ms");
		}catch(IOException e){
			System.out.println("Unable to read data!");
		}finally{
			try {
				reader.close();
			} catch (IOException e) {
				//do nothing
			}
		}
		
		//clear up things
		em.removeProg(benchName, benchInstName, false);
		em.removeSpec(benchName);
		
		em.close();
	}

}
