// Stand-in for lzy imagepicker's FolderPopupWindow: the list of image folders popped up above the
// picker's bottom bar; a tap outside the list closes it.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class FolderPopupWindow extends PopupWindow {
    public interface OnFolderItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final ListView listView;
    private final FrameLayout root;
    private OnFolderItemClickListener listener;

    public FolderPopupWindow(Context context, BaseAdapter adapter) {
        super(context);
        root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes at once, while the library's popup plays an exit animation
                // before it closes.
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnFolderItemClickListener(OnFolderItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /** Leaves that many pixels free at the bottom of the screen (for the bar under the grid). */
    public void setBottomHeight(int bottomHeight) {
        root.setPadding(0, 0, 0, bottomHeight);
        int screen = root.getResources().getDisplayMetrics().heightPixels;
        listView.getLayoutParams().height = (screen - bottomHeight) * 5 / 8;
    }
}
