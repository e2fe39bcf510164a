/*
 * Dialog that pages through a list of tags, one per page, starting at a chosen index, with a close
 * button. initView looks up the banner and close button and enlarges the button on tablets.
 * initData, which relies on the banner found there, sizes the dialog from the screen. It then
 * hands the tags to the banner with looping off, and each page is built by a new TagItemBinder.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.bean.PlanDetailChildItem;

import java.util.List;

import library.base.dialog.BaseDialog;
import library.util.device.DeviceUtil;

public class TagDetailDialog extends BaseDialog{
    private WeddingDetailTagConvenientBanner banner;
    private ImageView closeButton;

    private List<PlanDetailChildItem.TagsBean> tags;
    private int initialIndex;
    private LinearLayout contentLayout;

    public TagDetailDialog(Context c, int firstIndex, List<PlanDetailChildItem.TagsBean> ts) {
        super(c);

        tags = ts;
        initialIndex = firstIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tag_detail;
    }

    @Override
    protected void initView(View v) {
        banner = (WeddingDetailTagConvenientBanner) v.findViewById(R.id.tag_viewpager);
        closeButton = (ImageView) v.findViewById(R.id.image_close);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        // Tablets get the large close image in a 50 dp square; other devices keep the size from
        // the layout.
        if (DeviceUtil.isTablet(context))
        {
            closeButton.setImageResource(R.drawable.btn_wedding_big_close);

            layoutParams.width = ScreenUtil.dp2px(context, 50f);
            layoutParams.height = ScreenUtil.dp2px(context, 50f);
        }else {
            closeButton.setImageResource(R.drawable.btn_wedding_close);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    public void recreateDialog(boolean fullscreen, int gravity) {
        // Whatever is requested, the dialog is never recreated full screen; only the gravity is
        // passed through.
        super.recreateDialog(false, gravity);
    }

    @Override
    protected void initData() {
        float screenWidth = ScreenUtil.getScreenWidth(context);
        float screenHeight = ScreenUtil.getScreenHeight(context);


        int dialogWidth = (int) screenWidth * 368 / 495;
        // The cast applies to the screen size before the integer math: a 1920 px high screen gives
        // 1920 * 580 / 878 = 1268 px. The width passed to setSize is the full screen width.
        int dialogHeight = (int) screenHeight * 580 / 878;

        setSize(ScreenUtil.px2dp(context, screenWidth), ScreenUtil.px2dp(context, dialogHeight));

        banner.setCanLoop(false);
        banner.setPages(new HolderFactory() {
            @Override
            public Object createHolder() {
                return createItem();
            }

            public TagItemBinder createItem() {
                return new TagItemBinder();
            }
        }, tags);
        // initialIndex is applied after the pages are set, as an index into tags.
        banner.setcurrentitem(initialIndex);
    }
}
