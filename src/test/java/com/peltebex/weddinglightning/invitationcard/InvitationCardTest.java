/*
 * Drives the invitation-card screens against ApiStandIn while signed in. Before each test, signIn
 * starts the server, resets ClickFilter's static last-tap time by reflection and saves a login;
 * stopApi stops the server and clears the login afterwards. Each test works a screen through taps,
 * results or direct calls, then checks the next started activity, the texts shown, or the writes
 * and uploads ApiStandIn recorded. waitUntil and nextScreen sleep to give the API thread time and
 * advance the main looper's clock, so delayed posts run as well as ready ones.
 */
package com.peltebex.weddinglightning.invitationcard;

import com.peltebex.weddinglightning.ShownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.invitationcard.fragment.GuestWishFragment;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.CardUserInfo;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestWishItem;
import com.peltebex.weddinglightning.invitationcard.bean.JsBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.PageText;
import com.peltebex.weddinglightning.manager.FontManager;
import com.peltebex.weddinglightning.view.TouchTextView;
import com.lzy.imagepicker.bean.ImageItem;

import library.util.ClickFilter;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.ApiStandIn;

/** Invitation cards, signed in, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCardTest {
    /**
     * Assigned in signIn and stopped in stopApi, so every test has its own server.
     */
    private ApiStandIn api;

    @Before
    public void signIn() throws Exception {
        api = ApiStandIn.start();
        // Each test is a fresh start of the app: no tap yet for the fast-tap filter to hold back.
        Field lastClick = ClickFilter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = "t-1";
        bean.data.user = new UserBean();
        // A token and an empty user make up the whole saved session.
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), bean);
    }

    @After
    public void stopApi() {
        api.stop();
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock too, for up to five seconds, until done. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Checks done first, so it returns at once if already true. Each round sleeps 100 ms of
        // real time, then idleFor moves the looper clock 100 ms so timed messages also fire. After
        // 50 rounds it just returns, and the caller's assertion decides.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper, its clock too, for up to five seconds, until the app starts another screen. */
    private static Intent nextScreen() throws InterruptedException {
        // Each round advances the looper clock 100 ms before checking for a started activity, so a
        // launch the click posted with a delay is still seen. After about five seconds it returns
        // null, and the callers' next dereference or assertNotNull fails.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void aCardCreatedFromATemplateOpensInTheEditor() throws Exception {
        CardBean template = new CardBean();
        template.id = "201";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3WebViewCardActivity.class)
                .putExtra(V3WebViewCardActivity.WEBSITE_RIGHT_TITLE, V3WebViewCardActivity.CREATE_ACTION_TITLE)
                .putExtra("current_mode_bean", template);
        Activity preview = Robolectric.buildActivity(V3WebViewCardActivity.class, intent).setup().get();
        // In create mode, the top bar's right title asks ApiStandIn to create a card from template
        // 201.
        preview.findViewById(R.id.topBarRightTitle).performClick();

        Intent editor = nextScreen();
        assertNotNull(editor);
        assertEquals(V3EditWebViewCardActivity.class.getName(), editor.getComponent().getClassName());
        // Card id 103 comes from the server's answer to the create POST and differs from the
        // template id 201.
        assertEquals("103", editor.getStringExtra(V3EditWebViewCardActivity.CARD_ID));
        assertTrue(api.writes.toString(), api.writes.get(0).startsWith("POST /v3/invite/card/201"));
    }

    @Test
    public void theChosenMusicPlaysOnTheHostsPlayerAndStopsWithTheList() throws Exception {
        // The host binds the card's music service, as Android would.
        V3MusicService service = Robolectric.setupService(V3MusicService.class);
        // Maps the service's component name to the binder of this instance, so the list screen's
        // bindService connects to the same service whose private player is read later.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), V3MusicService.class), service.onBind(null));
        // Gives ShadowMediaPlayer a 60000 ms duration and no preparation delay for this URL from
        // ApiStandIn.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(api.url() + "/music/2.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3MusicListActivity.class)
                .putExtra("invitation_id", "101").putExtra("music_id", "1");
        ActivityController<V3MusicListActivity> controller = Robolectric.buildActivity(V3MusicListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.mRecyclerview);
        waitUntil(() -> list.getChildCount() >= 2);
        // Taps the second laid-out row, then one 100 ms step lets the play request reach the
        // service.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Field player = V3MusicService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // The private field is read by reflection; it must be playing before the list screen
        // closes.
        assertTrue(((MediaPlayer) player.get(service)).isPlaying());
        controller.pause().stop().destroy();
        // Tearing the list activity down must also leave the service with no player, so the field
        // is null.
        assertNull(player.get(service));
    }


    @Test
    public void aGuestsReplyIsListedWithItsAnswerAndTheTabCountsIt() throws Exception {
        // Waits for the guest's name, then reads all shown texts once more for the assertions.
        Activity replies = Robolectric.buildActivity(V3GuestReturnActivity.class).setup().get();
        waitUntil(() -> ShownTexts.of(replies.getWindow().getDecorView()).contains("张阿姨"));
        String texts = ShownTexts.of(replies.getWindow().getDecorView());
        // The reply's name, answer, time and attendance must follow each other, separated by
        // newlines, in the shown texts.
        assertTrue(texts, texts.contains("张阿姨\n一定到场\n2027-05-03 09:00\n赴宴 2人"));
        // The tab title carries the count of replies.
        assertTrue(texts, texts.contains("是否赴宴(2)"));
    }

    @Test
    public void aWishWithoutAnIdIsNotDeletedUnderTheIdOfTheOneDeletedBefore() throws Exception {
        V3GuestReturnActivity replies = Robolectric.buildActivity(V3GuestReturnActivity.class).setup().get();
        waitUntil(() -> ShownTexts.of(replies.getWindow().getDecorView()).contains("小李"));
        // The first fragment is the wish list; its items and recyclerView fields are reached
        // directly.
        GuestWishFragment wishes = (GuestWishFragment) replies.getSupportFragmentManager().getFragments().get(0);
        ((InvitationGuestWishItem) wishes.items.get(1)).id = "";
        // Deletes the first wish through its row's action and the dialog's positive button.
        wishes.recyclerView.getChildAt(0).findViewById(R.id.tv_guest_action).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the first wish has left the list, so the next tap lands on the wish without
        // an id.
        waitUntil(() -> wishes.items.size() == 1);
        // The wish left, without an id, is tapped and confirmed.
        wishes.recyclerView.getChildAt(0).findViewById(R.id.tv_guest_action).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // No second write should come, so this wait normally runs its full five seconds before the
        // check below.
        waitUntil(() -> api.writes.size() > 1);
        // Exactly one write may exist, the delete for the first wish's id; a second delete reusing
        // that id would make the list longer.
        assertEquals(Arrays.asList("DELETE /v1/invitation/attend/1 "), api.writes);
    }

    @Test
    public void aCardPageInTheThreeColumnModeIsSizedAsThreeColumns() {
        ViewGroup page = new FrameLayout(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(page);
        // The literal 3 and LAYOUT_MODE_THREE must give equal sizes for the same page, columns
        // value and context.
        assertEquals(CardLayoutHelper.computePageSize(page, 3, 10, RuntimeEnvironment.getApplication()),
                CardLayoutHelper.computePageSize(page, CardLayoutHelper.LAYOUT_MODE_THREE, 10, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pagesDraggedIntoANewOrderAreSavedInIt() throws Exception {
        MyCardBeanDataList card = new MyCardBeanDataList();
        card.id = "101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3SortDragWeddingCardActivity.class)
                .putExtra("current_mode_bean", card);
        Activity sort = Robolectric.buildActivity(V3SortDragWeddingCardActivity.class, intent).setup().get();
        GridView grid = sort.findViewById(R.id.mDragView);
        // Waits until at least three pages are laid out, so the third cell has a position to drop
        // on.
        waitUntil(() -> grid.getChildCount() >= 3);
        // The second page is held and dragged onto the third.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        View third = grid.getChildAt(2);
        // The centre of the third cell, computed from its laid-out bounds.
        float x = third.getLeft() + third.getWidth() / 2f;
        float y = third.getTop() + third.getHeight() / 2f;
        // Move and up events at that centre, both with down time and event time 0, drop the
        // dragged page there.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        sort.findViewById(R.id.topBarRightTitle).performClick();
        waitUntil(() -> !api.writes.isEmpty());
        // The save must send a single write.
        assertEquals(1, api.writes.size());
        // The recorded write is URL-decoded before matching; the expected list places 1013 before
        // 1012.
        String saved = URLDecoder.decode(api.writes.get(0), "UTF-8");
        assertTrue(saved, saved.startsWith("PUT /v3/invite/page/sort") && saved.contains("page_ids=[1011, 1013, 1012]"));
    }

    @Test
    public void theCouplesNamesEditedOnTheFirstPageAreSavedInItsText() throws Exception {
        ChooseModeBeanDataList card = new ChooseModeBeanDataList();
        card.user_info = new CardUserInfo();
        card.user_info.invitation_id = "101";
        card.user_info.groom_name = "张三";
        card.user_info.bride_name = "李四";
        card.user_info.wedding_time = "2030-05-20 12:00:00";
        card.user_info.wedding_address = "海景大酒店";
        card.user_info.address_detail = "南京西路1号";
        card.user_info.lat = "31.2";
        card.user_info.lng = "121.4";
        card.user_info.poiid = "B001";
        ModePages page = new ModePages();
        page.id = "1011";
        page.invitation_id = "101";
        // The text is bound to the groom_name key, so its "新郎" is shown as the card's groom name,
        // which the next assertion checks.
        page.text = new ArrayList<>(Arrays.asList(new PageText("新郎", "0.1", "0.8", "#333333", "40", "center", "0.2", "0.1", "1", "groom_name", null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardDetailActivity.class)
                .putExtra("current_mode_bean", card).putExtra("current_page_bean", page).putExtra("current_pages", 0);
        Activity editor = Robolectric.buildActivity(EditCardDetailActivity.class, intent).setup().get();
        ViewGroup texts = editor.findViewById(R.id.mTextContent);
        assertEquals("张三", ((TextView) texts.getChildAt(0)).getText().toString());

        texts.getChildAt(0).performClick();
        // Robolectric does not launch the info screen by itself, so it is built by hand from the
        // captured intent.
        Intent infoIntent = nextScreen();
        assertEquals(CreateCardInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(CreateCardInfoActivity.class, infoIntent).setup().get();
        ((TextView) info.findViewById(R.id.mEtBoy)).setText("王小明");
        info.findViewById(R.id.topBarRightTitle).performClick();
        // After a single 100 ms step, the editor's text already shows the new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("王小明", ((TextView) texts.getChildAt(0)).getText().toString());

        editor.findViewById(R.id.topBarRightTitle).performClick();
        waitUntil(() -> !api.writes.isEmpty());
        String saved = URLDecoder.decode(api.writes.get(0), "UTF-8");
        // The saved page must carry the new name as JSON content and the page id 1011.
        assertTrue(saved, saved.startsWith("POST /v1/invitation/page") && saved.contains("\"content\":\"王小明\"")
                && saved.contains("page_id=1011"));
    }

    private AddNewPageActivity openAddPageList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewPageActivity.class)
                .putExtra("signal", 8227).putExtra("tpl_code", "T1").putExtra("invitation_id", "101");
        AddNewPageActivity pages = Robolectric.buildActivity(AddNewPageActivity.class, intent).setup().get();
        RecyclerView list = pages.findViewById(R.id.mXRecyclerView);
        // The list's first item is its pull-to-refresh header; the template's inner pages follow.
        waitUntil(() -> list.getChildCount() >= 3);
        return pages;
    }

    @Test
    public void aBlankPageTappedInTheAddPageListOpensTheEditorOnThatPage() throws Exception {
        RecyclerView list = openAddPageList().findViewById(R.id.mXRecyclerView);
        // Child 1 is the first page after the header.
        list.getChildAt(1).performClick();

        Intent editor = nextScreen();
        assertEquals(EditCardDetailActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the tapped page, whose id from ApiStandIn is "2".
        assertEquals("2", ((ModePages) editor.getSerializableExtra("current_page_bean")).id);
    }

    @Test
    public void aPageMovedInTheAddPageListMovesBelowItsHeader() throws Exception {
        AddNewPageActivity pages = openAddPageList();
        RecyclerView list = pages.findViewById(R.id.mXRecyclerView);
        List<Integer> moves = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                moves.add(from);
                moves.add(to);
            }
        });
        // The activity's own adapter moves 0 to 1, and observers of the list's adapter must see 1
        // to 2; the header shifts every position by one.
        pages.adapter.notifyItemMoved(0, 1);
        assertEquals(Arrays.asList(1, 2), moves);
    }

    @Test
    public void aTemplatesMissingFontsAreFetchedIntoTheFontFolderAndTheChosenOneApplies() throws Exception {
        // Signal 4104 opens the template list instead of the page list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewPageActivity.class).putExtra("signal", 4104);
        Activity templates = Robolectric.buildActivity(AddNewPageActivity.class, intent).setup().get();
        // Waits until a template card exists, then taps it, and waits for the dialog that offers
        // the font download.
        waitUntil(() -> templates.findViewById(R.id.mCardView) != null);
        templates.findViewById(R.id.mCardView).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_font_download).performClick();

        // Once both of the template's fonts are in the folder, the card's preview opens.
        Intent preview = nextScreen();
        assertEquals(WeddingCardWebViewActivity.class.getName(), preview.getComponent().getClassName());
        // The downloaded file must be the same length as the font file served from ApiStandIn's
        // data folder.
        File font = FontManager.getInstance().fontFile(templates, "DejaVuSansMono-BoldOblique");
        assertEquals(new File("stubs/server/data/font/DejaVuSansMono-BoldOblique.ttf").length(), font.length());
        TouchTextView text = new TouchTextView(templates);
        // Applying the template's other font must give a typeface other than the default, so that
        // font was fetched and loaded too.
        text.setFontType("DejaVuSansMono-Oblique");
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
    }

    @Test
    public void aPictureChosenForAPageIsCroppedUploadedAndSavedOnThePage() throws Exception {
        JsBean picture = new JsBean();
        picture.type = "image";
        picture.invitationId = "101";
        picture.pageId = "1012";
        picture.id = "2";
        picture.ratio = "1.24";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3EditSingleImageActivity.class).putExtra("js_bean", picture);
        Activity editor = Robolectric.buildActivity(V3EditSingleImageActivity.class, intent).setup().get();
        // The photo button starts the picker for a result; the test then answers it below with
        // request code 1004 and the chosen item in extra_result_items.
        editor.findViewById(R.id.tvPhoto).performClick();
        ImageItem chosen = new ImageItem();
        chosen.path = new File("stubs/server/data/img/photo.png").getAbsolutePath();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(chosen))));
        // Finishing crops and uploads, and the screen closes once the page is saved.
        editor.findViewById(R.id.tvFinish).performClick();
        waitUntil(() -> editor.isFinishing());

        // The crop goes to the storage service, and the path it answers is saved on the page.
        assertEquals(1, api.uploads.size());
        String key = api.uploads.keySet().iterator().next();
        // The second recorded write saves that key as the page's image_path, along with the
        // invitation and image ids.
        assertEquals("PUT /v3/page/1012 invite_id=101&image_path=" + key + "&image_id=2", URLDecoder.decode(api.writes.get(1), "UTF-8"));
    }

    @Test
    public void theHotelPickedAmongTheMapsSuggestionsIsHandedBackWithItsPlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3InvitationCardMapActivity.class).putExtra("hotel_name", "海景");
        Activity map = Robolectric.buildActivity(V3InvitationCardMapActivity.class, intent).setup().get();
        ListView tips = map.findViewById(R.id.lv_address);
        // Waits for the suggestions for "海景", then requires exactly one.
        waitUntil(() -> tips.getAdapter().getCount() != 0);
        assertEquals(1, tips.getAdapter().getCount());
        // Picks the single suggestion with no view, then confirms with the road button.
        tips.performItemClick(null, 0, 0);
        map.findViewById(R.id.tv_road).performClick();

        // The map screen returns result code 8193.
        assertEquals(8193, shadowOf(map).getResultCode());
        Intent place = shadowOf(map).getResultIntent();
        // The picked place's latitude, longitude and poi id are joined into one string, so a
        // single comparison checks all three.
        assertEquals("31.239703,121.499718,B0FFA10001", place.getStringExtra("lat") + "," + place.getStringExtra("lng") + "," + place.getStringExtra("poiid"));
    }
}
