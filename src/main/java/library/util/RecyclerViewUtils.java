/*
 * Scrolls a RecyclerView with a linear layout so a target position comes into view, aligning it to
 * the top when it is already on screen.
 */
package library.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {
	/**
	 * recyclerView 滚动到指定子项
	 * @param context
	 * @param view
	 * @param child
	 */
	public static void scrollToItem(Context context , RecyclerView view, int child){
		// The cast fails with ClassCastException for any other layout manager.
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
		int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
		int lastItem = linearLayoutManager.findLastVisibleItemPosition();
		if (child <= firstItem){
			view.scrollToPosition(child);
		}else if (child <= lastItem){
			// Child views are indexed from the first visible item, so with first visible 5 and
			// target 8 this reads getChildAt(3) and scrolls by its top offset to bring it to the
			// top.
			int top = view.getChildAt(child - firstItem).getTop();
			view.scrollBy(0, top);// 将可见项滚动到顶部
		}else {
			view.scrollToPosition(child);
		}
	}

	/**
	 * recyclerView 平滑滚动到指定子项
	 * @param manager
	 * @param view
	 * @param child
	 */
	public static void smoothScrollToItem(LinearLayoutManager manager ,RecyclerView view, int child)
	{
		int firstItem = manager.findFirstVisibleItemPosition();
		int lastItem = manager.findLastVisibleItemPosition();
		if (child <= firstItem) {
			view.smoothScrollToPosition(child);
		} else if (child <= lastItem) {
			int top = view.getChildAt(child - firstItem).getTop();
			view.smoothScrollBy(0, top);// 将可见项滚动到顶部
		} else {
			view.smoothScrollToPosition(child);
		}
	}
}
