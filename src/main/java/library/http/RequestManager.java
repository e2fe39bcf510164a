/*
 * Builds, signs and sends the app's HTTP requests through one shared OkHttpClient, and cancels
 * them by tag. Every public request method funnels into sendRequest. sendRequest checks
 * connectivity and login, sets the common headers from state loaded in the constructor (token,
 * user agent, region, visitor) and hands off to a per-method builder. Each builder collects the
 * URL part, the sign-map entries, the form parameters and the request time, and computeSign turns
 * them into the signature header. The built call is enqueued with a ResponseCallback that carries
 * a cache key derived from the final URL and, for GET only, the caller's cache mode.
 */
package library.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.log.Logger;
import com.peltebex.app.R;
import com.peltebex.app.util.ChannelUtil;
import com.peltebex.hlfeiyulib.encode.PelteBexFeiyuCRMCode;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.config.AddressPrefs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import library.common.util.AppVersionUtil;
import library.common.net.NetworkUtil;
import library.http.callback.RequestCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestManager {
    //公共header
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_HALO_TIME = "Http-Request-Halo-Time";
    private static final String HEADER_REGION = "X-Halo-Region";
    private static final String HEADER_HALO_SIGN = "Http-Request-Halo-Sign";
    private static final String HEADER_APP = "X-Halo-App";
    private static final String HEADER_SOURCE = "X-Halo-Source";
    private static final String HEADER_VISITOR = "X-Halo-Visitor";
    //公共header值
    private static final String CRM_CLIENT_APP = "crm-client";
    private static final String BEARER_PREFIX = "Bearer ";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-constructed
     * instance.
     */
    private static volatile RequestManager instance;
    private OkHttpClient okHttpClient;
    //请求公共信息
    private Context context;
    /**
     * Static and shared by every request: it feeds the default Authorization header and the user
     * part of cache keys.
     */
    private static String accessToken;
    private String locationCode = "";
    private String sourceCode = "YOUR_SOURCE_CODE";
    private String visitorId = "";
    private String userAgent;

    //系统信息
    private RequestManager(Context context) {
        // Runs once, from getInstance, and always receives the application context, so the
        // singleton does not keep the caller's Context alive.
        this.context = context;
        //初始化OKHTTPClient
        okHttpClient = new OkHttpClient.Builder().connectTimeout(16, TimeUnit.SECONDS)
                .writeTimeout(16, TimeUnit.SECONDS).readTimeout(16, TimeUnit.SECONDS).addInterceptor(new LoggingInterceptor()).build();

        // Token, region and visitor are read only once, here; later changes reach requests only
        // through setAccessToken, setLocationCode and setVisitorId.
        accessToken = LoginSession.getToken();
        // Format is appclient/android/<version>;<system http.agent>;<brand>|<product>|<channel
        // meta-data>, fixed for the life of the process.
        userAgent = "appclient/android/" + AppVersionUtil.getVersionName(context)
                + ";"
                + System.getProperty("http.agent")
                + ";"
                + Build.BRAND
                + "|"
                + Build.PRODUCT
                + "|"
                + ChannelUtil.getMetaData(context, "UMENG_CHANNEL");

        locationCode = AddressPrefs.getAddressValue("hladcode");
        // A null visitor leaves the id empty, and the visitor header is then still sent, with an
        // empty value.
        visitorId = VisitorCache.getVisitor() != null ? VisitorCache.getVisitor().visitor_id : "";
    }

    /**
     * 间接开放给外部调节accessToken
     *
     * @param accessToken 访问令牌
     */
    public void setAccessToken(String accessToken) {
        // The field is static, so this changes the token used by every later request's
        // Authorization header and cache key.
        this.accessToken = accessToken;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    /**
     * 通过 MD5 及 PelteBexFeiyuCRMCode 对参数生成签名
     *
     * @param namePairs 参与签名的键值对，按 key 排序后拼接 value
     */
    public String computeSign(List<RequestManager.NameValuePair> namePairs) {
        // Pairs (b,"2"), (a,"1") and (time,"100") sort to a, b, time and concatenate to "12100".
        // That string is form-URL-encoded, MD5-hashed into 32 lowercase hex characters, and the
        // hash is passed through the shared encoder singleton.
        String tempStr = "";
        RequestManager.NameValuePair[] array = new RequestManager.NameValuePair[namePairs.size()];
        String[] tempSort = new String[namePairs.size()];
        for (int i = 0; i < namePairs.size(); i++) {
            tempSort[i] = namePairs.get(i).name;
        }
        // Only the names are sorted and the values are matched back below, so the signature
        // depends on name order, not insertion order.
        Arrays.sort(tempSort);


        // Each sorted name takes the last pair carrying that name, so with duplicate names every
        // slot for that name holds the same pair's value.
        for (int i = 0; i < tempSort.length; i++) {
            for (int j = 0; j < namePairs.size(); j++) {
                if (namePairs.get(j).name.equals(tempSort[i])) {
                    array[i] = namePairs.get(j);
                }
            }
        }


        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < namePairs.size(); i++) {
            // Only values are signed, joined with no separator; names affect the result only
            // through the order they impose.
            sb.append(array[i].value);
        }
        tempStr = sb.toString();


        try {
            // Spaces become '+', while letters, digits, '-', '_', '.' and '%' pass through; other
            // characters become %XY bytes. If encoding throws, the raw string is hashed instead.
            tempStr = UrlEncoder.encode(tempStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String localMD5 = "";
        if (!TextUtils.isEmpty(tempStr)) {
            localMD5 = md5(tempStr);

        }

        return PelteBexFeiyuCRMCode.getInstance().encode(localMD5);
    }

    /**
     * Non-static inner class, so code outside RequestManager needs an enclosing instance to create
     * one.
     */
    public class NameValuePair {
        public String name;
        public String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * GET variant. Form parameters have no body to travel in, so they are appended to the URL as a
     * query string and also signed. For url "/x", URL part "/7" and form a=1, b=2, the result map
     * holds "url" = "/x/7?a=1&b=2" and "sign" = computeSign over a, b and time.
     */
    private Map<String, String> buildSignedParams(String url, HLRequestParamsEntity requestParamsEntity, String time) {
        RequestBody body = null;
        if (requestParamsEntity != null) {
            body = requestParamsEntity.transmitParams();
        }
        List<RequestManager.NameValuePair> list = new ArrayList<>();
        StringBuffer newUrl = new StringBuffer(url);
        newUrl.append(requestParamsEntity.getUrlPart());//添加合并的url部分，使其参与签名
        if (requestParamsEntity.getParamsNeedSignMap() != null) {
            for (String url_key : requestParamsEntity.getParamsNeedSignMap().keySet()) {
                list.add(new RequestManager.NameValuePair(url_key, requestParamsEntity.getParamsNeedSignMap().get(url_key)));
            }
        }
        if (body != null) {
            // transmitParams must return a FormBody when not null; any other body type fails this
            // cast.
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                if (i == 0) {
                    newUrl.append("?");
                } else {
                    newUrl.append("&");
                }
                // The already percent-encoded name and value go into both the URL and the signed
                // pairs, and computeSign then encodes the joined values once more.
                newUrl.append(formBody.encodedName(i));
                newUrl.append("=");
                newUrl.append(formBody.encodedValue(i));
                list.add(new RequestManager.NameValuePair(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        // The same seconds value is also sent in the time header by sendRequest, so both must come
        // from one reading of the clock.
        list.add(new RequestManager.NameValuePair("time", time));
        Map<String, String> map = new HashMap<>();
        map.put("url", newUrl.toString());
        map.put("sign", computeSign(list));
        Logger.e("http", "\nurl:" + map.get("url") + "\nlocalSign:" + map.get("sign"));
        return map;
    }

    /**
     * Body variant for POST, PATCH, PUT and DELETE. The signing is the same as in the GET variant,
     * but form parameters stay in the body, so the URL gets only the URL part. The caller passes
     * in the body it will send, so the signed body and the sent body are the same object. Unlike
     * the GET variant, getParamsNeedSignMap must not return null here.
     */
    private Map<String, String> buildSignedParamsWithBody(String url, HLRequestParamsEntity requestParamsEntity, String time, RequestBody body) {

        List<RequestManager.NameValuePair> list = new ArrayList<>();
        StringBuffer newUrl = new StringBuffer(url).append(requestParamsEntity.getUrlPart());//添加合并的url部分，使其参与签名
        for (String url_key : requestParamsEntity.getParamsNeedSignMap().keySet()) {
            list.add(new RequestManager.NameValuePair(url_key, requestParamsEntity.getParamsNeedSignMap().get(url_key)));
        }
        if (body != null) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                list.add(new RequestManager.NameValuePair(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        list.add(new RequestManager.NameValuePair("time", time));
        Map<String, String> map = new HashMap<>();
        map.put("url", newUrl.toString());
        map.put("sign", computeSign(list));
        Logger.e("http", "\nurl:" + map.get("url") + "\nlocalSign:" + map.get("sign"));
        return map;
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static RequestManager getInstance(Context context) {
        if (null == instance) {
            synchronized (RequestManager.class) {
                if (null == instance) {
                    instance = new RequestManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * OkHttp rejects a POST without a body, so transmitParams must return one for POST requests.
     */
    private Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity requestParamsEntity, Object tag, String time) {
        RequestBody body = null;
        if (requestParamsEntity != null) {
            body = requestParamsEntity.transmitParams();
        }

        Map<String, String> resultMap = buildSignedParamsWithBody(url, requestParamsEntity, time, body);

        builder.header(HEADER_HALO_SIGN, resultMap.get("sign"));
        // 将Request封装为OkHttpCall
        Request request = builder.url(resultMap.get("url")).tag(tag).post(body).build();
        return request;
    }

    private void sendRequest(final int method, final String requestTag, HLRequestParamsEntity requestParamsEntity, final String url, final int loginMode, final Class<?> dataClass, final RequestCallback callback, final Object httpTag, int cacheTag, int dataFrom) {

        // Seconds since the epoch, taken once and shared by the time header and the signature.
        String time = System.currentTimeMillis() / 1000 + "";
        // Locking on the singleton serializes header building and enqueueing, while the network
        // call itself still runs asynchronously.
        synchronized (this) {
            // Cache mode 3002 skips the connectivity check, so an offline call still goes out,
            // fails, and lets ResponseCallback.onFailure answer from cache. Any other mode ends
            // offline calls with -1001 before a request is built.
            if (cacheTag != 3002 && !NetworkUtil.isNetworkAvailable(context)) {
                callback.onRequestFailed(requestTag, -1001, null, null);
            } else if (loginMode == 4001 && TextUtils.isEmpty(LoginSession.getToken())) {
                callback.onRequestForLogin(requestTag, -1003, context.getString(R.string.no_login_tip));
            } else {
                Request request = null;
                // header() replaces earlier values of the same name, so the per-request token and
                // custom headers set below override these defaults.
                Request.Builder builder = new Request.Builder().header(HEADER_USER_AGENT, userAgent).header(HEADER_AUTHORIZATION, BEARER_PREFIX + accessToken).header(HEADER_HALO_TIME, time).header(HEADER_APP, CRM_CLIENT_APP).header(HEADER_SOURCE, sourceCode).header(HEADER_VISITOR, visitorId).header(HEADER_REGION, locationCode);
                if (!TextUtils.isEmpty(requestParamsEntity.getToken())) {
                    builder.header(HEADER_AUTHORIZATION, BEARER_PREFIX + requestParamsEntity.getToken());
                }
                if (requestParamsEntity.getParamsHead() != null) {
                    for (String header_key : requestParamsEntity.getParamsHead().keySet()) {
                        builder.header(header_key, requestParamsEntity.getParamsHead().get(header_key));
                    }
                }
                // 2001 GET, 2002 POST, 2003 PATCH, 2004 PUT, 2005 DELETE
                switch (method) {
                    case 2001:
                        request = buildGetRequest(url, builder, requestParamsEntity, httpTag, time);
                        break;
                    case 2002:
                        request = buildPostRequest(url, builder, requestParamsEntity, httpTag, time);
                        break;
                    case 2003:
                        request = buildPatchRequest(url, builder, requestParamsEntity, httpTag, time);
                        break;
                    case 2004:
                        request = buildPutRequest(url, builder, requestParamsEntity, httpTag, time);
                        break;
                    case 2005:
                        request = buildDeleteRequest(url, builder, requestParamsEntity, httpTag, time);
                        break;
                    default:
                        break;
                }
                if (request != null) {
                    // 缓存键：url 后按 dataFrom 附加地区和/或用户信息
                    StringBuffer param = new StringBuffer(request.url().toString());
                    if (dataFrom == 5001) {
                        param.append(locationCode);
                    } else if (dataFrom == 5002 && !TextUtils.isEmpty(accessToken)) {
                        param.append(accessToken);
                    } else if (dataFrom == 5003) {
                        param.append(locationCode);
                        if (!TextUtils.isEmpty(accessToken)) {
                            param.append(accessToken);
                        }
                    }
                    // Non-GET calls get cache mode 3003, which ResponseCallback neither stores nor
                    // falls back on.
                    okHttpClient.newCall(request).enqueue(new ResponseCallback(context, requestTag, dataClass, callback, method == 2001 ? cacheTag : 3003, param.toString(), requestParamsEntity));
                }
            }
        }
    }

    /**
     * Form parameters are already in the signed URL, so the GET request goes out with no body.
     */
    private Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity requestParamsEntity, Object tag, String time) {
        Map<String, String> resultMap = buildSignedParams(url, requestParamsEntity, time);
        // 将Request封装为OkHttpCall
        Request request = builder.header(HEADER_HALO_SIGN, resultMap.get("sign")).url(resultMap.get("url")).tag(tag).get().build();
        return request;
    }

    /**
     * Same shape as buildPutRequest and buildDeleteRequest; the three differ only in the OkHttp
     * verb they call.
     */
    private Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity requestParamsEntity, Object tag, String time) {
        RequestBody body = null;
        if (requestParamsEntity != null) {
            body = requestParamsEntity.transmitParams();
        }
        Map<String, String> resultMap = buildSignedParamsWithBody(url, requestParamsEntity, time, body);
        // 将Request封装为OkHttpCall
        Request request = builder.header(HEADER_HALO_SIGN, resultMap.get("sign")).url(resultMap.get("url")).tag(tag).patch(body).build();
        return request;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits: byte 0x0A gives "0a",
     * because toHexString alone would give "a".
     */
    private static String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    private Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity requestParamsEntity, Object tag, String time) {
        RequestBody body = null;
        if (requestParamsEntity != null) {
            body = requestParamsEntity.transmitParams();
        }
        Map<String, String> resultMap = buildSignedParamsWithBody(url, requestParamsEntity, time, body);
        // 将Request封装为OkHttpCall
        Request request = builder.header(HEADER_HALO_SIGN, resultMap.get("sign")).url(resultMap.get("url")).tag(tag).put(body).build();
        return request;
    }

    private Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity requestParamsEntity, Object tag, String time) {
        RequestBody body = null;
        if (requestParamsEntity != null) {
            body = requestParamsEntity.transmitParams();
        }
        Map<String, String> resultMap = buildSignedParamsWithBody(url, requestParamsEntity, time, body);
        // 将Request封装为OkHttpCall
        Request request = builder.header(HEADER_HALO_SIGN, resultMap.get("sign")).url(resultMap.get("url")).tag(tag).delete(body).build();
        return request;
    }

    /**
     * 地区+缓存
     *
     * @param method               请求方式
     * @param queryWithLoginStatus 登录要求（4001 时必须已登录）
     * @param cacheMode            缓存模式
     * @param dataFrom             缓存键附加地区和/或用户信息
     * @param requestTag
     * @param requestParamsEntity
     * @param url
     * @param dataClass
     * @param callback
     */
    public void requestWithSourceAndRetry(final int method, int queryWithLoginStatus, int cacheMode, int dataFrom, final String requestTag, HLRequestParamsEntity requestParamsEntity, final String url, final Class<?> dataClass, final RequestCallback callback) {
        // The callback supplies the OkHttp tag that cancelRequests later matches against.
        sendRequest(method, requestTag, requestParamsEntity, url, queryWithLoginStatus, dataClass, callback, callback.getHttpTag(), cacheMode, dataFrom);
    }

    /**
     * @param method              请求方式
     * @param queryWithLocationId 登录要求（4001 时必须已登录）
     * @param cacheMode           缓存模式
     * @param requestTag
     * @param requestParamsEntity
     * @param url
     * @param dataClass
     * @param callback
     */
    public void requestWithSource(final int method, int queryWithLocationId, int cacheMode, final String requestTag, HLRequestParamsEntity requestParamsEntity, final String url, final Class<?> dataClass, final RequestCallback callback) {
        // Fixed dataFrom 5004 matches no cache-key branch in sendRequest, so the cache key is the
        // bare URL.
        sendRequest(method, requestTag, requestParamsEntity, url, queryWithLocationId, dataClass, callback, callback.getHttpTag(), cacheMode, 5004);
    }

    /**
     * @param method               请求方式
     * @param queryWithLoginStatus 登录要求（4001 时必须已登录）
     * @param requestTag
     * @param requestParamsEntity
     * @param url
     * @param dataClass
     * @param callback
     */
    public void requestDefault(final int method, int queryWithLoginStatus, final String requestTag, HLRequestParamsEntity requestParamsEntity, final String url, final Class<?> dataClass, final RequestCallback callback) {
        // As cache mode, 3003 turns off both storing and cache fallback; as dataFrom it matches no
        // key branch.
        sendRequest(method, requestTag, requestParamsEntity, url, queryWithLoginStatus, dataClass, callback, callback.getHttpTag(), 3003, 3003);
    }


    /**
     * 根据标签取消请求
     */
    public void cancelRequests(Object tag) {
        // Both queued and running calls are scanned, so a call is found whichever dispatcher list
        // it is in. tag is compared with equals against the tag each builder set, and must not be
        // null.
        int cancelCount = 0;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                ++cancelCount;
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                ++cancelCount;
            }
        }
        Log.e("cancel request count:", cancelCount + "");
    }

    public void setLocationCode(String locationCode) {
        // Empty values are only logged, so the previous region stays in headers and cache keys.
        if (!TextUtils.isEmpty(locationCode)) {
            this.locationCode = locationCode;
        } else {
            Logger.e("locationCode", "locationCode为null");
        }
    }

    public boolean hasLocationCode() {
        return TextUtils.isEmpty(locationCode) ? false : true;
    }

    /**
     * 以 "background" 作为请求标签发送请求
     *
     * @param method               请求方式
     * @param queryWithLoginStatus 登录要求（4001 时必须已登录）
     * @param requestTag
     * @param requestParamsEntity
     * @param url
     * @param dataClass
     * @param callback
     */
    public void requestInBackground(final int method, int queryWithLoginStatus, final String requestTag, HLRequestParamsEntity requestParamsEntity, final String url, final Class<?> dataClass, final RequestCallback callback) {
        // The fixed tag "background" lets cancelRequests("background") cancel all such calls at
        // once.
        sendRequest(method, requestTag, requestParamsEntity, url, queryWithLoginStatus, dataClass, callback, "background", 3003, 3003);
    }
}
