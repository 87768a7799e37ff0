/*
 * Shows the lineup of one match. onActivityCreated reads the match id and MatchDetails from the
 * arguments and fills in the team names and logos. It then either asks the loader service for the
 * lineup (request 22, replying to this fragment's Messenger) or replays the copy cached under
 * "match-" plus the id. Both routes end in the handler's message_finished case, which binds a
 * LineUpAdapter to the list. The handler uses views and team names that onActivityCreated sets, so
 * a reply can only be handled after that method has run.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.lanvelia.paokfc.adapters.LineUpAdapter;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.ArrayList;

public class LineupFragment extends BaseFragment {

    ArrayList<IntConfig> homePlayers = new ArrayList<IntConfig>();
    ArrayList<Player> awayPlayers = new ArrayList<Player>();
    ArrayList<Player> substitutes = new ArrayList<Player>();
    ListView lineUpList;
    /**
     * Comes from the "LOADED_DATA" argument and forms the cache key "match-" + matchId, so every
     * fragment opened for the same id shares one cached lineup.
     */
    String matchId;
    ProgressBar progressBar;
    private String homeTeam;
    String awayTeam;
    /**
     * The fragment's banner view.
     */
    private RelativeLayout bannerView;

    /**
     * Receives both the loader reply and the cached replay posted from onActivityCreated, so one
     * code path builds the list either way.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ArrayList<IntConfig> results;
            switch (msg.what) {
                case R.id.message_finished:
                    progressBar.setVisibility(View.GONE);
                    results = (ArrayList<IntConfig>) msg.getData().getSerializable("RESULTS");
                    // The first load stores the result. A replay finds the key already set and
                    // leaves the cache as it is.
                    if (Paok.getContentByName().get("match-" + matchId) == null) {
                        Paok.getContentByName().put("match-" + matchId, results);
                    }
                    // Tells the adapter which side is the club's. The default is 0 (home), and it
                    // becomes 1 when the away name matches either spelling case-insensitively. A
                    // match where neither name matches also gets 0.
                    int ourSide = 0;
                    if (awayTeam.equalsIgnoreCase("ΠΑΟΚ") || awayTeam.equalsIgnoreCase("PAOK")) {
                        ourSide = 1;
                    }
                    LineUpAdapter adapter = new LineUpAdapter(getActivity(), results, ourSide);

                    lineUpList.setAdapter(adapter);
                    break;

                // The spinner is hidden and a short toast is shown. The list keeps whatever
                // adapter it already had.
                case R.id.message_error:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
                    onLoadFailed();
                    break;
            }
        }
    };
    /**
     * Given to the loader service as the reply target, so its answers arrive in handler.
     */
    private Messenger messenger = new Messenger(handler);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_line_up, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(Paok.getAppContext().getResources().getString(R.string.title_fragment_match_lineup));
        // Both arguments are required. A missing "all_detail" leaves mainDetail null, and the name
        // lookups below then throw.
        matchId = getArguments().getString("LOADED_DATA");
        lineUpList = (ListView) getActivity().findViewById(R.id.line_up_list);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar1);
        MatchDetails mainDetail = (MatchDetails) getArguments().get("all_detail");
        homeTeam = mainDetail.getHomeTeamName();

        awayTeam = mainDetail.getAwayTeamName();
        TextView homeTeamView = (TextView) getActivity().findViewById(R.id.txt_Home_Team);
        homeTeamView.setText(homeTeam);

        TextView awayTeamView = (TextView) getActivity().findViewById(R.id.txt_Away_Team);
        awayTeamView.setText(awayTeam);

        if (!homeTeam.equalsIgnoreCase("ΠΑΟΚ") || !homeTeam.equalsIgnoreCase("PAOK")) {
            ImageView image = (ImageView) getActivity().findViewById(R.id.home_img);
            // Loads the logo from its URL into the view, with row_logo as the default drawable.
            UrlImageViewHelper.setUrlDrawable(image, mainDetail.getHomeLogoUrl(), R.drawable.row_logo);
        }

        if (!awayTeam.equalsIgnoreCase("ΠΑΟΚ") || !awayTeam.equalsIgnoreCase("PAOK")) {
            ImageView image = (ImageView) getActivity().findViewById(R.id.away_img);
            UrlImageViewHelper.setUrlDrawable(image, mainDetail.getAwayLogoUrl(), R.drawable.row_logo);
        }
        // No cache entry means this match has not been loaded yet. The request carries the id in a
        // bundle, and the reply comes back through messenger.
        if (Paok.getContentByName().get("match-" + matchId) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("LOADED_DATA", matchId);
            LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(22, bundle, messenger);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByName().get("match-" + matchId));
            // Sent without delay, so a cached lineup goes through the same handler code as a fresh
            // one on the next loop pass.
            Message localMessage = handler.obtainMessage(R.id.message_finished);
            localMessage.setData(bundle);
            handler.sendMessage(localMessage);
        }
        EasyTracker.getInstance().setContext(Paok.getAppContext());
        EasyTracker.getTracker().sendView("LineUp Fragment");
    }

    final void onLoadFailed() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_main, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Looked up once and kept. It is hidden on every resume because MainFragment makes the
        // same banner view visible.
        if (bannerView == null) {
            bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
        }
        bannerView.setVisibility(View.GONE);
        super.onResume();
    }
}
