/*
 * Handles the reply to the banner request that Paok sends. On message_finished it stores the
 * "RESULTS" list in paok.banners and in the shared Section.Banners cache. It then sends
 * message_banners_loaded to the handler most recently registered through getBanner, if there is
 * one.
 */
package com.lanvelia.paokfc;

import android.os.Handler;
import android.os.Message;

import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Group;

import java.util.List;

class BannerHandler extends Handler {

    final Paok paok;

    BannerHandler(Paok paok) {
        super();
        this.paok = paok;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.message_finished:
                paok.banners = (List) msg.getData().getSerializable("RESULTS");
                assert paok.banners.get(0) instanceof Group;
                Paok.getContentByType().put(Section.Banners, paok.banners);
                // Null when nobody is waiting, as after onCreate's getBanner(0, null), in which
                // case only the cache is filled.
                if (paok.bannerHandler != null) {
                    Message messageObj = paok.bannerHandler
                            .obtainMessage(R.id.message_banners_loaded);
                    paok.bannerHandler.sendMessage(messageObj);
                }
        }
    }
}
