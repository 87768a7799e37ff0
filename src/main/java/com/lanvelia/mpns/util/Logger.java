/*
 * Sends messages to android.util.Log under one fixed tag, picking the call by LogLevel.
 */
package com.lanvelia.mpns.util;

import android.util.Log;

public class Logger {

	public static void log(String message, LogLevel level) {
		// A null level throws NullPointerException at the switch. Every constant has a case, so
		// default is never reached.
		switch (level) {
		case INFO:
			Log.i("MPNS Logger", message);
			break;
		case DEBUG:
			Log.d("MPNS Logger", message);
			break;
		case WTF:
			Log.wtf("MPNS Logger", message);
			break;
		case VERBOSE:
			Log.v("MPNS Logger", message);
			break;
		case WARN:
			Log.w("MPNS Logger", message);
			break;
		case ERROR:
			Log.e("MPNS Logger", message);
			break;

		default:
			break;
		}
	}

	/**
	 * Only ERROR attaches ex, and only when it is non-null, so its stack trace appears in the log.
	 * The other levels log the message alone.
	 */
	public static void logWithException(String message, LogLevel level, Exception ex) {
		switch (level) {
		case INFO:
			Log.i("MPNS Logger", message);
			break;
		case DEBUG:
			Log.d("MPNS Logger", message);
			break;
		case WTF:
			Log.wtf("MPNS Logger", message);
			break;
		case VERBOSE:
			Log.v("MPNS Logger", message);
			break;
		case WARN:
			Log.w("MPNS Logger", message);
			break;
		case ERROR:
			if(null != ex)
			Log.e("MPNS Logger", message, ex);
			else
				Log.e("MPNS Logger", message);
			break;

		default:
			break;
		}
	}

}
