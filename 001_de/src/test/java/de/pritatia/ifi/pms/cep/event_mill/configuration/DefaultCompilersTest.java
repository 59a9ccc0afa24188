/*
 * Builds an EventMill on an in-memory H2 store whose compiler map is empty, compiles the
 * hello-world resource and adds the result as a specification. The test passes only if compiling
 * succeeds without configured compilers and the specification is then registered.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.event_mill.EventMill;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_StreamBufferStoreFactory;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.File;

import org.h2.event_mill.H2Driver;
import org.junit.jupiter.api.Test;

/**
 * Without configured compilers the default compilers and the store's default optimizers together
 * apply the recovery enhancer once.
 */
class DefaultCompilersTest {

	@Test
	void configurationWithoutCompilersCompilesAndAddsSpec() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
		// closes, so every later connection of the store sees the same schemas.
		EventMill eventMill = new EventMill(new Configuration(new SQL_StreamBufferStoreFactory(new H2Driver(),
				new StandardConnectionConfiguration("mem:default_compilers;DB_CLOSE_DELAY=-1", null, null, null, true, true, "sa", "",
						new FixedArrayNavigableMap<String, String>()), "meta", null, null, null),
				null, new FixedArrayNavigableMap<String, CompilerFactory<?, ?>>(), null, null));
		// The resource path is absolute, and it is turned into a file path because compile takes
		// file names.
		String dura = new File(getClass().getResource("/de/pritatia/ifi/pms/cep/event_mill/console/hello-world.dura").toURI()).getPath();
		// The namespace and name given to compile form the full name console-test.hello-world that
		// hasSpec looks up.
		eventMill.addSpec(eventMill.compile("console-test", "hello-world", new String[] { dura }));
		assertTrue(eventMill.hasSpec("console-test.hello-world"));
		eventMill.close();
	}

}
