/*
 * Runnable that loads a feed, optionally converts it to a Bundle, and posts the outcome to a
 * Messenger. On success the reply's what is the loader's result code, with the Bundle attached
 * when one was produced; on any exception what is -1 with no data. Without a Messenger the work
 * still runs but nothing is sent.
 */
package com.lanvelia.mpns.feed;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

@SuppressWarnings("rawtypes")
public class FeedLoaderTask implements Runnable {

    private Messenger replyTo;
    private FeedProcessor processor;
    private FeedLoader loader;

    public FeedLoaderTask(FeedLoader loader, FeedProcessor processor) {
        this.loader = loader;
        this.processor = processor;
    }

    public FeedLoaderTask(FeedLoader loader, FeedProcessor processor, Messenger replyTo) {
        this(loader, processor);
        this.replyTo = replyTo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {

        try {

            Log.d("MPNS-SDK", "FEED LOADING...");

            Bundle bundle = null;

            loader.load();

            if (processor != null) {
                // The processor's result is cast to Bundle, so processors used here must return
                // one; BundleFeedProcessor does.
                bundle = (Bundle) processor.process(loader);
            }

            if (replyTo != null) {

                Message replyMessage = new Message();

                // With the default result code 0 a success reply has what 0, distinct from the -1
                // failure code.
                replyMessage.what = loader.getResultCode();

                if (bundle != null) {

                    Log.d("MPNS-SDK", "FEED LOADED.");
                    replyMessage.setData(bundle);
                }


                replyTo.send(replyMessage);

            }

        } catch (Exception e) {
            Log.i("MPNS-SDK", "RSS LOADER EXCEPTION...");
            Message replyMessage = new Message();
            replyMessage.what = -1;
            e.printStackTrace();
            if (replyTo != null) {
                try {
                    replyTo.send(replyMessage);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
