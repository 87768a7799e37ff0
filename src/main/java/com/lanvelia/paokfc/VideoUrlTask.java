package com.lanvelia.paokfc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Only the first parameter is read, as the video id.
 */
@SuppressWarnings("rawtypes")
public class VideoUrlTask extends AsyncTask {

	/*
	 * The context that created the VideoUrlTask
	 */
	private Context context = null;

	/*
	 * A way to identify the quality of the video to be displayed
	 */
	private VideoQuality quality = null;

	/*
	 * A handler to get the callback from this task. (This initialization is
	 * optional, if it is not initialized the external player will be launched)
	 */
	private Handler handler = null;

	/**
	 * The content that will start the Video task
	 * 
	 * Note: The params are read as String... so the default way of calling this
	 * class is as follows<br>
	 * <code>
	 * VideoUrlTask task = new VideoUrlTask(context, quality);<br>
	 * task.execute(videoId);
	 * </code> You can set the handler or not as you like
	 * 
	 * @param context
	 * @param quality
	 */
	public VideoUrlTask(Context context, VideoQuality quality) {
		super();
		this.context = context;
		this.quality = quality;
	}

	/**
	 * The initialization of the handler
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
	}

	
	/**
	 * Reads the video url from the given token
	 */
	@Override
	protected Object doInBackground(Object... videoId) {
		return extractVideoUrl((String) videoId[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	protected String extractVideoUrl(String... params) {
		// Returned when no url= piece is found, which includes a failed download that leaves the
		// response empty.
		String result = "NO_URL";

		String youtubeUrl = context.getString(R.string.video_page_url)
				+ params[0];
		String serverResponse = "";
		try {

			serverResponse = downloadPage(youtubeUrl);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Decode the response to the appropriate UTF
		try {
			serverResponse = URLDecoder.decode(serverResponse, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("ShowMovieTrailer:", e.getMessage());
		}

		// Every piece after the first url= is one stream entry. Pieces 0, 3 and 4 of its split are
		// used, so an entry with fewer than five pieces throws.
		String[] rawSplit = serverResponse.split("url=");
		for (int i = 1; i < rawSplit.length; i++) {
			String [] splitArray = rawSplit[i].split("0026");
			// The last two characters are dropped from both pieces.
			String partialURL = splitArray[3].substring(0,splitArray[3].length()-2);
			String videoUrlDirect = splitArray[0].substring(0,splitArray[0].length()-2);
			String videoSignature = partialURL.replace("sig=", "signature=");
			videoUrlDirect += '&';
			videoUrlDirect += videoSignature;
			
			videoUrlDirect += '&';
			videoUrlDirect += "title=video";
			// Each entry overwrites result, so without a quality match the last entry wins.
			result = videoUrlDirect;
			System.out.println("Video Link: "+videoUrlDirect.substring(0, videoUrlDirect.length()-2));
			// quality must be non-null whenever at least one entry exists.
			if(splitArray[4].contains(quality.getValue())){
				break;
			}
		}

		return result;
	}

	/*
	 * The delivery function when the processing finishes, if there is a handler
	 * it returns the url in the message, otherwise it initiates the video
	 * player level.
	 */
	protected void deliverResult(String result) {
		Log.i("Direct Link Result URL:", result);
		if (handler != null) {

			Message msg = handler.obtainMessage();
			Bundle bnd = new Bundle();
			bnd.putString("PARAMETER_VIDEO_URL_RESULT", result);
			msg.setData(bnd);
			msg.what = 0;

			handler.sendMessage(msg);
		} else {
			Uri videoUri = Uri.parse(result);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(videoUri, "video/*");
			context.startActivity(intent);
		}
	}

	/*
	 * Downloads the page and keeps only the lines holding the player config
	 */
	public String downloadPage(String url)
			throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpGet httpget = new HttpGet(url);
		HttpResponse response = httpclient.execute(httpget, localContext);
		BufferedReader rd = new BufferedReader(new InputStreamReader(
				response.getEntity().getContent()));
		String line = "";
		String resultContent = "";
		// Keeps only lines containing the player config marker, each ending in a newline. With no
		// match the result is "".
		try {
			while ((line = rd.readLine()) != null) {
					if(line.contains("yt.playerConfig = {")){
						resultContent = resultContent + line + "\n";
					}
			}
		} finally {
			rd.close();
			httpclient.getConnectionManager().shutdown();
		}
		return resultContent;
	}
}
