/*
 * Copies streams with reusable byte buffers: one 4096-byte buffer held directly, plus 32768-byte
 * buffers kept in a pool through soft references. obtainBuffer takes the held buffer first, then
 * any pooled buffer that has not been cleared, and otherwise allocates a new one. recycleBuffer
 * refills the held slot before adding to the pool.
 */
package com.lanvelia.paokfc.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class IoUtils {

	static LinkedList<SoftReference<byte[]>> bufferPool = new LinkedList<SoftReference<byte[]>>();
	static byte[] buffer = new byte[4096];

	private static synchronized byte[] obtainBuffer() {
		byte[] result;
		if (buffer == null) {
			while (bufferPool.size() > 0) {
				result = bufferPool.remove().get();
				if (result != null)
					return result;
			}
			return new byte[32768];
		}
		result = buffer;
		buffer = null;
		return result;
	}

	private static synchronized void recycleBuffer(byte[] buffer) {
		if (IoUtils.buffer == null)
			IoUtils.buffer = buffer;
		else
			bufferPool.add(new SoftReference<byte[]>(buffer));
	}

	public static void copy(InputStream input, OutputStream output)
			throws IOException {
		byte[] tmp = obtainBuffer();

		int bytesRead;
		while ((bytesRead = input.read(tmp)) != -1)
			output.write(tmp, 0, bytesRead);

		output.flush();
		recycleBuffer(tmp);
	}

}
