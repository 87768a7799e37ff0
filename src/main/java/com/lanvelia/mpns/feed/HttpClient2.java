/*
 * Sends GET and POST requests with a fresh DefaultHttpClient per call, so no connections or
 * cookies are shared between calls. Both methods return the raw response whatever its status code,
 * and let IOException propagate to the caller.
 */
package com.lanvelia.mpns.feed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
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
        return new DefaultHttpClient().execute(httpGet);
    }

    /**
     * POSTs to url, with body as the request entity when it is not null, and returns the response.
     */
    public static HttpResponse request(String url, String body, String authToken) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("auth_token", authToken);
        if (body != null) {
            // The body is sent encoded as UTF-8; with a null body the POST goes out with no entity
            // at all.
            httpPost.setEntity(new StringEntity(body, HTTP.UTF_8));
        }
        return new DefaultHttpClient().execute(httpPost);
    }
}
