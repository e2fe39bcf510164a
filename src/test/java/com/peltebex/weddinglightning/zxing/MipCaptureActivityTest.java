package com.peltebex.weddinglightning.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.baserooter.login.QrLoginActivity;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddinglightning.start.HostCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


import stubserver.ApiStandIn;

/**
 * The scanner decodes a QR code in the camera's frame and goes where the code sends it:
 * a page, or the confirmation of a computer's login.
 */
@RunWith(RobolectricTestRunner.class)
public class MipCaptureActivityTest {

    @Test
    public void aScannedLinkCodeOpensItsPage() throws Exception {
        Intent opened = scan("{\"wed_action\":\"link\",\"link\":\"http://localhost/h5/bridge.html\"}");
        assertEquals(BridgeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost/h5/bridge.html", opened.getStringExtra(BridgeWebViewActivity.WEB_SITE_EXTRA));
    }

    @Test
    public void aScannedLoginCodeAsksToConfirmThatLogin() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            Intent opened = scan("{\"wed_action\":\"wed_login\",\"lg_token\":\"lg-token-1\"}");
            assertEquals(QrLoginActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("lg-token-1", opened.getStringExtra("token"));
            assertEquals("1", opened.getStringExtra("status"));
        } finally {
            api.stop();
        }
    }

    @Test
    public void aCodeOfPlainTextIsRefused() throws Exception {
        assertEquals(null, scan("hello"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJsonCodeWithoutAnActionIsRefused() throws Exception {
        assertEquals(null, scan("{\"id\":\"1\"}"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner opened on the host's camera, which shows it the code: the screen it opens. */
    private static Intent scan(String code) throws Exception {
        // The scanner's beep plays on the host's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        MipCaptureActivity activity = Robolectric.buildActivity(MipCaptureActivity.class).setup().get();
        // The host's surface comes up, and the scanner opens the camera on it.
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        activity.surfaceCreated(preview.getHolder());

        HostCamera.showCode(code);

        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }
}
