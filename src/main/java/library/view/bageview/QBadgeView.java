/*
 * Wraps a target view so a count badge can be drawn over it. bindTarget replaces the target in its
 * parent with a FrameLayout that takes over the target's slot, layout params and id, and stacks
 * the target and this view inside it. Every setter stores a value in a field or paint, calls
 * invalidate() and returns this, so calls chain. onDraw reads that state on each pass: it picks
 * the text from badgeNumber, sizes a pill from the font metrics and padding, and places it by
 * gravity and offsets. If bindTarget runs while the target has no parent, nothing is wrapped and
 * the badge is never shown.
 */
package library.view.bageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A count badge drawn over a target view: the target is wrapped in a FrameLayout in its place
 * and the badge covers it, drawing the number in a filled pill at the chosen corner. 0 hides it,
 * a negative number shows a plain dot, more than 99 shows "99+".
 */
public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private int badgeNumber;
    /**
     * END and START are resolved against the layout direction in onDraw, so by default the badge
     * sits at the top right in left-to-right layouts and at the top left in right-to-left ones.
     */
    private int badgeGravity = Gravity.END | Gravity.TOP;
    /**
     * For a dot, padding is the radius, since the height is 2 × padding. With text, half of it
     * goes above the glyphs and half below, and a full padding goes on each side.
     */
    private float padding;
    /**
     * Offsets are measured inward from the edge the gravity picks. onDraw ignores them on any axis
     * that is centered.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Only stroke() sets this, and only for a positive width, so a zero width turns the border off
     * while still storing its color and width.
     */
    private boolean stroked;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is given in dp, not sp, so it ignores the user's font scale unless
        // setBadgeTextSize is called with isSpValue. At density 2 this gives 20px text and 8px
        // padding.
        textPaint.setTextSize(dp(10));
        padding = dp(4);
    }

    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A detached target can't be swapped out. The badge stays unattached, so nothing is drawn.
        if (parent == null) {
            return this;
        }
        // A view may have only one parent; addView below would throw IllegalStateException if the
        // badge were still in an earlier container.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The index and params are read before the removal, so that the container can take exactly
        // the target's place and size.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // The id moves to the container, so lookups and sibling layout rules that use that id now
        // resolve to the wrapper. Clearing the target's id keeps two views from sharing it.
        container.setId(target.getId());
        target.setId(View.NO_ID);
        // The container reuses the target's original params object, so it keeps the target's size.
        // The target gets new FrameLayout params below.
        parent.addView(container, index, params);
        // MATCH_PARENT is kept on each axis; any fixed size or WRAP_CONTENT becomes WRAP_CONTENT.
        // For example, a target 100px wide makes the container 100px wide, and the target then
        // wraps its content inside it.
        container.addView(target, new FrameLayout.LayoutParams(params.width == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                params.height == ViewGroup.LayoutParams.MATCH_PARENT
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        // The badge fills the container, so getWidth() and getHeight() in onDraw are the
        // container's size. Because it is added after the target, it is drawn on top.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
        return this;
    }

    public QBadgeView stroke(int color, float width, boolean isDpValue) {
        stroked = width > 0;
        strokePaint.setColor(color);
        // A width of 1 with isDpValue at density 3 becomes a 3px stroke.
        strokePaint.setStrokeWidth(isDpValue ? dp(width) : width);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float value, boolean isDpValue) {
        padding = isDpValue ? dp(value) : value;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : x;
        offsetY = isDpValue ? dp(y) : y;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        // scaledDensity includes the user's font scale. A size of 12 with a scaledDensity of 2
        // gives 24px.
        textPaint.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * The text the badge shows: "" for a dot, null when hidden.
     */
    private String getBadgeText() {
        if (badgeNumber == 0) {
            return null;
        }
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getBadgeText();
        if (text == null) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this difference is the full line height of the text.
        float textHeight = metrics.descent - metrics.ascent;
        // Worked example: text "5", a line height of 14 and padding 8 give a height of 22. A dot
        // with padding 8 is 16 high.
        float height = text.isEmpty() ? padding * 2 : textHeight + padding;
        // The width is never less than the height, so the ends stay round. If "5" measures 7px,
        // the width is max(22, 7 + 16) = 23. A dot is square, which makes it a circle.
        float width = text.isEmpty() ? height : Math.max(height, textPaint.measureText(text) + padding * 2);
        // Only the horizontal part needs resolving: START/END become LEFT/RIGHT for the current
        // layout direction.
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Any horizontal value other than LEFT or CENTER_HORIZONTAL, including none, anchors the
        // badge to the right edge. With a width of 100, a badge 23 wide and an offset of 4, left
        // is 73.
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2 : getWidth() - width - offsetX;
        // Any vertical value other than BOTTOM or CENTER_VERTICAL anchors the badge to the top,
        // shifted down by offsetY.
        float top = vertical == Gravity.BOTTOM ? getHeight() - height - offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2 : offsetY;
        badgeRect.set(left, top, left + width, top + height);
        // A corner radius of half the height turns the short ends into semicircles.
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        if (stroked) {
            // The stroke is drawn after the fill so it stays visible. A stroke is centered on the
            // rectangle's edge, so half its width falls outside the pill.
            canvas.drawRoundRect(badgeRect, height / 2, height / 2, strokePaint);
        }
        if (!text.isEmpty()) {
            // Subtracting the mean of ascent and descent centers the glyph box vertically. With
            // ascent -11 and descent 3, the baseline is centerY + 4.
            canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
