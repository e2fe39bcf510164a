/*
 * Compose step for the table count. The host sets a description and the hall's largest table
 * count, the minus and plus buttons move the count between 1 and that limit, and next reports the
 * count to the host activity. The text and limit may arrive before or after the view exists, and
 * showTableInfo redraws both from the fields.
 */
package com.peltebex.weddinglightning.wedding.fragment;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.wedding.ComposeCallback;
import com.peltebex.weddinglightning.wedding.WeddingComposeActivity;

/**
 * 婚礼自由搭配 选择桌数：1 桌到所选婚礼厅的最大桌数
 */
public class InfoFragment extends BaseFragment {

    private TextView tableInfoText;
    private TextView numText;
    private String tableInfo = "";
    /**
     * Defaults of 1 keep the count within range and the buttons inert before setTableInfo is
     * called.
     */
    private int maxNum = 1;
    private int selectedNum = 1;

    /**
     * May come before the page is shown; the text and the limit are shown once the page is
     * created. The count starts at the hall's largest.
     */
    public void setTableInfo(String tableInfo, int maxNum) {
        this.tableInfo = tableInfo;
        this.maxNum = maxNum;
        // The count starts at the limit, so maxNum 30 shows "30桌" and plus does nothing until
        // minus is pressed.
        selectedNum = maxNum;
        // numText is set only in initView, so null here means the view is not built yet and
        // initView will show the stored values.
        if (numText != null) {
            showTableInfo();
        }
    }

    /**
     * Needs both text views; it is called only after initView has found them.
     */
    private void showTableInfo() {
        tableInfoText.setText(tableInfo);
        numText.setText(selectedNum + "桌");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose_info;
    }

    @Override
    public void initView() {
        super.initView();
        tableInfoText = (TextView) getView().findViewById(R.id.tv_table_info);
        numText = (TextView) getView().findViewById(R.id.tv_num);
        showTableInfo();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        getView().findViewById(R.id.tv_minus).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The count never goes below 1; at 1 the tap is ignored.
                if (selectedNum > 1) {
                    selectedNum--;
                    showTableInfo();
                }
            }
        });
        getView().findViewById(R.id.tv_plus).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The count stops at maxNum; with maxNum 30 and the count at 30, the tap is
                // ignored.
                if (selectedNum < maxNum) {
                    selectedNum++;
                    showTableInfo();
                }
            }
        });
        // Sends the count as shown, tagged with the number step's tag; the host activity must
        // implement ComposeCallback.
        getView().findViewById(R.id.tv_next).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((ComposeCallback) getActivity()).onNumSelected(WeddingComposeActivity.TAG_NUM, selectedNum);
            }
        });
    }
}
