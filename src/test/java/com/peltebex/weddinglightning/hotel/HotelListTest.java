/*
 * Opens HomePageActivity signed in with a stored region and waits for the home content. It then
 * switches to the first tab, forces the pending fragment transaction, and waits until both hotels
 * of the list appear. Next it opens the region filter's popup, taps its second district, and
 * expects the list to be replaced by that district's hotel, with the district name shown. waitFor
 * is also called from HotelSearchTest.
 */
package com.peltebex.weddinglightning.hotel;

import com.peltebex.weddinglightning.ShownTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ApiStandIn;

/** The 婚宴 tab: the hotel list and a district chosen in its filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HotelListTest {
    /**
     * Assigned inside the test so stopApi can stop it, and stopApi also clears the saved login.
     */
    private ApiStandIn api;

    @After
    public void stopApi() {
        api.stop();
        LoginSession.clearLoginData(RuntimeEnvironment.getApplication());
    }


    /** Runs the main looper for up to five seconds, until the view shows the text. */
    static String waitFor(View view, String text) throws InterruptedException {
        // Returns the texts from the last check, so callers can assert on them and print them on
        // failure. If the text never appears, it still returns after 50 tries with whatever was
        // shown last.
        String texts = "";
        for (int i = 0; i < 50 && !(texts = ShownTexts.of(view)).contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return texts;
    }

    @Test
    public void aDistrictChosenInTheFilterReloadsTheList() throws Exception {
        api = ApiStandIn.start();
        AddressPrefs.putAddressValue("hladcode", "310000");
        AddressPrefs.putAddressValue("halo_name", "上海");
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t-1";
        login.data.user = new UserBean();
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The home page's own content is awaited before the tab is switched.
        waitFor(root, "酒店品牌");
        ((ViewGroup) home.findViewById(R.id.commonTabLayout)).getChildAt(0).performClick();
        // the tab bar stand-in commits the switch without running it
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
        // The expected hotel's name is awaited, then both hotels must be present.
        String texts = waitFor(root, "花园饭店");
        assertTrue(texts, texts.contains("海景大酒店") && texts.contains("花园饭店"));

        home.findViewById(R.id.tv_region).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content is taken from the latest PopupWindow Robolectric recorded for the
        // application.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView districts = pop.findViewById(R.id.rv_main);
        // Up to 20 × 100 ms for at least two district rows to lay out.
        for (int i = 0; i < 20 && districts.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Taps child 1, the second row of the district list.
        districts.getChildAt(1).performClick();

        texts = waitFor(root, "滨江会馆");
        // The new hotel must appear and the previous one must be gone, so the list was replaced
        // rather than appended to.
        assertTrue(texts, texts.contains("滨江会馆") && !texts.contains("花园饭店"));
        assertTrue(texts, texts.contains("浦东新区"));
    }
}
