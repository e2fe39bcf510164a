package com.peltebex.weddinglightning.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryBudgetActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryWhiteDayActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.WedLuckResultActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.WeddingBudgetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiStandIn;

/**
 * The budget splits the user's total into its groups; the lucky days are computed for
 * the dates the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class WeddingToolsTest {

    @Test
    public void aBudgetIsSplitIntoItsGroups() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            WeddingBudgetDetailActivity detail = budgetOf100000For10Tables();
            RecyclerView list = detail.findViewById(R.id.recyclerView);

            assertTrue(api.writes.toString(), api.writes.contains("POST /v1/budget price=100000&table_num=10"));
            PieChart chart = list.getChildAt(0).findViewById(R.id.wedding_chart);
            assertEquals("婚宴64%  ¥36000", chart.getData().getDataSet().getEntries().get(0).getLabel());
            assertEquals("婚礼35%  ¥20000", chart.getData().getDataSet().getEntries().get(1).getLabel());
            // The first row's price, 56000, is the sum of the two group amounts in the labels,
            // 36000 + 20000.
            assertEquals("56000", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        } finally {
            api.stop();
        }
    }

    @Test
    public void aBudgetWithAllPricesAtZeroIsSavedOnLeaving() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            WeddingBudgetDetailActivity detail = budgetOf100000For10Tables();
            RecyclerView list = detail.findViewById(R.id.recyclerView);
            int edited = 0;
            // Each row above the bottom one is scrolled to, and an item's price edited to 0.
            for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
                list.scrollToPosition(i);
                // Scrolling only requests a layout; idling lets it run so the holder for position
                // i is bound and not null.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                EditText price = row.findViewById(R.id.et_price);
                if (price != null) {
                    row.findViewById(R.id.iv_edit).performClick();
                    price.setText("0");
                    edited++;
                }
            }
            assertEquals(4, edited);
            // Leaving the screen is what sends the budget, so the PUT is looked for only after the
            // screen finishes.
            detail.findViewById(R.id.iv_back).performClick();
            waitFor(detail::isFinishing);

            String write = lastWrite(api, "PUT /v1/budget/modify/1 ");
            assertTrue(write, write.contains("price=0&percent_arr=[{\"title\":\"婚宴\",\"percent\":0.0,\"price\":0.0},{\"title\":\"婚礼\",\"percent\":0.0,\"price\":0.0}]"));
        } finally {
            api.stop();
        }
    }

    /** Signed in, the budget form is sent with 100000 for 10 tables; its detail is returned once listed. */
    private static WeddingBudgetDetailActivity budgetOf100000For10Tables() throws Exception {
        logIn();
        MarryBudgetActivity form = Robolectric.buildActivity(MarryBudgetActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.tv_price)).setText("100000");
        ((EditText) form.findViewById(R.id.tv_table)).setText("10");
        form.findViewById(R.id.tv_submit).performClick();
        WeddingBudgetDetailActivity detail = next(WeddingBudgetDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Waits until at least one row is laid out, since the detail's list is filled after the
        // screen starts.
        waitFor(() -> list.getChildCount() > 0);
        return detail;
    }

    @Test
    public void luckyDaysAreFoundForTheChosenDates() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            MarryWhiteDayActivity form = Robolectric.buildActivity(MarryWhiteDayActivity.class).setup().get();
            // The pickers open once the allowed date range has come back and its loading dialog closed.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            for (int field : new int[]{R.id.tv_choose_birth_male, R.id.tv_choose_birth_female, R.id.tv_choose_start, R.id.tv_choose_time}) {
                form.findViewById(field).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // tv_finish accepts whatever the picker shows, so each field keeps the picker's
                // default choice; the idles let each dialog open and close.
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The start date is read back from the field, since it is whatever default the picker
            // gave, and it must reach the request unchanged.
            String startDate = ((TextView) form.findViewById(R.id.tv_choose_start)).getText().toString();
            form.findViewById(R.id.tv_submit).performClick();
            WedLuckResultActivity result = next(WedLuckResultActivity.class);
            waitFor(() -> texts(result.getWindow().getDecorView()).contains("2027-05-20"));

            String write = lastWrite(api, "POST /v1/luck/day ");
            assertTrue(write, write.contains("start_date=" + startDate) && write.contains("range=1") && write.contains("action=marry"));
            assertTrue(texts(result.getWindow().getDecorView()).contains("2027 | 四月十五 | 丁未年"));
        } finally {
            api.stop();
        }
    }

    /** The last write to the stand-in that starts with the method and path given, decoded. */
    static String lastWrite(ApiStandIn api, String start) throws java.io.UnsupportedEncodingException {
        String write = "";
        for (String each : api.writes) {
            write = each.startsWith(start) ? java.net.URLDecoder.decode(each, "UTF-8") : write;
        }
        return write;
    }

    /**
     * Marks the app as logged in, without any request, by saving a login whose only set field is a
     * fixed token.
     */
    static void logIn() {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t0k3n";
        LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
    }

    /** The screen that the last one started, as Android would start it. */
    static <T extends Activity> T next(Class<T> type) {
        // Takes and consumes the most recently started intent. A screen must have been started,
        // and a different screen fails the class-name check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Checks the condition before each round and returns as soon as it holds; otherwise it sleeps
     * 50 ms and drains the main looper, for up to 100 rounds (about 5 seconds). It returns quietly
     * on timeout, so the caller's next assertion is what reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Collects the text of every TextView under the view, depth-first in child order, one per
     * line. Edit fields count as TextViews, and other leaf views add nothing.
     */
    static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
