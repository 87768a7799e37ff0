/*
 * Background worker that downloads queued prefetch URLs into MD5-named files in the cache
 * directory and records their file URIs. It does not decode images or use the memory cache. It
 * waits on prefetchQueue when idle and stops when woken while loader.prefetchThread is null.
 */
package com.lanvelia.paokfc.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

class PrefetchThread extends Thread {

	final ImageLoader loader;

	PrefetchThread(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		InputStream instream = null;

		while (true) {
			ImageRequest request = null;
			synchronized (loader.prefetchQueue) {
				if (loader.prefetchQueue.isEmpty()) {
					try {
						loader.prefetchQueue.wait();
					} catch (InterruptedException e) {
					}

					if (loader.prefetchThread == null)
						return;

					continue;
				}
				request = loader.prefetchQueue.remove();
			}
			try {
				instream = new URL(request.url).openConnection()
						.getInputStream();
				if (request.saveToDisk) {
					try {
						MessageDigest digest = MessageDigest.getInstance("MD5");
						byte[] md5 = digest.digest(request.url.getBytes());
						File file = new File(loader.cacheDir, new BigInteger(
								1, md5).toString(16));
						// Creates cacheDir if needed before the file is written.
						file.getParentFile().mkdirs();

						FileOutputStream outstream = new FileOutputStream(file);
						IoUtils.copy(instream, outstream);
						instream.close();
						outstream.close();
						synchronized (loader.fileUris) {
							loader.fileUris.put(request.url, file.toURI());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (instream != null)
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

}
