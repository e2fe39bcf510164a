package com.peltebex.weddinglightning.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peltebex.weddinglightning.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ApiStandIn;

/** Hotel search: a blank term searches nothing, a typed term lists its hotels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HotelSearchTest {
    private ApiStandIn api;

    @After
    public void stopApi() {
        api.stop();
    }

    @Test
    public void aBlankTermSearchesNothingAndATypedTermListsItsHotels() throws Exception {
        api = ApiStandIn.start();
        Activity search = Robolectric.buildActivity(HotelSearchListActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        HotelListTest.waitFor(root, "草坪婚礼");
        EditText term = search.findViewById(R.id.et_text);

        term.setText("  ");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_pre).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());

        term.setText("海景");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String texts = HotelListTest.waitFor(root, "滨江会馆");
        assertTrue(texts, texts.contains("海景大酒店") && texts.contains("滨江会馆"));
    }
}
