/*
 * Names the six levels that Logger.log accepts as its second argument.
 */
package com.lanvelia.paokfc.image;

public enum LogLevel {

	DEBUG, ERROR, VERBOSE, WARN, WTF, INFO
}
