/*
 * Screenshot share dialog: it shows a captured bitmap and offers two buttons that share an image
 * file to the WEIXIN and WEIXIN_CIRCLE platforms through the Umeng ShareAction API. initView
 * stores the views, and onShown, which relies on them, sizes the preview, fills it with the bitmap
 * and wires the clicks. A tap outside the preview dismisses the dialog, and a successful start of
 * either share also dismisses it.
 */
package com.peltebex.weddinglightning.baserooter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import library.base.dialog.BaseDialog2;
import library.common.util.ScaleUtil;

public class ShotShareDialog extends BaseDialog2 {
    private ImageView shotView;
    private LinearLayout wechatButton;
    private LinearLayout friendsButton;
    /**
     * Only displayed; the share buttons send the file at imagePath, not this bitmap.
     */
    private Bitmap bitmap;
    private Context context;
    /**
     * When null or empty, both share buttons do nothing and the dialog stays open.
     */
    private String imagePath;
    /**
     * Set as the callback of each ShareAction started here, so it receives each share's result.
     */
    UMShareListener shareListener;

    public ShotShareDialog(Activity context, int mTheme, Bitmap bitmap, String shareImagePath, UMShareListener shareListener) {
        super(context, mTheme);
        this.context = context;
        this.bitmap = bitmap;
        this.imagePath = shareImagePath;
        this.shareListener=shareListener;
    }

    @Override
    protected void onShown() {
        // The preview's parent must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shotView.getLayoutParams();
        // The three candidate heights passed to ScaleUtil.fitHeight are: screen width, screen
        // height minus the status bar and a 48dp bar, and width minus 140dp. For example, at
        // 1080px wide and 3x density, tempHeight is 1080 - 420 = 660.
        int shotHeight = ScreenUtil.getScreenWidth(context);
        int defaultHeight = ScreenUtil.getScreenHeight(context)
                - ScreenUtil.getStatusBarHeight(context) - ScreenUtil.dp2px(context, 48);
        int tempHeight = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 140);
        // Only the height is changed; the width stays as the layout defines it.
        layoutParams.height =ScaleUtil.fitHeight(shotHeight,defaultHeight,tempHeight);
        shotView.setLayoutParams(layoutParams);
        shotView.setImageBitmap(bitmap);
        wechatButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(imagePath)) {
                            UMImage image = new UMImage(context, imagePath);
                            // The cast holds because the constructor takes an Activity. The dialog
                            // is dismissed right after share() is called, without waiting for the
                            // result.
                            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                                    .withMedia(image).share();
                            dismiss();
                        }

                    }
                });
        friendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(imagePath)) {
                    UMImage image = new UMImage(context, imagePath);
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withMedia(image).share();
                    dismiss();
                }

            }
        });
        // swallow clicks on the screenshot so they don't reach the root view
        shotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // rootView comes from initView, so onShown must not run before it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    View rootView;
    @Override
    protected void initView(View view) {
        // Kept so onShown can make a tap anywhere on the dialog dismiss it.
        rootView=view;
        shotView = (ImageView) view.findViewById(R.id.iv_shot);
        wechatButton = (LinearLayout) view.findViewById(R.id.share_wei_chat);
        friendsButton = (LinearLayout) view.findViewById(R.id.share_wei_friends);
    }
}
