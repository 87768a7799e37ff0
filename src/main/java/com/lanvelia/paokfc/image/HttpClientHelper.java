/*
 * Builds one shared Apache HttpClient on first use and runs GET requests that ask for JSON. fetch
 * obtains the client through getClient, which first creates params with the connect and socket
 * timeouts and then calls createClient. Later calls reuse the same static client, so changing
 * CONNECT_TIMEOUT or SOCKET_TIMEOUT after the first fetch has no effect.
 */
package com.lanvelia.paokfc.image;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientHelper {

	/**
	 * Default HTTP connection timeout.
	 */
	public static int CONNECT_TIMEOUT = 5000;

	/**
	 * Default HTTP socket timeout.
	 */
	public static int SOCKET_TIMEOUT = 15000;

	/**
	 * HTTP client instance.
	 */
	protected static DefaultHttpClient client = null;

	/**
	 * HTTP client parameters.
	 */
	protected static HttpParams params = null;

	protected static String baseUrl = null;



	/**
	 * The two null checks mean params and client are each built once; if params was already set,
	 * its timeouts are kept as they are.
	 */
	private static DefaultHttpClient getClient() {
		if (client == null) {
			if (params == null) {
				params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
			}
			client = createClient(params);
		}
		return client;
	}

	/**
	 * Returns null when execute throws ClientProtocolException, because that case is only logged;
	 * any other IOException becomes a FileNotFoundException with no message. Responses with HTTP
	 * error statuses are returned as they are.
	 */
	public static HttpResponse fetch(String url) throws FileNotFoundException {
		HttpGet httpget = new HttpGet(url);
		httpget.addHeader("accept", "application/json");
		httpget.addHeader("Referer", "www.club.example");

		HttpResponse response = null;
		try {
			response = getClient().execute(httpget);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileNotFoundException();
		}


		return response;
	}




	/**
	 * Create DefaultHttpClient instance.
	 * 
	 * @param params HTTP client parameters.
	 * @return HTTP client instance.
	 */
	public static DefaultHttpClient createClient(HttpParams params) {
		DefaultHttpClient httpclient;
		// Registers plain sockets on port 80 and a SystemTrustSocketFactory on port 443. It also
		// sets HTTP/1.1 and UTF-8 on the caller's params object, changing it, and builds a
		// thread-safe connection manager so that one client can serve several threads.
		try {
			// http scheme
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(
					new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			// https scheme
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and a null password gives an empty keystore of the
			// default type.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SystemTrustSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 443));

			// Prepare parameters.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

			httpclient = new DefaultHttpClient(manager, params);

		} catch (Exception e) {
			// Any failure during setup falls back to a default client, which does not use the
			// given params or their timeouts.
			httpclient = new DefaultHttpClient();
		}
		return httpclient;
	}



}
