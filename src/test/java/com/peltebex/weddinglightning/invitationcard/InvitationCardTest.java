package com.peltebex.weddinglightning.invitationcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import stubserver.ApiStandIn;

/** Invitation cards (job 12), signed in, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCardTest {
    private ApiStandIn api;

    @Before
    public void signIn() throws Exception {
        api = ApiStandIn.start();
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = "t-1";
        bean.data.user = new UserBean();
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), bean);
    }

    @After
    public void stopApi() {
        api.stop();
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock too, for up to five seconds, until the app starts another screen. */
    private static Intent nextScreen() throws InterruptedException {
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
        preview.findViewById(R.id.topBarRightTitle).performClick();

        Intent editor = nextScreen();
        assertNotNull(editor);
        assertEquals(V3EditWebViewCardActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("103", editor.getStringExtra(V3EditWebViewCardActivity.CARD_ID));
        assertTrue(api.writes.toString(), api.writes.get(0).startsWith("POST /v3/invite/card/201"));
    }

    @Test
    public void theChosenMusicPlaysOnTheHostsPlayerAndStopsWithTheList() throws Exception {
        // The host binds the card's music service, as Android would.
        V3MusicService service = Robolectric.setupService(V3MusicService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), V3MusicService.class), service.onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(api.url() + "/music/2.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3MusicListActivity.class)
                .putExtra("invitation_id", "101").putExtra("music_id", "1");
        ActivityController<V3MusicListActivity> controller = Robolectric.buildActivity(V3MusicListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.mRecyclerview);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Field player = V3MusicService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(service)).isPlaying());
        controller.pause().stop().destroy();
        assertNull(player.get(service));
    }
}
