/*
 * Runs one load job on whatever thread executes it, in a fixed order: DataLoader.load, then the
 * optional BundleLoader builds a Bundle from the same loaded loader, then one Message goes to the
 * Messenger. An error at any stage, including a failed first send, leads to a second attempt that
 * sends only the error id.
 */
package com.lanvelia.paokfc.loader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.loaders.BundleLoader;

/**
 * Runs the data loader and then the result loader, and replies to replyTo with the loader's status
 * id and the result Bundle. Any failure replies R.id.message_error. Without replyTo, nothing is
 * sent.
 */
@SuppressWarnings("rawtypes")
public class FeedLoader implements Runnable {

	private Messenger replyTo;
	private BundleLoader resultLoader;
	private DataLoader loader;

	public FeedLoader(DataLoader loader, BundleLoader resultLoader, Messenger replyTo) {
		this.loader = loader;
		this.resultLoader = resultLoader;
		this.replyTo = replyTo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			Bundle bundle = null;

			// Must finish before resultLoader.load, which reads its results from this same loader.
			loader.load();

			if (resultLoader != null) {
				bundle = (Bundle) resultLoader.load(loader);
			}

			if (replyTo != null) {
				Message replyMessage = new Message();
				// The status is read after loading, so the reply carries the outcome of the
				// finished load.
				replyMessage.what = loader.getStatus();
				if (bundle != null) {
					replyMessage.setData(bundle);
				}
				// If this send throws RemoteException, the catch below tries a second send
				// carrying the error id.
				replyTo.send(replyMessage);
			}

		} catch (Throwable e) {
			// DataLoader throws undeclared checked exceptions, so every Throwable ends here
			Log.e("FeedLoader", "load failed: " + e);
			if (replyTo != null) {
				Message replyMessage = new Message();
				replyMessage.what = R.id.message_error;
				try {
					replyTo.send(replyMessage);
				} catch (RemoteException e1) {
					// If the error reply also fails, it is only printed, and the caller receives
					// no message at all.
					e1.printStackTrace();
				}
			}
		}
	}
}
