/*
 * Opens the video screen with one scene holding one video and lets Robolectric's media player play
 * it for 1.5 s. It then tears the screen down and reads the saved position from VideoProgressDao
 * by URL. Finally it reopens the screen and checks that playback resumes at or past that position,
 * on a fixed 360×640 dp xxhdpi screen.
 */
package com.peltebex.weddinglightning.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.peltebex.weddinglightning.homepage.bean.HomeDetailBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The scenes' screen plays its first video, on a phone's screen and the host's media
 * player; left part-way, the position is kept, and the video starts from there when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoActivityTest {
    /**
     * Both the address that is played and the key the progress is saved and read under.
     */
    private static final String URL = "http://localhost/video/wedding.mp4";

    @Test
    public void aVideoPlaysAndGoesOnWhereItWasLeft() {
        // The host's player takes the served clip as 3 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        ActivityController<VideoActivity> first = open();
        assertTrue(GSYVideoManager.instance().isPlaying());
        // Advances the main looper's clock so the shadow player's position moves about 1.5 s into
        // the clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Pausing, stopping and destroying the screen is the path that must save the position.
        first.pause().stop().destroy();
        int kept = VideoProgressDao.getInstance().getProgress(RuntimeEnvironment.getApplication(), URL);
        // Checks for at least 1000 ms rather than exactly 1500, leaving slack for where in the
        // teardown the save happens.
        assertTrue("kept " + kept, kept >= 1000);

        open();
        assertTrue(GSYVideoManager.instance().isPlaying());
        // At or past the kept position, so playback resumed instead of starting again at 0.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= kept);
    }

    private static ActivityController<VideoActivity> open() {
        HomeDetailBean.RealVideo video = new HomeDetailBean.RealVideo();
        video.play_url = URL;
        HomeDetailBean.Scene scene = new HomeDetailBean.Scene();
        scene.real_scene_video = new ArrayList<>();
        scene.real_scene_video.add(video);
        ArrayList<HomeDetailBean.Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        // The one-scene list goes in as the bean extra, the ArrayList travelling as a
        // Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("bean", scenes);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Lets the player's start, posted to the main looper, run before the caller checks
        // isPlaying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }
}
