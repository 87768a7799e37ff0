package com.lanvelia.paokfc.image;

/**
 * The message and level are ignored. Every call does nothing.
 */
public class Logger {

	// Logging is disabled.
	public static void log(String message, LogLevel logLevel) {
	}
	
}
