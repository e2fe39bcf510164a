/*
 * Checks StateLayout in a Robolectric environment by driving its public show methods and looking
 * at the visibility of its children. stateView finds the layout's own state view as the first
 * child that is a ViewGroup; this works because the test adds only TextViews as content. The first
 * case checks that a state hides the content and that showContent restores only what was visible
 * before. The second records listener callbacks in order in a string and taps the state views and
 * the login button.
 */
package com.peltebex.app.layoutview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    /**
     * JUnit creates a new instance for each test method, so each case starts with a fresh layout
     * and an empty call log.
     */
    private final StateLayout layout = new StateLayout(RuntimeEnvironment.getApplication());
    private final StringBuilder calls = new StringBuilder();

    private View stateView() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ViewGroup) {
                return layout.getChildAt(i);
            }
        }
        // This is reached if it is called before any state was shown, when no state view has been
        // added yet.
        throw new AssertionError("no state view");
    }

    @Test
    public void aStateHidesTheContentAndShowContentBringsBackOnlyWhatWasShown() {
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        TextView hidden = new TextView(RuntimeEnvironment.getApplication());
        // Already GONE before any state, so that the test can check showContent does not make it
        // visible.
        hidden.setVisibility(View.GONE);
        layout.addView(content);
        layout.addView(hidden);

        layout.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, stateView().getVisibility());

        // A second state before showContent checks that switching states keeps the visibilities
        // recorded before the first one.
        layout.showError();
        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(View.GONE, stateView().getVisibility());
    }

    @Test
    public void errorTapsRefreshAndTheLoginPromptReachesEitherLoginName() {
        layout.setRefreshListener(new StateLayout.RefreshListener() {
            @Override
            public void onRetry() {
                calls.append("retry ");
            }

            @Override
            public void onLogin() {
                calls.append("login ");
            }
        });
        layout.showEmpty("empty", 0);
        stateView().performClick();
        layout.showNoNetwork();
        // Between them, the empty tap and the no-network tap must add exactly one "retry" to the
        // log.
        stateView().performClick();
        layout.showBlank(android.R.string.ok, 0, android.R.string.cancel);
        ViewGroup state = (ViewGroup) stateView();
        // The login button is taken to be the state view's last child.
        View loginButton = state.getChildAt(state.getChildCount() - 1);
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        loginButton.performClick();
        assertEquals("retry login ", calls.toString());
    }
}
