package com.peltebex.weddinglightning.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.AskActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.AskDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiStandIn;

/**
 * A question is typed, described, given a tag and sent; the screens show the server's
 * answer and close.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    @Test
    public void aQuestionIsAskedAndTheAnswerShown() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            WeddingToolsTest.logIn();
            AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
            ((EditText) ask.findViewById(R.id.et_question)).setText("十桌婚宴选什么菜单");
            ask.findViewById(R.id.tv_next).performClick();
            // Robolectric does not launch started screens, so the description screen is built here
            // from the intent the question screen started.
            AskDescActivity desc = WeddingToolsTest.next(AskDescActivity.class);
            ((EditText) desc.findViewById(R.id.et_question)).setText("预算每桌三千左右");

            desc.findViewById(R.id.iv_tag_one).performClick();
            // The tag popup is polled for rather than read at once, since it may be shown only
            // after posted work has run on the main looper.
            WeddingToolsTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView groups = tags.getContentView().findViewById(R.id.pop_recycler);
            RecyclerView firstGroup = groups.getChildAt(0).findViewById(R.id.tag_recycler);
            // Index 1 is the second tag of the first group, and it is the only tag picked, so the
            // cate_id checked below must be the one sent for this pick.
            firstGroup.getChildAt(1).findViewById(R.id.tv_tag).performClick();
            tags.getContentView().findViewById(R.id.tv_confirm).performClick();
            // Runs the work posted by the confirm click, so the tag row's visibility is updated
            // before it is asserted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, desc.findViewById(R.id.ll_tag_one).getVisibility());

            desc.findViewById(R.id.tv_next).performClick();
            WeddingToolsTest.waitFor(desc::isFinishing);

            String write = WeddingToolsTest.lastWrite(api, "POST /v1/question ");
            // Title and content are matched exactly as typed, which relies on lastWrite decoding
            // the recorded write.
            assertTrue(api.writes.toString(), write.contains("title=十桌婚宴选什么菜单") && write.contains("content=预算每桌三千左右") && write.contains("cate_id=11"));
            assertEquals("成功", ShadowToast.getTextOfLatestToast());
            // Both screens are expected to close, the question screen as well as the description
            // screen.
            assertTrue(desc.isFinishing() && ask.isFinishing());
        } finally {
            api.stop();
        }
    }
}
