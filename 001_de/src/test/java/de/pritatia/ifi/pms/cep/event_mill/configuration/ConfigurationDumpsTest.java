/*
 * Runs the main methods of Configuration and IOConfiguration and captures what they print through
 * the output helper. It then parses that text again with read and checks the compilers, default
 * compilers, scheduler, stream provider and formats that come back. An edited copy of the first
 * dump names a default DTSA compiler that is not among the compilers, and reading it must fail
 * with that reason on the innermost cause.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatMainsTest.output;

import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.BasicSchedulerFactory;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatAliasProvider;
import de.pritatia.ifi.pms.cep.event_mill.sql.io.SQL_EngineIOProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The mains that print the shipped configurations; what they print reads back.
 */
class ConfigurationDumpsTest {

	/**
	 * Skips everything before the first "<configuration", such as the file path printed ahead of
	 * it, and encodes the rest as UTF-8 for read; if that text is absent, indexOf gives -1 and
	 * substring throws.
	 */
	static ByteArrayInputStream xml(String printed) {
		return new ByteArrayInputStream(printed.substring(printed.indexOf("<configuration")).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void configurationDumpReadsBack() throws Exception {
		String printed = output(() -> Configuration.main(new String[0]));
		// The dump starts with the default configuration file's path, which xml then cuts off
		// before parsing.
		assertTrue(printed.startsWith(Configuration.defaultConfigFilePath()), printed);
		Configuration configuration = Configuration.read(xml(printed));
		assertEquals(5, configuration.compilers.size());
		// The checks are by identity, so each default compiler must be the very factory object
		// stored under its name in the compilers map.
		assertSame(configuration.compilers.get("durac"), configuration.defaultTSACompilerFactory);
		assertSame(configuration.compilers.get("dtsa"), configuration.defaultDTSACompilerFactory);
		assertTrue(configuration.scheduler instanceof BasicSchedulerFactory);

		// a default compiler must be one of the compilers
		String unknownDefault = printed.substring(printed.indexOf("<configuration")).replace("default-dtsa-compiler=\"dtsa\"", "default-dtsa-compiler=\"none\"");
		// The edited text swaps the name "dtsa" for "none" in the default-dtsa-compiler attribute,
		// so that default names no compiler.
		Throwable failure = assertThrows(RuntimeException.class, () -> Configuration.read(new ByteArrayInputStream(unknownDefault.getBytes(StandardCharsets.UTF_8))));
		// The expected message is carried by the innermost cause, so the loop follows getCause to
		// the end of the chain before comparing.
		while (failure.getCause() != null) {
			failure = failure.getCause();
		}
		assertEquals("Default dtsa compiler is not defined.", failure.getMessage());
	}

	@Test
	void ioConfigurationDumpReadsBack() throws Exception {
		String printed = output(() -> IOConfiguration.main(new String[0]));
		IOConfiguration configuration = IOConfiguration.read(xml(printed));
		assertTrue(configuration.stream("de.pritatia.ifi.pms.cep.event-mill.prototype") instanceof SQL_EngineIOProvider);
		// Looking a format up together with String.class yields the alias providers, whose format
		// field is then compared by identity with the format found under its own name.
		MessageFormatAliasProvider<?> in = (MessageFormatAliasProvider<?>) configuration.format(String.class, "de.pritatia.ifi.pms.cep.event-mill.console.in");
		MessageFormatAliasProvider<?> out = (MessageFormatAliasProvider<?>) configuration.format(String.class, "de.pritatia.ifi.pms.cep.event-mill.console.out");
		// both aliases name the one semi-structured format
		assertSame(configuration.format("de.pritatia.ifi.pms.cep.io.format.semi-structured"), in.format);
		assertSame(in.format, out.format);
		// An unknown format name must throw rather than return null.
		assertThrows(RuntimeException.class, () -> configuration.format("de.pritatia.ifi.pms.cep.io.format.none"));
	}

}
