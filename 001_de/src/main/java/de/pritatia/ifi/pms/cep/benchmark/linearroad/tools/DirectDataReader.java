/*
 * Streams the historical toll file into the bus of the benchmark program instance without creating
 * an engine; no spec is compiled or instantiated and nothing is removed afterwards. The I/O
 * configuration is read twice to open a sink on the emulation endpoint and a connector on the
 * program endpoint of the same input bus. Lines are pushed through them in blocks of up to 1024,
 * each written to the sink before the connector advances.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.tools;

import de.pritatia.ifi.pms.cep.benchmark.linearroad.config.LRConfiguration;
import de.pritatia.ifi.pms.cep.benchmark.linearroad.format.TollHistoryMessageFormatProvider;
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

public class DirectDataReader {
	
	public static void main(String[] args) throws Exception {
		LRConfiguration benchmarkConfig = LRConfiguration.read();
		
		String benchmarkFolder = "D:/Example User/Documents/Projekte/configuration/Event-Mill current trunk/src/de/pritatia/ifi/pms/cep/benchmark/linearroad";
		
		String dataSchema = benchmarkFolder;
		
		LRConfiguration.read();
		String benchName = "benchmark.linearroad";
		String dtsaFile = benchmarkFolder + "/reader.xml";
		LRConfiguration.read();
		String benchInstName = "benchmark";
		String ioConfigFile = benchmarkConfig.ioConfigFile;
		// The instance full name built from benchmark.linearroad and benchmark keys both the
		// stream and the bus identifiers below, so they all refer to the same instance.
		String benchInstFullName = TSA_SyntaxPatterns.programInstFullName(benchName, benchInstName);
		String dataFile = benchmarkConfig.historicalTollFile;
		String messageFormatId = "de.pritatia.ifi.pms.cep.benchmark.linearroad.history.toll";
		int chunkSize = 1024;
		String schemaPrefix = "linear_road";
		String schemas[] = {schemaPrefix + "_meta", schemaPrefix + "_input", schemaPrefix + "_working", 
			schemaPrefix + "_output", schemaPrefix + "_log"};
		
		IOConfiguration ioc;
		try {
			ioc = IOConfiguration.readFile(ioConfigFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		String engineName = "de.pritatia.ifi.pms.cep.event-mill.prototype";
		
		// The stream is looked up by engine name and program identifier, and the connector feeds
		// this stream from the bus opened at the program endpoint.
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
			// Each inner pass fills one block until it reaches chunkSize lines or the end of the
			// file. The progress count is printed after up to 100 blocks, that is every 102,400
			// lines, and the final count is printed after a partial round.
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

	}

}
