/*
 * Adds its own state panel, holding a spinner, a picture, a title, a tip and a login button, as a
 * full-size child. Every show method ends in showState, which picks the parts of the panel to show
 * and whether a tap on it reloads. Content children that are visible when a state appears are
 * hidden and remembered in hiddenContent; showContent makes them visible again and forgets them.
 * The listener interfaces chain default methods, so a page overrides whichever of onRefresh,
 * onRetry, onLogin or onLoginClick it uses.
 */
package com.peltebex.app.layoutview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a page's content and shows it in one of its states: the content itself, loading, empty
 * (picture, title, tip), error or no network (a tap asks the listener to refresh), or the
 * not-logged-in prompt (its button asks the listener to log in). While a state shows, the content
 * children are hidden; {@link #showContent()} brings back those that were visible.
 */
public class StateLayout extends FrameLayout {

    /** Told when the user asks to reload the page or to log in. */
    public interface OnRefreshListener {
        /**
         * Called when the error, no-network or message panel is tapped.
         */
        void onRefresh();

        /**
         * Handler for the login button; by default it forwards to onLogin, which does nothing
         * unless overridden.
         */
        default void onLoginClick() {
            onLogin();
        }

        default void onLogin() {
        }
    }

    /** The same listener for pages that name the reload onRetry. */
    public interface RefreshListener extends OnRefreshListener {
        /**
         * Sends the panel tap on to onRetry, so an implementer overrides onRetry instead of
         * onRefresh.
         */
        @Override
        default void onRefresh() {
            onRetry();
        }

        default void onRetry() {
        }
    }

    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView tipView;
    private final Button actionButton;
    /**
     * Content children hidden by showState, restored and emptied by showContent. A child the page
     * had already hidden is never added, so it stays hidden after showContent.
     */
    private final List<View> hiddenContent = new ArrayList<>();
    private OnRefreshListener refreshListener;
    private boolean useAnimation = true;
    /**
     * Set again on each showState call; only the error, no-network and message states let a tap on
     * the panel reach the listener.
     */
    private boolean tapToRefresh;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        // Starts hidden, so the content shows until a state is asked for.
        stateView.setVisibility(GONE);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapToRefresh && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        progressBar = new ProgressBar(context);
        stateView.addView(progressBar, new LinearLayout.LayoutParams(
                (int) (40 * density), (int) (40 * density)));
        iconView = new ImageView(context);
        stateView.addView(iconView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Views are added in call order, so the panel stacks the spinner, the picture, the title,
        // the tip and then the button.
        titleView = text(context, 15, Color.parseColor("#333333"), (int) (12 * density));
        tipView = text(context, 13, Color.parseColor("#999999"), (int) (6 * density));
        actionButton = new Button(context);
        actionButton.setText(R.string.app_state_login);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onLoginClick();
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (16 * density);
        stateView.addView(actionButton, buttonParams);
        // Full size, so the panel covers the whole layout; showState also brings it to the front
        // so it draws over the content children.
        super.addView(stateView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds a centred text line with the given size, colour and top margin, appends it to the
     * panel and returns it.
     */
    private TextView text(Context context, int sp, int color, int topMargin) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        stateView.addView(view, params);
        return view;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Whether a newly shown state fades in. */
    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public void showContent() {
        stateView.setVisibility(GONE);
        for (View child : hiddenContent) {
            child.setVisibility(VISIBLE);
            // Restored children fade in when animation is on, like the panel does.
            fadeIn(child);
        }
        // Emptied so the next state collects only the children visible at that time.
        hiddenContent.clear();
    }

    public void showContentView() {
        showContent();
    }

    public void showLoading() {
        showState(true, 0, getContext().getString(R.string.app_state_loading), null, false, false);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showError() {
        showState(false, 0, getContext().getString(R.string.app_state_error), null, false, true);
    }

    public void showNoNetwork() {
        showState(false, 0, getContext().getString(R.string.app_state_no_network), null, false, true);
    }

    public void showNoNetworkView() {
        showNoNetwork();
    }

    /** The server's message for a failed request, tapped to retry; code stands in for none. */
    public void showMessage(String message, int code) {
        // Without a message, the generic error text is shown with the code in brackets, e.g. code
        // 500 gives the error string followed by " (500)".
        String text = TextUtils.isEmpty(message)
                ? getContext().getString(R.string.app_state_error) + " (" + code + ")" : message;
        showState(false, 0, text, null, false, true);
    }

    public void showEmpty(int titleRes, int iconRes, int tipRes) {
        showState(false, iconRes, getContext().getString(titleRes), getContext().getString(tipRes), false, false);
    }

    public void showEmptyView(int titleRes, int iconRes, int tipRes) {
        showEmpty(titleRes, iconRes, tipRes);
    }

    public void showEmptyView(int iconRes, int textRes) {
        showState(false, iconRes, getContext().getString(textRes), null, false, false);
    }

    public void showEmpty(String text, int iconRes) {
        showState(false, iconRes, text, null, false, false);
    }

    public void showEmpty(String title, int iconRes, String tip) {
        showState(false, iconRes, title, tip, false, false);
    }

    /** The not-logged-in prompt: picture, title, tip and a login button. */
    public void showEmptyWithTip(int titleRes, int iconRes, int tipRes) {
        showState(false, iconRes, getContext().getString(titleRes), getContext().getString(tipRes), true, false);
    }

    public void showBlank(int titleRes, int iconRes, int tipRes) {
        showEmptyWithTip(titleRes, iconRes, tipRes);
    }

    private void showState(boolean loading, int iconRes, CharSequence title, CharSequence tip,
                           boolean loginButton, boolean tapToRefresh) {
        this.tapToRefresh = tapToRefresh;
        // Children already hidden by an earlier state are GONE, so showing two states in a row
        // doesn't record them twice.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                hiddenContent.add(child);
            }
        }
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // An iconRes of 0 means no picture; the old image is not replaced, only hidden.
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        titleView.setText(title);
        // A null or empty title or tip hides its line, so one method serves states with and
        // without a tip.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        actionButton.setVisibility(loginButton ? VISIBLE : GONE);
        // Read before showing, so switching from one state to another, e.g. loading to error,
        // changes the panel in place; only going from hidden to shown fades it in.
        boolean wasShown = stateView.getVisibility() == VISIBLE;
        stateView.setVisibility(VISIBLE);
        stateView.bringToFront();
        if (!wasShown) {
            fadeIn(stateView);
        }
    }

    private void fadeIn(View view) {
        // With animation off, views appear at once and their alpha is left as it was.
        if (useAnimation) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
    }
}
