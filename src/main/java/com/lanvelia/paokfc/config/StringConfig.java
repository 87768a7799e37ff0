package com.lanvelia.paokfc.config;

/**
 * Contract for configuration objects that expose a string key, a name and a URL.
 */
public interface StringConfig {

	/**
	 * @return the key of the config object
	 */
	public String getKey();

	/**
	 * @return the name of the config object
	 */
	public String getName();

	/**
	 * @return the url of the config object
	 */
	public String getUrl();

}
