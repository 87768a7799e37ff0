/*
 * Sends one standings request to LoaderService through the LoaderServiceClient singleton and
 * checks the reply's what code. setUp gives the service a replyTo Messenger on its own
 * HandlerThread, whose handler copies each reply into a blocking queue. request then runs the main
 * looper and waits up to 10 s on that queue, so a missing reply fails the test instead of hanging
 * it. tearDown stops the reply thread after each test.
 */
package com.lanvelia.paokfc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A standings request (code 21, whose URL the request carries) for a feed that can't be read, sent
 * through LoaderServiceClient to the bound LoaderService, comes back to the replyTo Messenger as an
 * error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class LoaderServiceTest {

	private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT;

	@Rule
	public final Start.Served served = new Start.Served();

	private HandlerThread replyThread;
	private final LinkedBlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();
	private Messenger replyTo;

	@Before
	public void setUp() throws Exception {
		// Replies arrive on this thread, so the test thread can block on the queue without
		// stopping their delivery.
		replyThread = new HandlerThread("replies");
		replyThread.start();
		replyTo = new Messenger(new Handler(replyThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied, because Android recycles the original Message once handleMessage
				// returns.
				replies.add(Message.obtain(msg));
			}
		});
	}

	@After
	public void tearDown() {
		replyThread.quit();
	}

	private Message request(String url) throws InterruptedException {
		Bundle bundle = new Bundle();
		bundle.putString("URL_TO_LOAD", url);
		LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(21, bundle, replyTo);
		// Runs the tasks pending on the main looper before the bounded wait.
		shadowOf(Looper.getMainLooper()).idle();
		Message reply = replies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply", reply);
		return reply;
	}

	@Test
	public void unreadableFeedRepliesError() throws Exception {
		assertEquals(R.id.message_error, request(BASE + "/feeds/missing.xml").what);
	}
}
