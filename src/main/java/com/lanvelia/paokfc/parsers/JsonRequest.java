/*
 * Sends a blocking HTTP POST with the params as a form body, or a GET with them URL-encoded onto
 * the query string, then reads the body as UTF-8 and parses it into a JSONObject. Each stage
 * catches and logs its own exceptions, so a failure in one makes the later stages fail quietly and
 * the initial empty object is returned.
 */
package com.lanvelia.paokfc.parsers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "NewApi" })
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class JsonRequest {

	// Each instance keeps its own, as loads on the loader's threads run at once. Each call starts
	// them anew, so a failed request or parse returns an empty object.
	InputStream inputStream = null;
	JSONObject jsonResult = null;
	String rawResult = "";

	public JsonRequest() {

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public JSONObject request(String url, String method,
			List<NameValuePair> params) {

		// Lets network I/O run on the calling thread without a StrictMode violation on API levels
		// above 9; the permissive policy stays on that thread after the call returns.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		inputStream = null;
		rawResult = "";
		jsonResult = new JSONObject();
		try {

			// Any method other than POST or GET leaves inputStream null, so the read below fails,
			// rawResult stays empty and the empty object is returned.
			if ("POST".equals(method)) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();

			} else if ("GET".equals(method)) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String paramString = URLEncodedUtils.format(params, "utf-8");
				// For params a=1 and b=x y this appends ?a=1&b=x+y to url.
				url += "?" + paramString;
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
			}

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException are subclasses of
			// IOException, so they have to be caught before it for the compiler to accept these
			// clauses.
			Log.e("-3", e.toString());
		} catch (ClientProtocolException e) {
			Log.e("-2", e.toString());
		} catch (IOException e) {
			Log.e("-1", e.toString());
		} catch (Exception e) {
			Log.e("-4", e.toString());
		}

		try {
			// readLine strips line endings and each line is rejoined with a newline, so CRLF in
			// the body comes out as LF.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();

			rawResult = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		try {
			jsonResult = new JSONObject(rawResult);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		} catch (Exception e) {

		}

		return jsonResult;
	}

}
