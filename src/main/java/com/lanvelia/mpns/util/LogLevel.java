/*
 * Severity levels that Logger maps onto the matching android.util.Log calls.
 */
package com.lanvelia.mpns.util;

public enum LogLevel {    
	DEBUG, ERROR, VERBOSE, WARN, WTF,INFO
}
