// Stand-in for the Tencent IM demo UI's title bar (not served here): a title, and on its right an
// image or a text (the layout's moreText) that the screen gives an action.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TemplateTitle extends LinearLayout {
    private final TextView title;
    private final ImageView moreImg;
    private final TextView moreText;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreImg = new ImageView(context);
        moreImg.setVisibility(GONE);
        addView(moreImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        moreText = new TextView(context);
        // The layout's app:moreText words the action; "More" without it.
        int moreTextAttr = getResources().getIdentifier("moreText", "attr", context.getPackageName());
        TypedArray given = context.obtainStyledAttributes(attrs, new int[]{moreTextAttr});
        moreText.setText(given.hasValue(0) ? given.getText(0) : "More");
        given.recycle();
        moreText.setVisibility(GONE);
        addView(moreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMoreImg(int resId) {
        moreImg.setImageResource(resId);
        moreImg.setVisibility(VISIBLE);
    }

    public void setMoreImgAction(View.OnClickListener listener) {
        moreImg.setOnClickListener(listener);
    }

    public void setMoreTextAction(View.OnClickListener listener) {
        moreText.setOnClickListener(listener);
        moreText.setVisibility(VISIBLE);
    }
}
