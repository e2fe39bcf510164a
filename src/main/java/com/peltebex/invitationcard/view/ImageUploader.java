/*
 * Uploads invitation images through the upload SDK's UploadManager and reports each result to a
 * Handler. uploadLocalImage sends a file by path; uploadCroppedBitmap cuts the view's current
 * bitmap to the bean's crop box and sends it as PNG bytes. Both build a new manager with 10s
 * connect and 60s response timeouts, send an x:module parameter and never cancel. On success the
 * URL is appended to the caller's shared list, and the whole list goes to the handler in a Bundle
 * under "img_urls_list". On failure the list is emptied and empty message 9 is sent; with an empty
 * token nothing is uploaded and no message is sent.
 */
package com.peltebex.invitationcard.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.BitmapUtil;
import com.peltebex.weddinglightning.invitationcard.bean.JsBean;
import com.peltebex.weddinglightning.view.HLTouchImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传工具类
 *
 */
public class ImageUploader {
    /**
     * The stored entry is base_url followed by path, and the success message uses what 3.
     */
    public static void uploadLocalImage(JsBean bean, String token, final ArrayList<String> imgUrlArrayList, final Handler handler) {
        final String img_path = bean.local_image_path;
        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.e("imagepercent", percent * 100 + "%");
            }
        };

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("statusCode", describeStatusCode(info.statusCode));
                    // A result counts only when info reports OK and a response body came back. A
                    // missing path or base_url throws JSONException and takes the same clearing
                    // path.
                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        String base_url = response.getString("base_url");
                        Logger.e("ResponseInfo", "" + response.toString());
                        // The URL is appended rather than replacing earlier entries, so when
                        // several uploads share one list the bundle carries every URL gathered so
                        // far.
                        imgUrlArrayList.add(base_url + path);
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_urls_list", imgUrlArrayList);
                        message.setData(bundle);
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
                        clearListOnFailure(imgUrlArrayList, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    clearListOnFailure(imgUrlArrayList, handler);
                }
            }
        };
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", "v2_invite_image");
        // The options carry the x:module parameter together with the progress logger and the
        // cancel hook, which always answers false.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, progressHandler, cancellationSignal);

        Configuration config = com.peltebex.weddinglightning.usercenter.upload.ImageUploader.uploadConfiguration()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(img_path, null, token, completionHandler, uploadOptions);
        }

    }

    public static void uploadCroppedBitmap(HLTouchImageView hlTouchImageView, JsBean bean, String token, final ArrayList<String> imgUrlArrayList, final Handler handler) {
        // The crop values come from CardLayoutHelper.addCropImageItem, in the same full-area pixel
        // space, and the cut bitmap is PNG-encoded before upload.
        Bitmap bitmap = BitmapUtil.cropBitmap(hlTouchImageView.getCurrnetBitmap(), bean.crop_left, bean.crop_top, bean.crop_width, bean.crop_height);
        byte[] bitmapByte = BitmapUtil.bitmapToByte(bitmap, Bitmap.CompressFormat.PNG);

        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.e("imagePercent", percent * 100 + "%");
            }
        };

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("statusCode", describeStatusCode(info.statusCode));
                    // Only path is stored here, without base_url, and the success message uses
                    // what 2. base_url is still read, so a response lacking it fails with a
                    // JSONException.
                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        response.getString("base_url");
                        Logger.e("ResponseInfo", "" + response.toString());
                        imgUrlArrayList.add(path);
                        Logger.e("imageSize", imgUrlArrayList.size() + "----");
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_urls_list", imgUrlArrayList);
                        message.setData(bundle);
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        clearListOnError(imgUrlArrayList, handler);
                    }
                } catch (JSONException e) {
                    clearListOnError(imgUrlArrayList, handler);
                    e.printStackTrace();
                }
            }
        };
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", "v2_invite_image");
        UploadOptions uploadOptions = new UploadOptions(params, null, false, progressHandler, cancellationSignal);

        Configuration config = com.peltebex.weddinglightning.usercenter.upload.ImageUploader.uploadConfiguration()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // 不输出token本身
        Logger.e("up_token", "up_token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // Nothing is sent when PNG encoding produced no bytes, and as with an empty token the
        // handler gets no message.
        if (!TextUtils.isEmpty(token) && bitmapByte != null && bitmapByte.length > 0) {
            uploadManager.put(bitmapByte, null, token, completionHandler, uploadOptions);
        }

    }

    /**
     * Names the listed codes -1, 0, -1001, -1003, -1004 and -1005, and returns the plain number as
     * text for any other code.
     */
    private static String describeStatusCode(int statusCode) {
        return statusCode == -1 ? "NetworkError" : (statusCode == 0 ? "UnknownError" : (statusCode == -1001 ? "TimedOut" : (statusCode == -1003 ? "UnknownHost" : (statusCode == -1004 ? "CannotConnectToHost" : (statusCode == -1005 ? "NetworkConnectionLost" : "" + statusCode)))));
    }

    /**
     * Drops every URL gathered so far, not only this upload's, then sends empty message 9;
     * clearListOnError does exactly the same.
     */
    private static void clearListOnFailure(ArrayList<String> imgUrlArrayList, Handler handler) {
        imgUrlArrayList.clear();
        handler.sendEmptyMessage(9);
    }

    private static void clearListOnError(ArrayList<String> imgUrlArrayList, Handler handler) {
        imgUrlArrayList.clear();
        handler.sendEmptyMessage(9);
    }
}
