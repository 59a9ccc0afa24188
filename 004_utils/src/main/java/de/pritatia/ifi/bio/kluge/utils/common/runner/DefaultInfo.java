package de.pritatia.ifi.bio.kluge.utils.common.runner;

/**
 * Class for specifying details about a software package, including name of the software, version and description.
 * 
 */
public abstract class DefaultInfo {
	
	/**
	 * Get the name of the software application
	 * 
	 * @return software name
	 */
	public abstract String getSoftwareName();
	/**
	 * Get the version number/identifier
	 * 
	 * @return version
	 */
	public abstract String getVersion();
	/**
	 * Get a description of the application (one or multiple sentences)
	 * 
	 * @return description
	 */
	public abstract String getDescription();

}
