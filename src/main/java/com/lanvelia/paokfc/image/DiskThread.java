/*
 * Background worker that serves queued image requests from the memory cache or from cache files on
 * disk, and sends misses on to the download queue. It blocks on the loader's diskQueue monitor
 * until notified and takes one request at a time. It shares memoryCache, fileUris and loadQueue
 * with the loader and locks each of them while using it.
 */
package com.lanvelia.paokfc.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.security.MessageDigest;

class DiskThread extends Thread {

	final ImageLoader loader;

	DiskThread(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (true) {
			ImageRequest request = null;
			synchronized (loader.diskQueue) {
				if (loader.diskQueue.isEmpty()) {
					try {
						loader.diskQueue.wait();
					} catch (InterruptedException e) {
					}

					// After a wake-up that leaves the queue empty, a null diskThread field on the
					// loader ends the thread; otherwise the loop checks the queue again.
					if (loader.diskThread == null)
						return;

					continue;
				}
				request = loader.diskQueue.remove();
			}
			ImageCallback callback;
			// The callback is held weakly and may already be gone; the image is still loaded and
			// cached, but no one is told.
			if (request.callback != null) callback = request.callback.get();
			else callback = null;
			Bitmap bitmap = null;
			synchronized (loader.memoryCache) {
				if (loader.memoryCache.containsKey(request.url))
					if (loader.memoryCache.get(request.url) != null)
						bitmap = loader.memoryCache.get(request.url).get();
			}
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
				MessageDigest digest = MessageDigest.getInstance("MD5");
				byte[] md5 = digest.digest(request.url.getBytes());
				// The file name is the MD5 of the URL bytes, written as unsigned hex; BigInteger
				// drops leading zero digits, so a name can be shorter than 32 characters.
				File file = new File(loader.cacheDir, new BigInteger(1, md5).toString(16));
				if (file.exists()) {
					// Sets the file's modification time to now on each disk hit.
					file.setLastModified(System.currentTimeMillis());
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					synchronized (loader.fileUris) {
						loader.fileUris.put(request.url, file.toURI());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				synchronized (loader.memoryCache) {
					loader.memoryCache.put(request.url, new SoftReference<Bitmap>(bitmap));
				}
				if (callback != null)
					callback.onImageLoaded(request.url, new BitmapDrawable(
							bitmap));
			} else {
				// Not on disk: hand the request over to the download thread
				synchronized (loader.loadQueue) {
					// addFirst puts this request ahead of other queued downloads, and notifyAll
					// wakes a LoadThread waiting on the queue.
					loader.loadQueue.addFirst(request);
					loader.loadQueue.notifyAll();
				}
			}
		}
	}

}
