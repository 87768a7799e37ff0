package com.lanvelia.paokfc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.Player2;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A standings request (code 21, whose URL the request carries) sent through LoaderServiceClient to
 * the bound LoaderService comes back to the replyTo Messenger. A plain Application stands in for
 * Paok, whose onCreate would bind before the test can hand Robolectric the service's binder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderServiceTest {

	private static final String STANDINGS = "<standings><item><rank>1</rank><teamname>PAOK</teamname>"
			+ "<points>30</points></item><item><rank>2</rank><teamname>AEK</teamname>"
			+ "<points>27</points></item></standings>";

	private HttpServer server;
	private HandlerThread replyThread;
	private final LinkedBlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();
	private Messenger replyTo;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/standings.xml", exchange -> {
			byte[] body = STANDINGS.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		Application app = RuntimeEnvironment.getApplication();
		LoaderService service = Robolectric.setupService(LoaderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LoaderService.class), service.onBind(new Intent()));
		// As Paok.onCreate does
		LoaderServiceClient.initialize(app);

		replyThread = new HandlerThread("replies");
		replyThread.start();
		replyTo = new Messenger(new Handler(replyThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
		replyThread.quit();
	}

	private Message request(String url) throws InterruptedException {
		Bundle bundle = new Bundle();
		bundle.putString("URL_TO_LOAD", url);
		LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(21, bundle, replyTo);
		shadowOf(Looper.getMainLooper()).idle();
		Message reply = replies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply", reply);
		return reply;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void requestRepliesWithParsedList() throws Exception {
		Message reply = request(base + "/standings.xml");

		assertEquals(R.id.message_standings_loaded, reply.what);
		List<Player2> results = (List<Player2>) reply.getData().getSerializable("RESULTS");
		assertEquals(2, results.size());
		assertEquals("PAOK", results.get(0).getPosition());
		assertEquals("27", results.get(1).getNationality());
	}

	@Test
	public void unreadableFeedRepliesError() throws Exception {
		assertEquals(R.id.message_error, request(base + "/missing.xml").what);
	}
}
