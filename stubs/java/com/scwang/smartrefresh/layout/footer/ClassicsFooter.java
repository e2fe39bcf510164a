// Stand-in for SmartRefreshLayout's ClassicsFooter: tells the load-more state, or that nothing more is left.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsFooter extends ClassicsView implements RefreshFooter {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(STATE_NONE);
    }

    /**
     * The style is only stored: this layout never reads it, and every footer moves with the
     * content, unlike the library, where the style changes how the footer follows the pull.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        onStateChanged(STATE_NONE);
    }

    @Override
    public void onStateChanged(int state) {
        if (noMoreData) {
            titleText.setText("没有更多数据了");
            return;
        }
        switch (state) {
            case STATE_RELEASE:
                titleText.setText("释放立即加载");
                break;
            case STATE_WORKING:
                titleText.setText("正在加载...");
                break;
            case STATE_FINISHED:
                titleText.setText("加载完成");
                break;
            default:
                titleText.setText("上拉加载更多");
        }
    }
}
