/*
 * Connects the card editor's bridge web view to the app's own editing screens and keeps the page
 * in step with edits made there. start puts the edit address, the title, the card id and the music
 * id into the intent. initView first runs the parent's setup. It then registers one bridge handler
 * per page request, and a receiver that reloads the web view when either of two card-change
 * broadcasts arrives. The receiver is registered in initView and removed in onDestroy, so those
 * two steps must stay paired.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.JsBean;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.weddinglightning.manager.BroadcastManager;

import java.util.Arrays;

import library.common.numeric.NumberUtils;

/**
 * The card editor: opens a card's edit page (edit_url) in the bridge web view, keeping the card's
 * id and music id for the page. The page asks for the app's editing screens through the bridge:
 * "editImage" (a JsBean of the picture) to replace and crop one picture, "addPage", "sortPage"
 * (the page shown), "changeMusic" and "editInfo" (the couple's info); whenever one of them
 * changes the card, the page is loaded again.
 */
public class V3EditWebViewCardActivity extends HaloBaseBridgeWebViewActivity {
    /**
     * Intent extra keys for the card id and the music id; the handlers read the values back from
     * the intent when the page makes a request.
     */
    public static final String CARD_ID = "card_id";
    public static final String MUSIC_ID = "music_id";
    /**
     * Created in initView and kept in this field so that onDestroy can unregister the same
     * instance.
     */
    private BroadcastReceiver cardReceiver;

    public static void start(Activity activity, String editUrl, String title, String cardId, String musicId) {
        Intent intent = new Intent(activity, V3EditWebViewCardActivity.class);
        intent.putExtra(WEB_SITE_KEY, editUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        intent.putExtra(CARD_ID, cardId);
        intent.putExtra(MUSIC_ID, musicId);
        // Opened for a result with request code 9, so the calling activity's onActivityResult
        // receives that code when the editor finishes.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Does exactly what start does; both names lead to the same launch path.
     */
    public static void launch(Activity activity, String editUrl, String title, String cardId, String musicId) {
        start(activity, editUrl, title, cardId, musicId);
    }

    @Override
    public void initView() {
        super.initView();
        // Read once and captured by every handler, so every page request works on the card the
        // editor was opened with.
        final String cardId = getIntent().getStringExtra(CARD_ID);
        // The handlers only open screens and never call function, so the page gets no reply
        // through the bridge; it sees changes only through the reload registered below.
        webView.registerHandler("editImage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Gson returns null for an empty or JSON-null payload, and in that case no screen
                // opens.
                JsBean bean = new Gson().fromJson(data, JsBean.class);
                if (bean != null) {
                    // The page may leave out the invitation id; the editor's own card id fills the
                    // gap so the image screen has a card to work on.
                    if (bean.invitationId == null) {
                        bean.invitationId = cardId;
                    }
                    V3EditSingleImageActivity.start(V3EditWebViewCardActivity.this, bean);
                }
            }
        });
        webView.registerHandler("addPage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                V3FreeAddNewPageActivity.start(V3EditWebViewCardActivity.this, cardId);
            }
        });
        webView.registerHandler("sortPage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The sort screen gets a bean built from what this activity holds: the card id,
                // the parent's siteUrl as the edit address, and the music id from the intent.
                MyCardBeanDataList card = new MyCardBeanDataList();
                card.id = cardId;
                card.edit_url = siteUrl;
                card.music_id = getIntent().getStringExtra(MUSIC_ID);
                // data carries the page that is shown, turned into an int by NumberUtils, so the
                // sort screen can open on that page.
                V3SortDragWeddingCardActivity.start(V3EditWebViewCardActivity.this, card, NumberUtils.parseIntOrZero(data));
            }
        });
        webView.registerHandler("changeMusic", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The music id comes from the launch intent, which this code never changes, so it
                // is always the id that was passed to start.
                V3MusicListActivity.start(V3EditWebViewCardActivity.this, cardId, getIntent().getStringExtra(MUSIC_ID));
            }
        });
        webView.registerHandler("editInfo", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                V3CreateCardActivity.start(V3EditWebViewCardActivity.this, cardId);
            }
        });
        // Either broadcast reloads the page so it fetches the card again. The null check skips the
        // reload when webView is null.
        cardReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (webView != null) {
                    webView.reload();
                }
            }
        };
        // Both action names lead to the same reload, and one registration covers both of them.
        BroadcastManager.getInstance().registerReceiver(this, Arrays.asList("invitation_card_page_info_is_changed",
                "invitation_user_info_is_changed"), cardReceiver);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches this activity after it is
        // torn down.
        BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        super.onDestroy();
    }
}
