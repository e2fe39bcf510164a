/*
 * Sharing base activity built on the Umeng social SDK: each channel button of a bottom-slide
 * ShareChannelDialog builds a share action for one platform (web link, image plus text, or a
 * WeChat mini-program card) and then closes the dialog. One showShareDialog reads a ShareData bean
 * and reports to the built-in shareListener. The other takes plain strings and a caller's
 * listener, but its Sina, SMS and QZone channels still use shareListener and the shareText field.
 * Its QQ channel first requests storage permission through AndPermission. The lifecycle overrides
 * pass activity results and saved state to UMShareAPI, release it on destroy, and hide the loading
 * dialog on resume once a share has started.
 */
package com.peltebex.weddinglightning.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.baserooter.dialog.ShareChannelDialog;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import library.util.ClickFilter;

/**
 * 分享页基类
 */

public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    /**
     * Set only by the ShareData version of showShareDialog; onDestroy dismisses it if present.
     */
    protected ShareChannelDialog shareDialog;
    public String shareImageUrl;
    public String shareTitle;
    public String shareSubtitle;
    public String shareText;
    public String shareCode;// 分享码
    public String shareUrl;
    public String shareWxPath;//微信小程序路径
    public String shareWxUserName;//微信小程序原始id
    public String shareWxMiniId;//微信小程序编号
    public String shareWxImage;//小程序分享图片


    /**
     * Appends shareCode as a query parameter, picking the separator by whether a query already
     * exists: "/page" becomes "/page?share_code=ABC" and "/page?id=1" becomes
     * "/page?id=1&share_code=ABC". A null shareCode is appended as the text "null", and the code
     * is not URL-encoded.
     */
    private String appendShareCode(String url) {
        if (url.contains("?")) {
            return url + "&share_code=" + shareCode;
        } else {
            return url + "?share_code=" + shareCode;
        }
    }

    /**
     * Set true when a share starts and not reset anywhere here, so after the first share every
     * onResume hides the translucent loading dialog.
     */
    public boolean isSharing = false;

    /**
     * Shows the translucent loading dialog when a share starts and hides it on result, error or
     * cancel.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isSharing = true;
            showTranLoadingDialog();
            Log.e("hahahhahah", "开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
            Log.e("hahahhahah", "分享结束");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideTranLoadingDialog();
            // String.valueOf turns a null message into the text "null", so the log call always
            // gets a string.
            Log.e("hahahhahah", String.valueOf(throwable.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
        }
    };

    /**
     * 根据分享数据创建分享对话框，微信渠道在小程序参数齐全时分享小程序
     *
     * @param shareData 分享数据
     * @return 分享对话框
     */
    public ShareChannelDialog showShareDialog(final ShareData shareData) {
        // The bean's fields are read once into finals that the channel callbacks capture, so later
        // changes to shareData's web fields do not reach them.
        final String title = shareData.h5_title;
        final String desc = shareData.h5_desc;
        final String imageUrl = shareData.h5_img;
        final String url = shareData.h5_url;
        shareDialog = new ShareChannelDialog(HaloBaseShareActivity.this, desc, R.layout.dialog_collect_share, new ShareChannelDialog.ShareChannelListener() {
            @Override
            public void onShareFriends(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                // Appending "" turns a null title into the text "null" instead of passing null to
                // the SDK.
                web.setTitle(title + "");
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withText(desc).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareWechat(ShareChannelDialog dialog) {
                // A mini-program card is sent only when all five miniapp fields are non-empty; if
                // any one is missing, the WeChat channel falls back to the same web link the other
                // channels send.
                if (!TextUtils.isEmpty(shareData.miniapp_webpage_url)
                        && !TextUtils.isEmpty(shareData.miniapp_user_name)
                        && !TextUtils.isEmpty(shareData.miniapp_path)
                        && !TextUtils.isEmpty(shareData.miniapp_hd_image_data)
                        && !TextUtils.isEmpty(shareData.miniapp_title)) {
                    UMMin min = new UMMin(shareData.miniapp_webpage_url);
                    //兼容低版本的网页链接
                    min.setThumb(new UMImage(HaloBaseShareActivity.this, shareData.miniapp_hd_image_data));
                    // 小程序消息封面图片
                    min.setTitle(shareData.miniapp_title);
                    // 小程序消息title
                    min.setDescription(desc + "");
                    // 小程序消息描述
                    min.setPath(shareData.miniapp_path);
                    // 小程序页面路径
                    min.setUserName(shareData.miniapp_user_name);
                    // 微信小程序原始id
                    new ShareAction(HaloBaseShareActivity.this).withMedia(min).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();
                    dialog.dismissDialog();
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                    web.setTitle(title + "");
                    web.setDescription(desc + "");
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).withText(desc).withMedia(web).share();
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onShareCollection(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(shareListener).withText(desc).withMedia(web).share();
                // Dismisses through the shareDialog field, which holds the most recently built
                // dialog, rather than the dialog passed to the callback.
                shareDialog.dismissDialog();
            }

            @Override
            public void onShareSina(ShareChannelDialog dialog) {
                // Sina gets plain text made of title, "-", desc and then url with no separator
                // (title "A", desc "B", url "U" gives "A-BU"), and the image is attached only when
                // imageUrl is non-empty.
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, imageUrl);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + url).withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + url).share();
                }
                dialog.dismissDialog();
            }

            @Override
            public void onShareQq(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).withText(desc).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareMessage(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener).withText(desc).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareQqCircle(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withText(desc).withMedia(web).share();
                dialog.dismissDialog();
            }
        });
        shareDialog.showCardDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        return shareDialog;
    }


    /**
     * 弹出分享对话框
     */
    public void showShareDialog(final String title, final String desc, final String imageUrl, final String url, final UMShareListener listener, final boolean isWxPathInvalid) {
        // No description is passed to this dialog, and the Friends and Collection channels send
        // the web link without extra text.
        ShareChannelDialog dialog = new ShareChannelDialog(HaloBaseShareActivity.this, null, R.layout.dialog_collect_share, new ShareChannelDialog.ShareChannelListener() {
            @Override
            public void onShareFriends(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title + "");
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareWechat(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(listener).withText(desc).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareCollection(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title + "");
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setDescription(desc + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(listener).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareSina(ShareChannelDialog dialog) {
                // Uses the shareText field instead of desc, and reports to shareListener rather
                // than the caller's listener.
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, imageUrl);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + shareText + url).withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + shareText + url).share();
                }
                dialog.dismissDialog();
            }

            @Override
            public void onShareQq(ShareChannelDialog dialog) {
                // QQ sharing goes through the permission request; the dialog stays open until
                // permission is granted.
                shareQqWithPermission(HaloBaseShareActivity.this, title, desc, imageUrl, url, listener, dialog);
            }

            @Override
            public void onShareMessage(ShareChannelDialog dialog) {
                // Description and text come from the shareText field, not the desc argument.
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(shareText + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener).withText(shareText).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareQqCircle(ShareChannelDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title + "");
                web.setDescription(shareText + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withText(shareText).withMedia(web).share();
                dialog.dismissDialog();
            }
        });
        dialog.showCardDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


    private void shareQqWithPermission(final Activity activity, final String title, final String desc, final String finalImageUrl, final String url, final UMShareListener shareListener, final ShareChannelDialog dialog) {
        // Taps that ClickFilter reports as within 1000 ms of the previous one are dropped with no
        // share and no permission request.
        if (!ClickFilter.isFastClickWithin(1000)) {//每次申请权限的时间间隔>1s
            // Asks for the storage group; PermissionResumeDialog is shown if AndPermission asks
            // for a rationale before requesting again.
            AndPermission.with(activity).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Logger.e("permission", "camera:授权拍照权限");
                            UMWeb web = new UMWeb(url);
                            web.setThumb(new UMImage(activity, finalImageUrl));
                            web.setTitle("" + title);
                            web.setDescription("" + desc);
                            // Reports to the listener parameter, which shadows the shareListener
                            // field, so the caller's listener gets the QQ result.
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener).withText(desc).withMedia(web).share();
                            dialog.dismissDialog();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            Logger.e("permission", "camera:拒绝拍照权限");
                            // Only a permanently denied permission leads to the denied dialog; an
                            // ordinary denial does nothing and leaves the share dialog open.
                            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                                PermissionDialogs.showPermissionDeniedDialog(activity, permissions);
                            }
                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs these results forwarded to finish shares and logins that return from the
        // platform apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity and closes any ShareData dialog still showing.
        UMShareAPI.get(this).release();
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSharing) {
            hideTranLoadingDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK save its state with the activity so a share in progress can resume if the
        // activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    public ImmersionBar getImmersionBar() {
        // Builds a new ImmersionBar for this activity on each call; the status bar only changes
        // once the caller applies it.
        return ImmersionBar.with(this);
    }
}
