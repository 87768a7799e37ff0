package com.lanvelia.paokfc.config;

/**
 * Contract for configuration objects identified by an integer code.
 */
public interface IntConfig {

	/**
	 * @return the code of the config object
	 */
	public int getCode();

}
