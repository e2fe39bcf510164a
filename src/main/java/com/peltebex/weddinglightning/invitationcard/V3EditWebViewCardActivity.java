package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.weddinglightning.R;

/**
 * The card editor: opens a card's edit page (edit_url) in the bridge web view, keeping the card's
 * id and music id for the page.
 */
public class V3EditWebViewCardActivity extends HaloBaseBridgeWebViewActivity {
    public static final String CARD_ID = "card_id";
    public static final String MUSIC_ID = "music_id";

    public static void start(Activity activity, String editUrl, String title, String cardId, String musicId) {
        Intent intent = new Intent(activity, V3EditWebViewCardActivity.class);
        intent.putExtra(WEB_SITE_KEY, editUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        intent.putExtra(CARD_ID, cardId);
        intent.putExtra(MUSIC_ID, musicId);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void launch(Activity activity, String editUrl, String title, String cardId, String musicId) {
        start(activity, editUrl, title, cardId, musicId);
    }
}
