/*
 * Coordinates image lookup and background loading. The constructor starts three low-priority
 * threads (downloader, prefetcher and disk reader), and each one waits on its own queue in this
 * object. prefetch feeds prefetchQueue, while getDrawable reads on the calling thread from memory
 * and, if asked, from disk. fileUris maps each URL to the file URI of any image found or saved on
 * disk.
 */
package com.lanvelia.paokfc.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;

/*
 * Images are kept in a soft-referenced memory cache and as files in cacheDir,
 * each file named by the hex MD5 of the image URL.
 */
public class ImageLoader {

	public  HashMap<String, URI> fileUris		= new HashMap<String, URI>();
	final HashMap<String, SoftReference<Bitmap>> memoryCache		= new HashMap<String, SoftReference<Bitmap>>();
	final LinkedList<ImageRequest> loadQueue	= new LinkedList<ImageRequest>();
	final LinkedList<ImageRequest> prefetchQueue = new LinkedList<ImageRequest>();
	final LinkedList<ImageRequest> diskQueue	= new LinkedList<ImageRequest>();
	/**
	 * The directory is not created here; the download threads call mkdirs on it before they write
	 * a file.
	 */
	final File cacheDir = new File(Environment.getExternalStorageDirectory(), ".club");
	
	Thread loadThread;
	Thread prefetchThread;
	Thread diskThread;
	

	public ImageLoader() {
		// These fields are always null at this point, so every new ImageLoader starts its own set
		// of threads; the two download threads share one thread name.
		if (loadThread == null) {
			loadThread = new LoadThread(this);
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.setName("ImageDownloaderThread");
			loadThread.start();
		}
		if (prefetchThread == null) {
			prefetchThread = new PrefetchThread(this);
			prefetchThread.setPriority(Thread.MIN_PRIORITY);
			prefetchThread.setName("ImageDownloaderThread");

			prefetchThread.start();
		}
		if (diskThread == null) {
			diskThread = new DiskThread(this);
			diskThread.setPriority(Thread.MIN_PRIORITY);
			diskThread.setName("ImageFileThread");
			diskThread.start();
		}
	}

	/**
	 * Returns null for a null URL, a URL not starting with "http", or an image found in neither
	 * cache. With searchFileSystem false, only the memory cache is checked. A disk hit is decoded
	 * on the calling thread and then added to both memoryCache and fileUris.
	 */
	public BitmapDrawable getDrawable(String url, boolean searchFileSystem) {
		BitmapDrawable result = null;
		if (url == null || !url.startsWith("http")) return result;
		Bitmap bitmap = null;
		synchronized (memoryCache) {
			if (memoryCache.containsKey(url))
				if (memoryCache.get(url) != null)
					bitmap = memoryCache.get(url).get();
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			Log.i("GALLERY", "RETURNS NON RECYCLED IMAGE");
			result = new BitmapDrawable(bitmap);
			
		} else if (searchFileSystem) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				byte[] md5 = digest.digest(url.getBytes());
				File file = new File(cacheDir, new BigInteger(1, md5).toString(16));
				if (file.exists()) {
					file.setLastModified(System.currentTimeMillis());
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					synchronized (fileUris) {
						fileUris.put(url, file.toURI());
					}
					if (bitmap != null) {
						SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
						synchronized (memoryCache) {
							memoryCache.put(url, bitmapRef);
						}
						Log.i("GALLERY", "RETURNS CACHED IMAGE");
						// bitmapRef.get() cannot be null here, because the local bitmap still
						// holds a strong reference to the image.
						result = new BitmapDrawable(bitmapRef.get());
						
					} else {
						Log.i("GALLERY", "IMAGE IS NULL");
					}
				} else {
					Log.i("GALLERY", "IMAGE FILE NOT FOUND");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * True if memoryCache has the key, even when its soft reference has been cleared, or if the
	 * MD5-named cache file exists.
	 */
	public boolean isCached(String url) {
		boolean result = false;
		if (url == null || !url.startsWith("http")) return result;
		result = memoryCache.containsKey(url);
		if (!result) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				byte[] md5 = digest.digest(url.getBytes());
				File file = new File(cacheDir, new BigInteger(1, md5).toString(16));
				result = file.exists();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Requests with saveToDisk false are dropped, because prefetching only fills the disk cache.
	 * URLs that are already cached are skipped; new ones go to the front of the queue, so the
	 * newest request is fetched first, and notifyAll wakes PrefetchThread.
	 */
	public void prefetch(String url, boolean saveToDisk) {
		if (url == null || !url.startsWith("http") || !saveToDisk)
			return;
		synchronized (prefetchQueue) {
			if (!isCached(url)) {
				prefetchQueue.addFirst(new ImageRequest(url, saveToDisk));
				prefetchQueue.notifyAll();
			}
		}
	}
}
