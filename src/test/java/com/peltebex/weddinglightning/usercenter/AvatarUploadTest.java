package com.peltebex.weddinglightning.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.SignedInUser;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.usercenter.mine.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.ApiStandIn;

/**
 * A cropped avatar is uploaded to the storage service with the login's upload token, and
 * the address it answers is saved as the user's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @Test
    public void theCroppedAvatarIsUploadedAndSaved() throws Exception {
        // Started before sign-in and stopped in finally, so a failed assertion still shuts it down
        // for later tests.
        ApiStandIn api = ApiStandIn.start();
        try {
            SignedInUser.signIn();
            UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            String cropped = new File("stubs/server/data/img/logo.png").getAbsolutePath();
            CropImageActivity.start3(activity, cropped);
            // The crop screen does not really run: its started intent is taken from the shadow and
            // answered with RESULT_OK and the same file as the path extra, as if the crop had
            // produced it.
            Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", cropped));
            // Polls for up to 100 × 50 ms = 5 s until a write carrying avatar= arrives, idling the
            // main looper each round so callbacks posted by the upload can run.
            for (int i = 0; i < 100 && !api.writes.toString().contains("avatar="); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The storage service keeps the picture under a key, and the profile is saved with it.
            String writes = api.writes.toString();
            assertEquals(1, api.uploads.size());
            String key = api.uploads.keySet().iterator().next();
            // Byte-for-byte equal to the file on disk, so the upload carries the picture
            // unchanged.
            assertArrayEquals(Files.readAllBytes(Paths.get(cropped)), api.uploads.get(key));
            assertTrue(writes, writes.contains("POST /v1/user/info ") && writes.contains("avatar=" + key));
        } finally {
            api.stop();
        }
    }

    @Test
    public void aUserWithoutARoleStillSeesTheirProfile() {
        SignedInUser.signIn();
        UserBean user = new UserBean();
        user.username = "xiaohua";
        user.phone = "13800000000";
        // Saved with only a name and phone, no role, and the screen must still show the name.
        UserInfoCache.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        try {
            UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

            assertEquals("xiaohua", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        } finally {
            // Cleared so the hand-made user does not carry over into later tests.
            UserInfoCache.clearUserInfo();
        }
    }
}
