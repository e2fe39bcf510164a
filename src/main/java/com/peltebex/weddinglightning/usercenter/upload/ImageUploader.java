/*
 * Uploads images and files to Qiniu storage and reports each result as a Handler message or
 * through the UploadCallback or SingleUploadCallback interface. The static methods build their own
 * UploadManager and use either upload_token from the login data or a token the caller passes. The
 * instance methods are reached through the getInstance singleton, share one static UploadManager
 * and read qiniu_token before each put. For batches, uploadImageList and uploadImageItems reset
 * uploadedCount, fill an insertion-ordered map from each local path to an index or an existing
 * up_path, and then call uploadOne once per file. Each completion stores the returned path and
 * raises the count; when the count equals the batch size, the map's values are delivered in input
 * order. Failures surface as MSG_FAILED messages or onFailure calls.
 */
package com.peltebex.weddinglightning.usercenter.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.util.BitmapUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.common.net.NetworkUtil;
import library.common.net.NetworkUtil;
import library.util.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛图片上传管理
 */
public class ImageUploader {
    /**
     * Value of what on messages sent to the Handler-based methods. MSG_FAILED arrives as an empty
     * message after the caller's list has been cleared. MSG_SUCCESS carries the URL list under
     * KEY_IMG_URLS_LIST, except in uploadView, which sends it without a bundle.
     */
    public static final int MSG_FAILED = 0x2001;
    public static final int MSG_SUCCESS = 0x2002;
    /**
     * The bundle holds the whole accumulated list, not only the newest URL. After two successful
     * uploadBitmap calls that reuse one list, the second message carries both URLs.
     */
    public static final String KEY_IMG_URLS_LIST = "img_urls_list";
    /**
     * Read again from qiniu_token before each instance upload, so every instance method uses the
     * current token. The static methods read upload_token from the login data on each call instead.
     */
    private static String uploadToken;
    /**
     * Used only by the instance methods. It is created once in the private constructor; the static
     * methods build local managers with the same name instead of using it.
     */
    private static UploadManager uploadManager;
    /**
     * Shared by every batch on this singleton. It is reset at the start of uploadImageList and
     * uploadImageItems, and increased in uploadOne's completion callback.
     */
    private int uploadedCount = 0;

    /**
     * The JVM creates the instance when InstanceHolder is first initialized, which happens on the
     * first call here. Code that calls only the static methods never runs the constructor or its
     * login-data reads.
     */
    public static final ImageUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Timeouts are in seconds: 10 to connect and 60 for the response. The static uploadBitmap and
     * uploadImage methods build their managers with the same values.
     */
    private ImageUploader() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        uploadedCount = 0;
        // 重用uploadManager。一般情况下，只需要创建一个uploadManager对象
        uploadToken = UserLoginBean.getUserLoginData().qiniu_token;
        uploadManager = new UploadManager(config);
    }

    /**
     * Holder idiom: class initialization runs once, so instance is built exactly once without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static ImageUploader instance = new ImageUploader();
    }

    /**
     * 上传Bitmap
     *
     * @param context  上下文
     * @param module   七牛标识
     * @param ftype    图片类型
     * @param bitmap   被上传的图片Bitmap对象
     * @param urllist  图片上传完成后返回的图片地址列表
     * @param callback 图片上传完成后的异步通知Handler
     */
    public static void uploadBitmap(final Context context, String module, String ftype, Bitmap bitmap, final ArrayList<String> urllist
            , final Handler callback) {
        // Unlike uploadImage, a failed network check here also clears the caller's list and sends
        // MSG_FAILED, so the Handler always gets a reply in this case.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            clearAndNotifyFailure(urllist, callback);
            return;
        }
        // The bitmap is encoded as PNG bytes in memory and uploaded as data rather than from a
        // file.
        byte[] data = BitmapUtil.toBytes(bitmap, Bitmap.CompressFormat.PNG);

        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent runs from 0 to 1 and is scaled for the log, so 0.5 logs as 50.0%.
                Logger.e("qiniu", "imagePercent:\t" + 100 * percent + "%");
            }
        };

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                try {
                    Logger.e("qiniu", "statusCode:\t" + statusCodeToString(info.statusCode));
                    // Success needs an OK status and a non-null body. The body must contain both
                    // path and base_url, or getString throws JSONException and the catch reports
                    // failure.
                    if (info != null && info.isOK() && res != null) {
                        String imagePath = res.getString("path");
                        String imageBaseUrl = res.getString("base_url");
                        Logger.e("qiniu", "imagePath:\t\t" + imageBaseUrl + imagePath);
                        // With a null urllist, a successful upload sends no message at all, even
                        // when a callback is given.
                        if (urllist != null) {
                            // base_url and path are joined directly, with no separator added
                            // between them.
                            urllist.add(imageBaseUrl + imagePath);
                            Logger.e("qiniu", "imageSize:\t" + urllist.size() + "----");
                            if (callback != null) {
                                // obtainMessage targets callback itself, so sendMessage delivers
                                // on that Handler's thread.
                                Message msg = callback.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList(KEY_IMG_URLS_LIST, urllist);
                                msg.setData(bundle);
                                msg.what = MSG_SUCCESS;
                                callback.sendMessage(msg);
                            }
                        }
                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        // 上传失败
                        clearAndNotifyFailure(urllist, callback);
                    }
                } catch (JSONException e) {
                    Logger.e("qiniu", "七牛数据解析错误");
                    // 上传失败
                    clearAndNotifyFailure(urllist, callback);
                    e.printStackTrace();
                }
            }
        };
        // isCancelled always returns false, so once started the upload cannot be stopped through
        // this signal. The same holds in every method below that builds one.
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        // Qiniu forwards parameters whose names start with x: to the upload policy as custom
        // variables. Here they carry module and ftype.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        params.put("x:ftype", ftype);
        // The arguments are params, MIME type (null), CRC check (off), progress handler and
        // cancellation signal.
        final UploadOptions uploadOptions = new UploadOptions(params,
                null, false, upProgressHandler, upCancellationSignal);
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60).build();
        UploadManager uploadManager = new UploadManager(config);
        // This reads upload_token, not the qiniu_token that the instance methods use.
        String upload_token = UserLoginBean.getUserLoginData().upload_token;
        // With an empty token or no bytes, nothing is uploaded and no message is sent. The null
        // key leaves the stored name to the token's upload policy.
        if (!TextUtils.isEmpty(upload_token) && data != null && data.length > 0)
            uploadManager.put(data, null, upload_token, upCompletionHandler, uploadOptions);
    }

    /**
     * Uploads one file using the caller's token and a manager with default configuration. With no
     * network it shows a toast and returns without calling the callback; with an empty token
     * nothing happens.
     */
    public static void uploadFileWithToken(final Context context, String module, String filePath, String token, final SingleUploadCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }
        UploadOptions uploadOptions = null;
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        uploadOptions = new UploadOptions(params, null, false, null, null);
        UploadManager uploadManager = new UploadManager();

        if (!TextUtils.isEmpty(token))
            uploadManager.put(filePath, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            try {
                                // Success is judged by the body alone. Any non-null response is
                                // parsed, and a missing path or base_url throws into the catch.
                                if (response != null) {
                                    String base_url = response.getString("base_url");
                                    String path = response.getString("path");
                                    String smallPath = base_url + path + "-300x300";
                                    // onSuccess receives path alone: a body with base_url B and
                                    // path p yields p, not Bp.
                                    if (callback != null)
                                        callback.onSuccess(path);
                                } else {
                                    // Failure is reported for a null response and for a
                                    // response that cannot be parsed.
                                    if (callback != null)
                                        callback.onFailure();
                                    // The toast appears only for a null response. The
                                    // JSONException branch calls onFailure without showing one.
                                    ToastUtil.show(context, "头像上传失败,请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null)
                                    callback.onFailure();
                            }
                        }
                    }, uploadOptions);
    }

    /**
     * 上传头像等不需要加CDN前缀的文件
     *
     * @param filePath 要上传文件的文件路径
     */
    public static void uploadFile(final Context context, String module, String filePath, final SingleUploadCallback callback) {
        // Same flow as uploadFileWithToken, except that the token is upload_token from the login
        // data.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }
        UploadOptions uploadOptions = null;
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        uploadOptions = new UploadOptions(params, null, false, null, null);
        // uploadConfiguration sets no timeouts, so this manager uses the SDK's defaults.
        UploadManager uploadManager = new UploadManager(uploadConfiguration().build());
        String upload_token = UserLoginBean.getUserLoginData().upload_token;
        if (!TextUtils.isEmpty(upload_token))
            uploadManager.put(filePath, null, upload_token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            try {
                                if (response != null) {
                                    String base_url = response.getString("base_url");
                                    String path = response.getString("path");
                                    String smallPath = base_url + path + "-300x300";
                                    // Same contract as uploadFileWithToken: the callback receives
                                    // path without base_url, and a parse error calls onFailure.
                                    if (callback != null)
                                        callback.onSuccess(path);
                                } else {
                                    if (callback != null)
                                        callback.onFailure();
                                    ToastUtil.show(context, "头像上传失败,请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null)
                                    callback.onFailure();
                            }
                        }
                    }, uploadOptions);
    }

    /**
     * The storage service's upload host: the system property peltebex.upload.host (such as a
     * stand-in of the service on this machine), else the one the SDK finds for the token. The card
     * editor's uploads start from these settings too.
     */
    public static Configuration.Builder uploadConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        String host = System.getProperty("peltebex.upload.host");
        if (!TextUtils.isEmpty(host)) {
            // A FixedZone built from a single-entry host array sends every upload to that host,
            // and useHttps(false) makes the requests plain HTTP.
            builder.zone(new FixedZone(new String[]{host})).useHttps(false);
        }
        // Returns the builder unbuilt, so callers can add timeouts or other settings before
        // build().
        return builder;
    }

    /**
     * 上传图片
     *
     * @param context  上下文
     * @param module   七牛标识
     * @param filePath 被上传的图片文件的地址
     * @param urllist  图片上传完成后返回的图片地址列表
     * @param handler  图片上传完成后的异步通知Handler
     */
    public static void uploadImage(Context context, String module, String filePath, final ArrayList<String> urllist, final Handler handler) {
        // Unlike uploadBitmap, a failed network check only shows a toast and returns, leaving
        // urllist untouched and sending no message.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }
        // Progress is ignored for this upload.
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        };

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                try {
                    Logger.e("qiniu", "statusCode:\t" + statusCodeToString(info.statusCode));
                    if (info != null && info.isOK() && res != null) {
                        String imagePath = res.getString("path");
                        String imageBaseUrl = res.getString("base_url");
                        Logger.e("qiniu", "imagePath:\t\t" + res.toString());
                        // Callers must pass a non-null urllist and handler: the success branch
                        // uses both directly, while the failure branch accepts nulls through
                        // resetAndNotifyFailure.
                        urllist.add(imageBaseUrl + imagePath);


                        Message msg = handler.obtainMessage();

                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList(KEY_IMG_URLS_LIST, urllist);
                        msg.setData(bundle);

                        msg.what = MSG_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        // 上传失败
                        resetAndNotifyFailure(urllist, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("qiniu", "七牛数据解析错误");
                    // 上传失败
                    resetAndNotifyFailure(urllist, handler);
                }
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params,
                null, false, upProgressHandler, upCancellationSignal);
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60).build();
        UploadManager uploadManager = new UploadManager(config);
        String upload_token = UserLoginBean.getUserLoginData().upload_token;
        // With an empty upload_token, nothing is uploaded and no message is sent.
        if (!TextUtils.isEmpty(upload_token))
            uploadManager.put(filePath, null, upload_token, upCompletionHandler, uploadOptions);
    }

    /**
     * 辅助传入的图片上传到七牛的方法
     */
    private void uploadOne(String module, final int total, final String key, final Map<String, String> indexMap, final UploadCallback callback) {
        // Starts one put for the file at key on the shared manager. total is the number of files
        // this batch uploads, and indexMap is shared by all puts of the batch, so the completions
        // meet through it and through uploadedCount.
        Logger.e("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key1, double percent) {
                String s = "upProgress:第" + indexMap.get(key) + "张上传进度：" + 100 * percent + "%";
            }
        };

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key2, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                try {
                    Logger.e("qiniu", "statusCode:\t" + statusCodeToString(info.statusCode));
                    Logger.e("currentThread", "currentThread:complete:\t" + Thread.currentThread().getName());
                    // Success needs an OK status and a body containing path, base_url and id. If
                    // any of these keys is missing, getString throws and onFailure runs instead.
                    if (info != null && info.isOK() && res != null) {
                        String imagePath = res.getString("path");
                        String imageBaseUrl = res.getString("base_url");
                        String imageId = res.getString("id");
                        // Replaces the index or up_path placeholder for this file with the
                        // returned path. The map keeps its keys in insertion order, so the result
                        // order does not depend on which put finishes first.
                        indexMap.put(key, imagePath);
                        // A file counts as uploaded when its completion arrives with its path.
                        uploadedCount++;
                        // The count is sent as text: in a batch of three files, the calls carry 1,
                        // 2 and 3 in completion order.
                        if (callback != null)
                            callback.onProgress("" + uploadedCount);
                        Logger.e("qiniu", "response:\t" + res);
                        // Worked case: files a, b and c finish in the order b, c, a. The count
                        // reaches 3 at a's completion, and the urls come out as the paths of a, b
                        // and c. A failed file never raises the count, so such a batch gets
                        // onFailure but never onSuccess.
                        if (total == uploadedCount) {
                            List<String> urls = new ArrayList<>();
                            for (String url : indexMap.keySet()) {
                                urls.add(indexMap.get(url));
                            }
                            if (callback != null)
                                callback.onSuccess(urls);
                        }
                    } else {
                        // 上传失败
                        Logger.e("qiniu", "七牛返回错误");
                        // onFailure fires once per failed file, so one batch can call it several
                        // times.
                        if (callback != null)
                            callback.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure();
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure();
                }
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params,
                null, false, upProgressHandler, upCancellationSignal);
        uploadToken = UserLoginBean.getUserLoginData().qiniu_token;
        // If the manager is missing or the token is empty, the put is skipped without any
        // callback, and the batch count then cannot reach total.
        if (uploadManager != null && !TextUtils.isEmpty(uploadToken))
            uploadManager.put(key, null, uploadToken, upCompletionHandler, uploadOptions);
    }

    /**
     * Maps the SDK's negative error codes to names for the logs and returns any other code as its
     * number in text. For example, -1001 gives TimedOut, 0 gives UnknownError and 200 gives 200.
     */
    private static String statusCodeToString(int statusCode) {
        String statusText = null;
        if (statusCode == -1) {
            statusText = "NetworkError";
        } else if (statusCode == 0) {
            statusText = "UnknownError";
        } else if (statusCode == -1001) {
            statusText = "TimedOut";
        } else if (statusCode == -1003) {
            statusText = "UnknownHost";
        } else if (statusCode == -1004) {
            statusText = "CannotConnectToHost";
        } else if (statusCode == -1005) {
            statusText = "NetworkConnectionLost";
        } else {
            statusText = statusCode + "";
        }
        return statusText;
    }


    /**
     * Clears the caller's list before sending MSG_FAILED, so a list reused across uploads starts
     * empty again. Either argument may be null and is then skipped.
     */
    private static void resetAndNotifyFailure(final ArrayList<String> urllist, final Handler mHandler) {
        if (urllist != null)
            urllist.clear();
        if (mHandler != null)
            mHandler.sendEmptyMessage(MSG_FAILED);
    }

    /**
     * Only delegates, so both helpers have the same effect.
     */
    private static void clearAndNotifyFailure(ArrayList<String> urllist, Handler mHandler) {
        resetAndNotifyFailure(urllist, mHandler);
    }

    /**
     * Renders the view to a bitmap, encodes it as PNG and uploads the bytes on the shared manager
     * with qiniu_token. A null view or a failed network check returns without sending any message.
     */
    public void uploadView(final Activity activity, String module, String ftype, View view, final Handler handler) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.no_network_please_check));
            return;
        }
        if (view != null) {
            byte[] data = BitmapUtil.toBytes(BitmapUtil.fromView(view), Bitmap.CompressFormat.PNG);
            UpProgressHandler upProgressHandler = new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    Logger.e("qiniu", "imagePercent:\t" + 100 * percent + "%");
                }
            };

            UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    try {
                        Logger.e("qiniu", "statusCode:\t" + statusCodeToString(info.statusCode));
                        if (info != null && info.isOK() && res != null) {
                            String imagePath = res.getString("path");
                            String imageBaseUrl = res.getString("base_url");
                            Logger.e("qiniu", "imagePath:\t\t" + imageBaseUrl + imagePath);

                            // handler must be non-null here, while the failure calls accept null.
                            // The returned path and base_url are only logged, so the receiver
                            // learns nothing but what.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            // 上传失败
                            clearAndNotifyFailure(null, handler);
                        }
                    } catch (JSONException e) {
                        // 上传失败
                        clearAndNotifyFailure(null, handler);
                        e.printStackTrace();
                    } catch (Exception e) {
                        // 上传失败
                        clearAndNotifyFailure(null, handler);
                    }
                }
            };
            UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("x:module", module);
            params.put("x:ftype", ftype);
            UploadOptions uploadOptions = new UploadOptions(params,
                    null, false, upProgressHandler, upCancellationSignal);
            uploadToken = UserLoginBean.getUserLoginData().qiniu_token;
            if (uploadManager != null && !TextUtils.isEmpty(uploadToken))
                uploadManager.put(data, null, uploadToken, upCompletionHandler, uploadOptions);
        }
    }

    /**
     * Used by the instance methods. onStart fires before any put begins, onProgress carries a
     * count as text, and onSuccess gets returned paths without base_url (or, in uploadImageItems,
     * the existing up_path of items already on the net). onFailure may fire once per failed file.
     */
    public interface UploadCallback {
        void onStart();

        void onProgress(String index);

        void onSuccess(List<String> picUrls);

        void onFailure();
    }

    /**
     * Receives the outcome of uploadFile or uploadFileWithToken. Neither method calls it when the
     * network check fails or the token is empty.
     */
    public interface SingleUploadCallback {
        void onFailure();

        void onSuccess(String picUrl);
    }

    // Bitmap没有标识的上传
    public void uploadBitmapWithCallback(final Context context, String module, Bitmap bitmap, final UploadCallback callback) {
        // A failed network check returns before onStart, so the caller gets no callback at all.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }
        if (callback != null)
            callback.onStart();
        Logger.e("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // This reports uploadedCount, which this method never changes, so the value is
                // whatever the latest batch left.
                if (callback != null)
                    callback.onProgress("" + uploadedCount);
            }
        };

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                try {
                    Logger.e("qiniu", "statusCode:\t" + statusCodeToString(info.statusCode));
                    Logger.e("currentThread", "currentThread:complete:\t" + Thread.currentThread().getName());
                    if (info != null && info.isOK() && res != null) {
                        String imagePath = res.getString("path");
                        String imageBaseUrl = res.getString("base_url");
                        Logger.e("qiniu", "imagePath:\t\t" + imageBaseUrl + imagePath);
                        // The body must also contain id; without it getString throws and onFailure
                        // runs instead.
                        String imageId = res.getString("id");
                        List<String> urls = new ArrayList<>();
                        // onSuccess gets a one-item list holding the path without base_url.
                        urls.add(imagePath);
                        if (callback != null)
                            callback.onSuccess(urls);
                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        // 上传失败
                        if (callback != null)
                            callback.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure();
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    if (callback != null)
                        callback.onFailure();
                }
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params,
                null, false, upProgressHandler, upCancellationSignal);
        byte[] data = BitmapUtil.toBytes(bitmap, Bitmap.CompressFormat.PNG);
        // Uses the current qiniu_token from the login data. With no manager or an empty
        // token, onStart has already fired but no later callback will.
        uploadToken = UserLoginBean.getUserLoginData().qiniu_token;
        if (uploadManager != null && !TextUtils.isEmpty(uploadToken))
            uploadManager.put(data, null, uploadToken, upCompletionHandler, uploadOptions);
    }

    public void uploadImageList(final Context context, final String module, final ArrayList<String> list, final UploadCallback callback) {
        // The reset runs first, so it happens even when the network check or the empty-list check
        // then returns. Both of those returns come before onStart.
        uploadedCount = 0;
        try {
            Map<String, String> indexMap = new LinkedHashMap<>();
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
                return;
            }
            // With zero entries, as counted by ListUtils.count, the method returns without any
            // callback.
            if (ListUtils.count(list) == 0) {
                return;
            }
            if (callback != null)
                callback.onStart();
            for (int i = 0; i < list.size(); i++) {
                // Seeds each path with its position as text, so the first path maps to "0".
                // uploadOne replaces these values with the returned paths.
                indexMap.put(list.get(i), "" + i);
            }
            // All puts are started in this loop without waiting for earlier ones to finish, and
            // each is given the full list size as its total.
            for (int i = 0; i < list.size(); i++) {
                uploadOne(module, list.size(), list.get(i), indexMap, callback);
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the puts are only printed, and no onFailure is
            // sent.
            e.printStackTrace();
        }
    }

    public void uploadImageItems(final Context context, final String module, final List<ImageItem> list, final UploadCallback callback) {
        uploadedCount = 0;
        List<ImageItem> needUploadItemList = new ArrayList<>();
        try {
            Map<String, String> indexMap = new LinkedHashMap<>();
            // Unlike uploadImageList, a failed network check here only shows the toast; the method
            // then goes on.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            }
            if (ListUtils.count(list) == 0) {
                return;
            }
            if (callback != null)
                callback.onStart();
            for (int i = 0; i < list.size(); i++) {//遍历列表，分离出不需要上传的网络地址
                // Every item enters indexMap keyed by path with its up_path as the value. Items
                // already on the net keep that address in the result, while local items have it
                // replaced when their upload completes.
                indexMap.put(list.get(i).path, list.get(i).up_path);
                if (!list.get(i).isFromNet) {
                    needUploadItemList.add(list.get(i));
                }
            }

            // When every item isFromNet, onSuccess receives their up_path values at once, in list
            // order, and no put starts.
            if (ListUtils.count(needUploadItemList) == 0) {//全部是网络地址，不用上传
                List<String> urls = new ArrayList<>();
                for (String url : indexMap.keySet()) {
                    urls.add(indexMap.get(url));
                }
                if (callback != null)
                    callback.onSuccess(urls);
            } else {//都已加到indexMap里面，上传完成后统一判断
                for (int i = 0; i < needUploadItemList.size(); i++) {
                    // total counts only the uploaded items. Worked case: three items where only
                    // the middle one isFromNet, with up_path U. The first and third are uploaded
                    // with total 2, and after both complete the result is path0, U, path2.
                    uploadOne(module, needUploadItemList.size(), needUploadItemList.get(i).path, indexMap, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底层接口，指定所有实参
     */
    public void uploadRaw(UpProgressHandler upProgressHandler,
                          UpCompletionHandler upCompletionHandler,
                          UpCancellationSignal upCancellationSignal,
                          String module, String filePath) {
        // The caller supplies every handler, and only x:module is added. Any reporting therefore
        // depends on upCompletionHandler, and uploadedCount is left unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params,
                null, false, upProgressHandler, upCancellationSignal);
        // Uses the current qiniu_token from the login data. If it is empty, nothing is
        // uploaded and none of the given handlers run.
        uploadToken = UserLoginBean.getUserLoginData().qiniu_token;
        if (uploadManager != null && !TextUtils.isEmpty(uploadToken))
            //uploadToken七牛token
            uploadManager.put(filePath, null, uploadToken, upCompletionHandler, uploadOptions);
    }
}
