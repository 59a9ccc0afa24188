/*
 * Keeps program specifications and program instances in memory, in two maps keyed by full names
 * built by TSA_SyntaxPatterns. Instances are keyed by namespace, simple name and instance name and
 * map to the program passed to instanciate. Adding an existing key and looking up a missing one
 * both throw IllegalArgumentException. Lifecycle calls such as initialize, remove and close do
 * nothing, and the store always reports itself as initialized.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.dummy;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStore;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.compatibility.TreeMap;

public class DummyStreamBufferStore extends StreamBufferStore<DummyStreamBufferStore, DummyExecutableProgram> {
	
	/**
	 * Specifications keyed by programFullName(namespace, simple_name).
	 */
	TreeMap<String, DummyExecutableProgram> specs = new TreeMap<String, DummyExecutableProgram>();
	/**
	 * Instances keyed by programInstFullName(namespace, simple_name, instance).
	 */
	TreeMap<String, DummyExecutableProgram> progs = new TreeMap<String, DummyExecutableProgram>();

	public DummyStreamBufferStore() {
		super(DummyStreamBufferStore.class, DummyExecutableProgram.class);
	}
	
	@Override
	public synchronized void initialize() {
	}
	
	@Override
	public synchronized boolean isInizialized() {
		return true;
	}
	
	@Override
	public synchronized void remove() {}

	@Override
	public synchronized FixedArrayNavigableSet<String> availableProgramSpecifications() {
		// Full names of all stored specifications.
		return new FixedArrayNavigableSet<String>(specs.keys());
	}
	
	@Override
	public synchronized DummyExecutableProgram getProgramSpecification(String namespace, String simple_name) {
		String full_name = TSA_SyntaxPatterns.programFullName(namespace, simple_name);
		// Unknown names throw IllegalArgumentException instead of returning null.
		if(specs.has(full_name))
			return specs.get(full_name);
		else
			throw new IllegalArgumentException();
	}

	@Override
	public CompilerFactory<DTSA_Program, DummyExecutableProgram> DTSASpecCompiler() {
		// Not supported here; specifications must be built directly and passed to add.
		throw new UnimplementedMethodError();
	}
	
	@Override
	public synchronized void add(DummyExecutableProgram program_spec) {
		String full_name = TSA_SyntaxPatterns.programFullName(program_spec.namespace, program_spec.simple_name);
		// A second spec with the same full name is rejected rather than replacing the first.
		if(!specs.has(full_name))
			specs.set(full_name, program_spec);
		else
			throw new IllegalArgumentException();
	}

	@Override
	public synchronized boolean existsProgSpec(String namespace, String simple_name) {
		String full_name = TSA_SyntaxPatterns.programFullName(namespace, simple_name);
			return specs.has(full_name);
	}

	@Override
	public synchronized void removeProgramSpec(String namespace, String simple_name) {
		String full_name = TSA_SyntaxPatterns.programFullName(namespace, simple_name);
			specs.removeKey(full_name);
	}

	@Override
	public synchronized void clearProgramSpecs() {
			specs.clear();
	}
	
	@Override
	public synchronized void instanciate(DummyExecutableProgram program_spec, String instance, String... schemas) {
		// Stored under the instance name that existsProgInst, removeProgramInst and getProgram look
		// up; the schemas are not used.
		String full_name = TSA_SyntaxPatterns.programInstFullName(program_spec.namespace, program_spec.simple_name, instance);
			// An instance full name already in use throws IllegalArgumentException.
			if(!progs.has(full_name)) {
				progs.set(full_name, program_spec);
			}
			else
				throw new IllegalArgumentException();
	}

	@Override
	public synchronized boolean existsProgInst(String namespace, String simple_name, String instance) {
		String prog_full_name = TSA_SyntaxPatterns.programInstFullName(namespace, simple_name, instance);
			return progs.has(prog_full_name);
	}
	
	@Override
	public synchronized void removeProgramInst(String namespace, String simple_name, String instance) {
		String full_name = TSA_SyntaxPatterns.programInstFullName(namespace, simple_name, instance);
			progs.removeKey(full_name);
	}
	
	@Override
	public synchronized FixedArrayNavigableSet<String> availablePrograms() {
		// Full instance names, not specification names.
		return new FixedArrayNavigableSet<String>(progs.keys());
	}

	@Override
	public synchronized void clearProgramInsts() {
		progs.clear();
	}
	

	@Override
	public synchronized DummyExecutableProgram getProgram(String namespace, String simple_name, String instance) {
		String full_name = TSA_SyntaxPatterns.programInstFullName(namespace, simple_name, instance);
			// Returns what instanciate stored under this key.
			if(progs.has(full_name))
				return progs.get(full_name);
			else
				throw new IllegalArgumentException();
	}

	@Override
	protected void finalize() throws Throwable {}

	@Override
	public void close() {}
}
