/*
 * Receives OkHttp's result for one enqueued request, parses the JSON into the caller's data class
 * and reports to a RequestCallback on the thread whose Looper created it. The OkHttp callbacks
 * never call the RequestCallback directly: onResponse, onFailure and their helpers post Messages
 * to the Handler, which maps each message type to a success, login, failure or timeout callback.
 * With cache mode 3001 or 3002, each body read is stored under the cache key, and with 3002 a
 * failed call is answered from that stored body. A body whose result code marks an expired login
 * triggers logout and a login callback instead of success.
 */
package library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peltebex.app.R;
import com.peltebex.weddinglightning.PelteBexApplication;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import library.base.bean.BaseHaloBean;
import library.http.callback.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback {
    /**
     * Compared against iRet; only the exact string "-1" counts as expired.
     */
    private static final String RESULT_LOGIN_EXPIRED = "-1";
    private static final int MSG_CACHE_HIT = 7;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_LOGIN_EXPIRED = 2;
    private static final int MSG_FAILED = 3;
    private static final int MSG_TIMEOUT = 4;

    public Object tag;
    /**
     * Both defaults are replaced by the constructor.
     */
    private int cacheMode = 3003;
    private String cacheKey = "5004";

    private Context context;
    private String requestTag;

    private Gson gson;
    private Class<?> dataClass;
    private RequestCallback callback;
    private HLRequestParamsEntity requestParams;

    /**
     * new Handler() binds to the Looper of the constructing thread, which is the caller of
     * sendRequest; building one on a thread without a Looper throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    if (callback != null) {
                        // For MSG_SUCCESS, msg.obj is always a BaseHaloBean, set by onResponse or
                        // by the cache path in onFailure.
                        callback.onRequestSuccess(requestTag, 200, PelteBexApplication.getInstance().getString(R.string.request_success), (BaseHaloBean) msg.obj);
                    }
                    break;
                case MSG_LOGIN_EXPIRED:
                    if (callback != null) {
                        Logger.e("http", "登录过期、登录超时" + msg.obj);
                        callback.onRequestForLogin(requestTag, -1003, msg.obj.toString());
                    }
                    break;
                case MSG_FAILED:
                    if (null != callback) {
                        Logger.e("http", "请求失败:" + (String) msg.obj);
                        callback.onRequestFailed(requestTag, msg.arg1, (String) msg.obj, null);
                    }
                    break;
                case MSG_TIMEOUT:
                    if (null != callback) {
                        Logger.e("http", "连接超时，请重试" + msg.obj);
                        // Timeouts always report code -1002 with fixed text; msg.obj carries
                        // nothing.
                        callback.onRequestFailed(requestTag, -1002, "连接超时，请重试", null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ResponseCallback(Context context, String requestTag, Class<?> dataClass, RequestCallback callback, int cacheMode, String cacheMark, HLRequestParamsEntity requestParams) {
        this.context = context;
        this.requestTag = requestTag;
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        this.dataClass = dataClass;
        this.callback = callback;
        this.cacheKey = cacheMark;
        this.cacheMode = cacheMode;
        this.requestParams = requestParams;
    }

    /**
     * Timeouts get MSG_TIMEOUT. Closed sockets and cancellations, matched by exact message text,
     * are only logged, so cancelled calls send no callback. Everything else goes through
     * sendFailureMessage, and a null exception does nothing.
     */
    private void handleFailure(IOException e) {
        if (null != e) {
            if (e instanceof SocketTimeoutException) {
                Logger.e("http", "\n链接超时错误信息:" + e.getMessage() + "\n链接异常类型：" + e.getCause());
                handler.sendEmptyMessage(MSG_TIMEOUT);
            } else if ("Socket closed".equals(e.getMessage()) || "Canceled".equals(e.getMessage()) || "stream was reset: CANCEL".equals(e.getMessage())) {
                Logger.e("http", "\n链接错误信息:" + e.getMessage() + "\n链接异常类型：" + e.getCause());
            } else {
                sendFailureMessage(e);
            }
        }
    }

    /**
     * Returns true after posting MSG_LOGIN_EXPIRED so callers skip the success path; callers
     * perform the logout themselves.
     */
    private boolean handleLoginExpired(BaseHaloBean baseBean) {
        if (baseBean != null) {
            String loginCode = baseBean.iRet;
            if (!TextUtils.isEmpty(loginCode) && RESULT_LOGIN_EXPIRED.equals(loginCode)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_LOGIN_EXPIRED;
                msg.obj = "登录过期，请重新登录";
                handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }

    private void sendFailureMessage(IOException e) {
        if (null != e) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_FAILED;
            // The code is -6404 when there is no cause or the cause has no message; otherwise it
            // is the cause message's hashCode, so equal messages give equal codes.
            msg.arg1 = e.getCause() == null ? -6404 : e.getCause().getMessage() == null ? -6404 : e.getCause().getMessage().hashCode();
            if (e instanceof UnknownHostException) {
                msg.obj = "暂无网络，检查网络!";
            } else {
                msg.obj = String.valueOf(e.getCause() == null ? -6404 : e.getCause().getMessage() == null ? -6404 : e.getCause().getMessage());
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Logger.e("http", "请求错误信息：" + e.getMessage() + "\n缓存类型：" + cacheMode + "\n错误异常类型：" + e.toString());
        // Only mode 3002 falls back to the cache; a missing or empty entry drops through to normal
        // failure handling.
        if (cacheMode == 3002) {
            String cacheContent = CacheStore.getInstance(context).get(cacheKey);
            if (!TextUtils.isEmpty(cacheContent)) {
                try {
                    // Class.forName on the class's own name loads it through this class's loader
                    // and throws for a null dataClass; the catches below then report the original
                    // network error.
                    Object data = gson.fromJson(cacheContent, Class.forName(dataClass.getName()));
                    if (data != null) {
                        if (data instanceof BaseHaloBean) {
                            // An expired-login body read from cache still logs out and sends no
                            // success. Otherwise the bean is tagged data_from 5006 (network
                            // results get 5005), with the request params and cache mode.
                            if (handleLoginExpired((BaseHaloBean) data)) {
                                SessionUtil.logoutOnExpired(PelteBexApplication.getInstance(), context);
                                return;
                            }
                            ((BaseHaloBean) data).data_from = 5006;
                            ((BaseHaloBean) data).requestParamsEntity = requestParams;
                            ((BaseHaloBean) data).cache_tag = cacheMode;
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_SUCCESS;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        } else {
                            Logger.e("http", "请求返回体不是BaseHaloBean的子类");
                        }
                    }
                } catch (ClassNotFoundException cnfExp) {
                    cnfExp.printStackTrace();
                    Logger.e("http", requestTag + ":" + "ClassNotFoundException" + "(" + cnfExp.getMessage() + ")");
                    handleFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logger.e("http", requestTag + ":" + "Exception" + "(" + e1.getMessage() + ")");
                    handleFailure(e);
                }
                // Once cached content exists, a parse failure is logged and the network error is
                // reported instead.
                return;
            }
        }
        handleFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // string() reads the body and closes it; the body can be read only once, so the same
            // string is both cached and parsed.
            String jsonContent = response.body().string();
            try {
                //是否缓存
                if (cacheMode == 3002 || cacheMode == 3001) {
                    // Raw JSON is stored before parsing with a 604800-second lifetime, so bodies
                    // that later fail to parse or report an expired login are cached too. A cache
                    // error is logged and parsing continues.
                    CacheStore.getInstance(context).put(cacheKey, jsonContent, 604800);//604800s:7days
                }
            } catch (Exception e) {
                Logger.e("http", requestTag + ":" + "Exception" + "(" + e.getMessage() + ")");
                e.printStackTrace();
            }
            Object data = gson.fromJson(jsonContent, Class.forName(dataClass.getName()));
            // Gson returns null for an empty body, and a result that is not a BaseHaloBean is only
            // logged; in both cases no callback fires.
            if (data != null) {
                if (data instanceof BaseHaloBean) {
                    if (handleLoginExpired((BaseHaloBean) data)) {
                        SessionUtil.logoutOnExpired(PelteBexApplication.getInstance(), context);
                    } else {
                        ((BaseHaloBean) data).data_from = 5005;
                        ((BaseHaloBean) data).requestParamsEntity = requestParams;
                        ((BaseHaloBean) data).cache_tag = cacheMode;
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SUCCESS;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                } else {
                    Logger.e("http", "请求返回体不是BaseHaloBean的子类");
                }
            }

        } catch (ClassNotFoundException cnfExp) {
            // A missing class bypasses handleFailure's triage and always reports MSG_FAILED, with
            // the ClassNotFoundException as the cause.
            cnfExp.printStackTrace();
            Logger.e("http", requestTag + ":" + "ClassNotFoundException" + "(" + cnfExp.getMessage() + ")");
            sendFailureMessage(new IOException(cnfExp));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("http", requestTag + ":" + "Exception" + "(" + e.getMessage() + ")");
            // Other errors, such as parse errors or an IOException while reading, are wrapped as
            // IOException so that timeouts and cancellations are still recognized.
            handleFailure(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }
}
