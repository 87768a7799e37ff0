/*
 * Shows match statistics for two teams. The team names and logos come from a MatchDetails
 * argument, and the rows come from a web page fetched and scraped on a background thread. That
 * thread calls the handler directly, so handleMessage runs off the main thread. It reads the page,
 * keeps the lines of the statistics block, and walks them as a small state machine that builds one
 * Options per table row. The finished list goes back to the main thread through progressBar.post,
 * which hides the spinner and fills the ListView.
 */
package com.lanvelia.paokfc.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.StatisticsAdapter;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Options;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.model.Stat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("HandlerLeak")
public class StatisticsFragment extends BaseFragment {
	private ListView statisticsList;
	String loadedData;
	private String homeTeamName;
	private String awayTeamName;
	
	ArrayList <IntConfig> items= new ArrayList<IntConfig>();
	ArrayList <Player> homeLineup= new ArrayList<Player>();
	ArrayList <Player> awayLineup= new ArrayList<Player>();
	/**
	 * Filled on the background thread and read in the posted runnable. These lists are fields and
	 * are never cleared, so a second onActivityCreated on the same instance appends to the earlier
	 * rows.
	 */
	ArrayList <Options> statistics= new ArrayList<Options>();
	ArrayList<String> htmlLines = new ArrayList<String>();
	ProgressBar progressBar;
	private RelativeLayout bannerView;
	
    final void reset(){
        
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_statistics, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        setTitle(Paok.getAppContext().getResources().getString(R.string.title_fragment_match_lineup));

		loadedData = getArguments().getString("LOADED_DATA");
		statisticsList = (ListView) getView().findViewById(R.id.statistics_list);
		progressBar = (ProgressBar)getView().findViewById(R.id.progressBar1);
		
		// The MatchDetails under "all_detail" must be present, or the name reads below throw.
		MatchDetails match = (MatchDetails) getArguments().get("all_detail");
		homeTeamName=match.getHomeTeamName();
		awayTeamName=match.getAwayTeamName();
		
		((TextView)getView().findViewById(R.id.txt_Home_Team)).setText(homeTeamName);
		((TextView)getView().findViewById(R.id.txt_Away_Team)).setText(awayTeamName);
	
		if(!homeTeamName.equalsIgnoreCase("ΚΛΑΜΠ")||!homeTeamName.equalsIgnoreCase("CLUB")){
			UrlImageViewHelper.setUrlDrawable((ImageView)getView().findViewById(R.id.home_img), match.getHomeLogoUrl(), R.drawable.row_logo);
		}
		if(!awayTeamName.equalsIgnoreCase("ΚΛΑΜΠ")||!awayTeamName.equalsIgnoreCase("CLUB")){
			UrlImageViewHelper.setUrlDrawable((ImageView)getView().findViewById(R.id.away_img), match.getAwayLogoUrl(), R.drawable.row_logo);
		}
		
		Log.e("","haha");   
		// The page is fetched and parsed on a thread of its own, as network calls may not run on
		// the main thread.
		new Thread() {
			public void run() {
				// dispatchMessage runs handleMessage on this thread instead of queuing it, which
				// is what keeps the HTTP request and parsing off the main thread.
				handler.dispatchMessage(handler.obtainMessage(R.id.message_finished));
			}
		}.start();
		Log.e("","haha");
		
		// report the screen view to analytics
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Satistics Fragment");
	}
	@Override
	public void onPause() {	
		super.onPause();
	}

	@SuppressLint("UseValueOf")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.message_finished:
				try {

					HttpGet httpget = new HttpGet(Paok.getAppContext().getString(R.string.statistics_page_url)); 
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(httpget);
					HttpEntity entity = response.getEntity();

					boolean add = false;

					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is,
							"UTF-8"), 8);

					StringBuilder total = new StringBuilder();
					String line;
					// keep only the lines inside the statistics block
					while ((line = reader.readLine()) != null) {
						// The start marker is checked before the end marker, so a line holding
						// both is not kept and collecting stops. Collection ends at the first line
						// with any "</div>", and a later opening statistics div would start it
						// again.
						if(line.contains("<div id=\"statistics\">")){
							add=true;
						}
						if(line.contains("</div>")){
							add=false;
						}
						if(add){
							total.append(line + "\n");
							htmlLines.add(line);
						}
					}

					is.close();
					String result = total.toString();
					// Per-row state: foundHeader records that a header cell was seen, and
					// valueCount and barCount tell a row's first value or bar from the later ones.
					int barCount =0;
					int valueCount=0;
					boolean foundHeader = false;
					Options option = new Options();
					for(int i=0;i<htmlLines.size();i++){
						String tempLine = htmlLines.get(i).trim();
						if(!foundHeader){
							// A row starts at a cell spanning four columns, and the header is the
							// text between "<strong>" and the next "<". For example, <tr><td
							// colspan="4"><strong>Shots</strong> gives "Shots".
							if(tempLine.contains("<tr><td colspan=\"4\"")){
								option = new Options();
								String temp = tempLine.substring(tempLine.indexOf("<strong>")+"<strong>".length());
								String header = temp.substring(0,temp.indexOf("<"));
								Log.e("", ""+header);
								option.setHeader(header);
								foundHeader=true;
							}
						}else{
							
							// The first styled cell of a row sets the index, and every later one
							// overwrites the total, so cells 5 and 3 give index 5 and total 3. A
							// non-numeric value throws NumberFormatException, which ends the
							// thread because only I/O exceptions are caught.
							if(tempLine.contains("<td style")){
								String temp = tempLine.substring(tempLine.indexOf("<strong>")+"<strong>".length());
								// tempLine is replaced by the extracted value, so the bar and
								// row-end checks below see only that value.
								tempLine = temp.substring(0,temp.indexOf("<"));
								Log.e("", ""+tempLine);
								if(valueCount==0){
									option.setIndex(Integer.parseInt(tempLine));
									valueCount++;
								}
								else{
									option.setTotal(Integer.parseInt(tempLine));
								}
							}
							// The first bar of a row sets limit and prefix, and later bars set
							// offset and suffix. For example, data-perc="60" with
							// background-color:#ff0000; gives 60 and "ff0000".
							if(tempLine.contains("class=\"statsbar\"")){								
								String temp = tempLine.substring(tempLine.indexOf("data-perc=\"")+"data-perc=\"".length());
								String percent = temp.substring(0,temp.indexOf("\""));
								Log.e("", ""+percent);
								
								String temp2 = tempLine.substring(tempLine.indexOf("background-color:#")+"background-color:#".length());
								String color = temp2.substring(0,temp2.indexOf(";"));
								Log.e("", ""+color);
								if(barCount==0){
									option.setLimit(Integer.parseInt(percent));
									option.setPrefix(color);
									barCount++;
								}
								else{
									option.setOffset(Integer.parseInt(percent));
									option.setSuffix(color);
								}
								tempLine = percent;
							}
							// A line with "</tr>" closes the row: the Options is added and both
							// counters reset, so the next colspan line starts a fresh object.
							if(tempLine.contains("</tr>")){
								foundHeader=false;
								statistics.add(option);	
								barCount=0;
								valueCount=0;
							}
						}
					}
					Log.e("","result : "+ statistics.size());
					
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// The rows are shown as MatchStatisticsFragment shows its statistics: header, home
					// value and away value.
					progressBar.post(new Runnable() {
						public void run() {
							progressBar.setVisibility(View.GONE);
							ArrayList<Stat> rows = new ArrayList<Stat>();
							for (Options row : statistics) {
								rows.add(new Stat(row.getHeader(), row.getIndex(), row.getTotal()));
							}
							statisticsList.setAdapter(new StatisticsAdapter(getActivity(), rows, Color.WHITE, Color.GRAY));
						}
					});
					break;

			case R.id.message_error:
				progressBar.setVisibility(View.GONE);
				Toast.makeText(Paok.getAppContext(),
						R.string.error_feed_parsing, Toast.LENGTH_SHORT)
						.show();
				reset();
				break;
			}
		}
	};
	
	private Messenger messenger = new Messenger(handler);

	@Override
	public void onDestroyView() {
		// bannerView is not set in onActivityCreated, so it is looked up here; the layout must
		// contain banner_view, or setVisibility throws.
		if(bannerView==null)
			bannerView = (RelativeLayout) getView().findViewById(R.id.banner_view);
		
		bannerView.setVisibility(View.GONE);
		super.onDestroyView();
	}
}
