/*
 * Maps RecyclerView scrolling to a section index and a visibility flag. putItem registers pairs of
 * a data index (first) and an adapter position (second); on every scroll the listener gets the
 * index of the section whose row has crossed the threshold line, measured in pixels from the top
 * of the RecyclerView, plus a visibility flag driven by an optional top or bottom marker position.
 * Callbacks fire on each onScrolled call, not only when the value changes.
 */
package com.peltebex.weddinglightning.baserooter.manager.module;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.weddinglightning.baserooter.manager.module.bean.IntPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：跟踪recyclerview的位置，当超过或者小于指定的项目的时候，调用接口
 */
public class ScrollPositionTracker {

    /**
     * Kept in insertion order, and the scan below depends on it: the last matching pair in the
     * list wins.
     */
    private List<IntPair> items = new ArrayList<>();
    private int threshold = 100;

    // 指定的顶部和底部项目位置，-1表示不跟踪
    private int topPosition = -1;
    private int bottomPosition = -1;

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * 如果已经存在对应的项目，则更新其位置
     *
     * @param first  回调返回的数据项目序号
     * @param second 对应item在列表中的位置
     */
    public void putItem(int first, int second) {
        // Matches on first only, so repeating a data index moves it to a new adapter position
        // instead of adding a duplicate.
        for (IntPair intPair : items) {
            if (intPair.first == first) {
                intPair.second = second;
                return;
            }
        }
        items.add(new IntPair(first, second));
    }

    /**
     * 给recyclerview添加监听对象
     * 只要recyclerview发生滚动，将会回调listener
     */
    public void attach(RecyclerView rv, final ScrollPositionListener listener) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                IntPair highestPair = null;
                //首先查找那些已经小于指定高度了
                for (int i = 0; i < items.size(); i++) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(items.get(i).second);
                    if (view == null) continue;
                    if (view.getTop() <= threshold) {
                        highestPair = items.get(i);
                    }
                }

                //如果全部没有小于指定高度，则查找大于指定高度的选中
                if (highestPair == null) {
                    for (int i = 0; i < items.size(); i++) {
                        View view = recyclerView.getLayoutManager().findViewByPosition(items.get(i).second);
                        if (view == null) continue;
                        if (view.getTop() > threshold) {
                            highestPair = items.get(i);
                            break;
                        }
                    }
                }

                if (highestPair != null) {
                    //该项目顶部不超过指定高度时返回其序号，否则返回前一个序号
                    int highestPosition = recyclerView.getLayoutManager().findViewByPosition(highestPair.second).getTop() <= threshold ? highestPair.first : highestPair.first - 1;
                    listener.onPositionChanged(highestPosition);
                }

                //检查topPosition

                if (topPosition != -1) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(topPosition);
                    if (view != null) {
                        if (view.getTop() <= threshold) {
                            listener.onVisibilityChanged(true);
                        } else {
                            listener.onVisibilityChanged(false);
                        }
                    }
                }

                //检查bottomPosition
                if (bottomPosition != -1) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(bottomPosition);
                    if (view != null) {
                        if (view.getTop() <= threshold) {
                            listener.onVisibilityChanged(false);
                        } else {
                            listener.onVisibilityChanged(true);
                        }
                    }
                }
            }
        });
    }

    public void clearItems() {
        this.items.clear();
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    public void setBottomPosition(int bottomPosition) {
        this.bottomPosition = bottomPosition;
    }

    public interface ScrollPositionListener {
        /**
         * @param position 当前项目的序号
         */
        void onPositionChanged(int position);

        void onVisibilityChanged(boolean b);
    }
}
