/*
 * Background downloader that serves requests from loadQueue. It checks the memory cache first;
 * otherwise it opens the URL, saves the bytes to the MD5-named cache file if asked and decodes the
 * image from there, then stores the bitmap in memoryCache and notifies the callback. It waits on
 * the queue monitor when idle and stops when woken while loader.loadThread is null. On failure the
 * error is logged and the callback is not called.
 */
package com.lanvelia.paokfc.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

class LoadThread extends Thread {

	final ImageLoader loader;

	LoadThread(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		InputStream instream = null;

		while (true) {
			ImageRequest request = null;
			synchronized (loader.loadQueue) {
				if (loader.loadQueue.isEmpty()) {
					try {
						loader.loadQueue.wait();
					} catch (InterruptedException e) {
					}

					// An empty queue after a wake-up with loadThread set to null ends the thread;
					// any other wake-up goes back to check the queue.
					if (loader.loadThread == null)
						return;

					continue;
				}
				request = loader.loadQueue.remove();
			}
			ImageCallback callback;
			if (request.callback != null) callback = request.callback.get();
			else callback = null;
			Bitmap bitmap = null;
			synchronized (loader.memoryCache) {
				if (loader.memoryCache.containsKey(request.url))
					if (loader.memoryCache.get(request.url) != null)
						bitmap = loader.memoryCache.get(request.url).get();
			}
			// A live cached bitmap is delivered without using the network, which covers a URL that
			// was loaded after the request was queued.
			if (bitmap != null && !bitmap.isRecycled()) {
				if (callback != null)
					callback.onImageLoaded(request.url, new BitmapDrawable(bitmap));
				continue;
			} else if (bitmap != null && bitmap.isRecycled()) {
				synchronized (loader.memoryCache) {
					loader.memoryCache.remove(request.url);
				}
				bitmap = null;
			}
			try {
				instream = new URL(request.url).openConnection()
						.getInputStream();
				// When saving, the whole stream is written to the file, so the bitmap is then
				// decoded from the file rather than from the stream.
				if (request.saveToDisk) {
					try {
						MessageDigest digest = MessageDigest.getInstance("MD5");
						byte[] md5 = digest.digest(request.url.getBytes());
						File file = new File(loader.cacheDir, new BigInteger(
								1, md5).toString(16));
						// Creates cacheDir on first use; if it already exists, mkdirs does
						// nothing.
						file.getParentFile().mkdirs();

						FileOutputStream outstream = new FileOutputStream(file);
						try {
							IoUtils.copy(instream, outstream);
						} finally {
							outstream.close();
						}
						instream.close();
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						synchronized (loader.fileUris) {
							loader.fileUris.put(request.url, file.toURI());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Decodes straight from the network stream when nothing was saved or the saved
				// file did not decode.
				if (bitmap == null) {
					try {
						bitmap = BitmapFactory.decodeStream(instream);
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

			if (bitmap != null) {
				synchronized (loader.memoryCache) {
					loader.memoryCache.put(request.url, new SoftReference<Bitmap>(bitmap));
				}
				if (callback != null)
					callback.onImageLoaded(request.url, new BitmapDrawable(
							bitmap));
			}
		}
	}
}
