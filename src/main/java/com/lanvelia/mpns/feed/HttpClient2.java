package com.lanvelia.mpns.feed;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP calls to the push server. Every request carries the app's auth token in the auth_token
 * header, as PushRegistration's calls do. The caller reads (and so frees) the response entity.
 */
public class HttpClient2 {

    /**
     * GETs url and returns the response.
     */
    public static HttpResponse execute(String url, String authToken) throws IOException {
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("auth_token", authToken);
        return createClient().execute(httpGet);
    }

    /**
     * POSTs to url, with body as the request entity when it is not null, and returns the response.
     */
    public static HttpResponse request(String url, String body, String authToken) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("auth_token", authToken);
        if (body != null) {
            httpPost.setEntity(new StringEntity(body, HTTP.UTF_8));
        }
        return createClient().execute(httpPost);
    }

    private static DefaultHttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
}
