/*
 * Command line switches bound by JCommander to public fields, all false by default.
 */
package de.pritatia.ifi.bio.kluge.utils.common.runner;

import com.beust.jcommander.Parameter;

/**
 * Parameters understood by every {@link DefaultRunner}. Subclasses add their own fields
 * annotated with {@link Parameter}.
 */
public class DefaultParameter {

	@Parameter(names = "-quiet", description = "Print warnings and errors only")
	public boolean quiet = false;

	@Parameter(names = "-verbose", description = "Print debug messages as well")
	public boolean verbose = false;

	/**
	 * help = true, as on -desc and -version, lets JCommander accept the switch even when required
	 * parameters are missing.
	 */
	@Parameter(names = { "-help", "--help", "-h" }, description = "Print this help", help = true)
	public boolean help = false;

	@Parameter(names = "-desc", description = "Print a description of the software", help = true)
	public boolean desc = false;

	@Parameter(names = "-version", description = "Print name and version of the software", help = true)
	public boolean version = false;
}
