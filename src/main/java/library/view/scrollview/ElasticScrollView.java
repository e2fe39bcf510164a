/*
 * Lets the single child of a ScrollView be dragged past either end by translating it, then
 * animates it back to rest on release. The two fields carry state across touch events: lastY is
 * the previous finger position, and pulling marks an overscroll drag in progress. Each MOVE either
 * feeds that drag and consumes the event, or falls through to the normal scrolling in super.
 */
package library.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger at half distance when pulled past either end,
 * and springs back on release.
 */
public class ElasticScrollView extends ScrollView {
    private float lastY;
    private boolean pulling;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The ScrollView may intercept a MOVE after a child has consumed the DOWN;
            // onTouchEvent then never sees the DOWN. Recording the position here keeps lastY valid
            // for the first intercepted MOVE.
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child there is nothing to translate, so the plain ScrollView behavior applies.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // canScrollVertically(-1) is false when no more content lies above. If the content
                // is shorter than the view, both flags are true.
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Once a pull has started it continues in either direction, so the finger can push
                // the content back toward rest.
                if (pulling || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    pulling = true;
                    // The content moves half the finger distance: a 40px drag moves it 20px.
                    float translation = content.getTranslationY() + dy / 2;
                    // This keeps a reversing finger from overshooting past rest. At the top, a
                    // translation of 10 followed by a 30px upward move would give -5; that is set
                    // to 0 because the content is not at the bottom.
                    if ((translation > 0 && !atTop) || (translation < 0 && !atBottom)) {
                        translation = 0;
                    }
                    content.setTranslationY(translation);
                    if (translation == 0) {
                        // Back at rest, the pull ends and later moves scroll normally.
                        pulling = false;
                    }
                    // Consuming the move keeps the ScrollView from scrolling at the same time as
                    // the translation.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The spring-back animates over 200 ms. The event still goes to super
                    // afterwards, which ends any scroll state it holds.
                    content.animate().translationY(0).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
