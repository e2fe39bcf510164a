/*
 * Dialog that lists video qualities and reports the tapped index to a listener. setTypes must run
 * before show, since it inflates the layout, sets the content view, binds an ArrayAdapter over the
 * list and sizes the window. Tapping an item dismisses the dialog and then passes that item's
 * position to the listener.
 */
package com.peltebex.weddinglightning.homepage.fragment.homefragmentimpl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.weddinglightning.R;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

    private List<VideoType> types;

    private Context context;

    private TypeSelectedListener typeListener;

    private ListView listView = null;

    private ArrayAdapter<VideoType> adapter = null;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.ViewDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTypes(List<VideoType> types, TypeSelectedListener typeSelectedListener) {
        typeListener = typeSelectedListener;
        this.types = types;

        View mLinearLayout = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog, null);
        listView = (ListView) mLinearLayout.findViewById(R.id.switch_dialog_list);
        setContentView(mLinearLayout);

        // ArrayAdapter draws each item from its toString text and uses the list as passed.
        adapter = new ArrayAdapter<VideoType>(this.context, R.layout.switch_video_dialog_item, types);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is 80% of the screen width, truncated: a 1080-pixel screen gives 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);

    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Dismisses first, then reports; the position is the index into the list given to
            // setTypes.
            dismiss();
            typeListener.onTypeSelected(i);
        }
    }

    public interface TypeSelectedListener {

        void onTypeSelected(int index);
    }
}
