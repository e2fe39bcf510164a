/*
 * Builds, signs and sends the app's HTTP calls through a single shared OkHttp client, reporting
 * outcomes to a RequestCallback. The three public request methods and requestInBackground all
 * funnel into sendRequest. It checks connectivity and login, sets the common headers, then picks a
 * builder by request type. Each builder collects parameters into NameValuePair lists, and sign
 * sorts them, hashes them with MD5 and passes the hex through encodeCode. The token, region and
 * visitor values are read once in the constructor and afterwards change only through the setters.
 */
package library.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.app.R;
import com.peltebex.app.util.ChannelUtil;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.config.AddressPrefs;

import com.common.log.Logger;

import library.common.net.NetworkUtil;
import library.common.util.AppVersionUtil;
import library.encode.PelteBexCodeS;
import library.http.callback.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Http客户端
 */
public class HttpRequestClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed client.
     */
    private static volatile HttpRequestClient instance;
    private Context context;

    private static final String userAgentHeader = "User-Agent";
    private static final String authorizationHeader = "Authorization";
    private static final String requestTimeHeader = "Http-Request-Halo-Time";//请求时间戳，单位为秒
    private static final String signHeader = "Http-Request-Halo-Sign";//签名
    private static final String regionHeader = "X-Halo-Region";//字符串
    private static final String appHeader = "X-Halo-App";//字符串
    private static final String sourceHeader = "X-Halo-Source";
    private static final String visitorHeader = "X-Halo-Visitor";//字符串

    private static final String bearerPrefix = "Bearer ";
    private static final String appId = "wedding-app";
    /**
     * Static and read under the instance lock when headers are built; setAccessToken replaces it
     * for every later request.
     */
    private static String accessToken;
    private OkHttpClient httpClient;
    private String userAgent;
    /**
     * The initial empty value is replaced in the constructor by the stored "hladcode" address
     * value, and later only by a non-empty setLocationCode.
     */
    private String locationCode = "";
    private String sourceCode = "GYbK6j";
    private String visitorId = "";

    /**
     * Snapshots the token, user agent, region code and visitor id once; the shared client allows
     * 16 seconds for each of connect, write and read.
     */
    private HttpRequestClient(Context context) {
        this.context = context;
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(16L, TimeUnit.SECONDS)
                .writeTimeout(16L, TimeUnit.SECONDS)
                .readTimeout(16L, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor()).build();
        accessToken = LoginSession.getToken();
        userAgent = "sampleco/android/"
                + AppVersionUtil.getVersionName(context)
                + ";"
                + System.getProperty("http.agent")
                + ";"
                + Build.BRAND
                + "|"
                + Build.PRODUCT + "|"
                + ChannelUtil.getChannel(context, "UMENG_CHANNEL");

        locationCode = AddressPrefs.getAddressValue("hladcode");
        visitorId = VisitorCache.getVisitor() == null ? "" : VisitorCache.getVisitor().visitor_id;
    }

    /**
     * The context passed on the first call fixes the singleton; later calls ignore their context.
     * The application context is stored instead of the caller's context.
     */
    public static HttpRequestClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequestClient.class) {
                if (instance == null) {
                    instance = new HttpRequestClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 发送请求
     *
     * @param type      请求类型
     * @param httpTag   请求tag
     * @param params    请求参数
     * @param httpUrl   请求地址
     * @param dataClass 返回数据实体对象模板
     * @param callback  回调请求接口
     */
    private void sendRequest(int type, String httpTag, HLRequestParamsEntity params, String
            httpUrl, int needToken, Class<?> dataClass, RequestCallback callback, Object tag,
                             int urlType, int method) {
        Request.Builder request = null;
        Request result = null;
        // Seconds, not milliseconds: 12345678 ms gives "12345". The same string goes into the time
        // header and is appended last to the signed pairs, so both use one value.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        StringBuffer urls;

        // Holding the instance lock keeps the shared header fields consistent while one request is
        // built; only enqueue runs asynchronously.
        synchronized (this) {
            // urlType 3002 skips the connectivity check; otherwise an offline device gets code
            // -1001 and nothing is sent.
            if (urlType != 3002) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    callback.onRequestFailed(httpTag, -1001, null, null);
                    return;
                }
            }

            // Only needToken 4001 demands a login. The check reads the stored session token, while
            // the header below uses the cached accessToken.
            if (needToken == 4001 && TextUtils.isEmpty(LoginSession.getToken())) {
                callback.onRequestForLogin(httpTag, -1003,
                        context.getString(R.string.no_login_tip));
                return;
            }

            request = new Request.Builder().header(userAgentHeader, userAgent);
            request.header(authorizationHeader, bearerPrefix + accessToken);
            request.header(requestTimeHeader, timestamp);
            request.header(appHeader, appId);
            request.header(sourceHeader, sourceCode);
            request.header(visitorHeader, visitorId);
            request.header(regionHeader, locationCode);
            // header() replaces earlier values, so a non-empty per-request token overrides the
            // default Authorization header.
            if (!TextUtils.isEmpty(params.getToken())) {
                request.header(authorizationHeader, bearerPrefix + params.getToken());
            }

            // Caller-supplied headers are applied last and can override any of the standard
            // headers set above.
            if (params.getParamsHead() != null) {
                for (String key : params.getParamsHead().keySet()) {
                    request.header(key, params.getParamsHead().get(key));
                }
            }
            // Any other type leaves result null, so nothing is enqueued and the callback is never
            // invoked.
            switch (type) {
                case 2001:
                    result = buildGetRequest(httpUrl, request, params, tag, timestamp);
                    break;
                case 2002:
                    result = buildPostRequest(httpUrl, request, params, tag, timestamp);
                    break;
                case 2003:
                    result = buildPatchRequest(httpUrl, request, params, tag, timestamp);
                    break;
                case 2004:
                    result = buildPutRequest(httpUrl, request, params, tag, timestamp);
                    break;
                case 2005:
                    result = buildDeleteRequest(httpUrl, request, params, tag, timestamp);
                    break;
            }
            // The suffix changes only the URL string handed to ResponseCallback, not the request
            // sent. With URL "base/x?a=1", region "r" and token "t", method 5003 gives
            // "base/x?a=1rt", 5001 gives "base/x?a=1r", and 5004 or 3003 leave it unchanged.
            if (result != null) {
                urls = new StringBuffer(result.url().toString());
                if (method == 5001) {
                    urls.append(locationCode);
                } else if (method == 5002 && !TextUtils.isEmpty
                        (accessToken)) {
                    urls.append(accessToken);
                } else if (method == 5003) {
                    urls.append(locationCode);
                    if (!TextUtils.isEmpty(accessToken))
                        urls.append(accessToken);
                }
                // Only GET requests pass their own urlType to the response handler; every
                // body-carrying type reports 3003.
                httpClient.newCall(result).enqueue(new ResponseCallback(context, httpTag,
                        dataClass, callback, type == 2001 ? urlType : 3003, urls.toString(), params));
            }
        }
    }


    /**
     * GET sends its form fields in the query string; the URL and signature both come from
     * buildSignedParams.
     */
    private Request buildGetRequest(String url, Request.Builder request,
                                    HLRequestParamsEntity params, Object tag, String time) {
        Request result;
        Map<String, String> result1 = buildSignedParams(url, params, time);
        result = request.header(signHeader, result1.get("sign")).url(result1.get("url")).tag(tag)
                .get().build();
        return result;
    }

    /**
     * POST, PUT, PATCH and DELETE share this shape: the form body is sent as the request body and
     * is also signed, while the URL carries only the base and URL part.
     */
    private Request buildPostRequest(String url, Request.Builder request,
                                     HLRequestParamsEntity params, Object tag, String time) {
        Request result;
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> result1 = buildSignedParamsWithBody(url, params, time,
                requestBody);
        result = request.header(signHeader, result1.get("sign")).url(result1.get("url")).tag(tag)
                .post(requestBody).build();
        return result;
    }

    private Request buildPutRequest(String url, Request.Builder request,
                                    HLRequestParamsEntity params, Object tag, String time) {
        Request result;
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> result1 = buildSignedParamsWithBody(url, params, time,
                requestBody);
        result = request.header(signHeader, result1.get("sign")).url(result1.get("url")).tag(tag)
                .put(requestBody).build();
        return result;
    }

    private Request buildPatchRequest(String url, Request.Builder request,
                                      HLRequestParamsEntity params, Object tag, String time) {
        Request result;
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> result1 = buildSignedParamsWithBody(url, params, time,
                requestBody);
        result = request.header(signHeader, result1.get("sign")).url(result1.get("url")).tag(tag)
                .patch(requestBody).build();
        return result;
    }

    private Request buildDeleteRequest(String url, Request.Builder request,
                                       HLRequestParamsEntity params, Object tag, String time) {
        Request result;
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> result1 = buildSignedParamsWithBody(url, params, time,
                requestBody);
        result = request.header(signHeader, result1.get("sign")).url(result1.get("url")).tag(tag)
                .delete(requestBody).build();
        return result;
    }

    /**
     * Get请求url拼接
     */
    private Map<String, String> buildSignedParams(String baseUrl,
                                                  HLRequestParamsEntity parameters, String time) {
        RequestBody params = null;
        if (parameters != null) {
            params = parameters.transmitParams();
        }
        List<NameValuePair> signParams = new ArrayList<>();

        StringBuffer sb = new StringBuffer(baseUrl);
        sb.append(parameters.getUrlPart());
        if (parameters.getParamsNeedSignMap() != null) {
            for (String key : parameters.getParamsNeedSignMap().keySet()) {
                signParams.add(new NameValuePair(key, parameters.getParamsNeedSignMap().get(key)));
            }
        }

        if (params != null) {
            FormBody formBody = (FormBody) params;
            // The index decides the separator: the first field gets "?" and each later field gets
            // "&". Names and values stay in their encoded form, so the signature covers the same
            // text as the URL.
            for (int i = 0; i < formBody.size(); i++) {
                if (i == 0) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(formBody.encodedName(i));
                sb.append("=");
                sb.append(formBody.encodedValue(i));
                signParams.add(new NameValuePair(formBody.encodedName(i),
                        formBody.encodedValue(i)));
            }
        }
        signParams.add(new NameValuePair("time", time));
        Map<String, String> result1 = new HashMap<>();
        result1.put("url", sb.toString());
        result1.put("sign", sign(signParams));
        Logger.e("http", "\nurl:" + result1.get("url") + "\nlocalSign:" + result1.get("sign"));
        return result1;
    }

    /**
     * 带请求体的请求url拼接，表单参数只参与签名，不拼接到url
     */
    private Map<String, String> buildSignedParamsWithBody(String baseUrl,
                                                          HLRequestParamsEntity parameters, String time,
                                                          RequestBody params) {
        List<NameValuePair> signParams = new ArrayList<>();

        StringBuffer sb = new StringBuffer(baseUrl).append(parameters.getUrlPart());
        for (String key : parameters.getParamsNeedSignMap().keySet()) {
            signParams.add(new NameValuePair(key, parameters.getParamsNeedSignMap().get(key)));
        }

        if (params != null) {
            FormBody formBody = (FormBody) params;
            for (int i = 0; i < formBody.size(); i++) {
                signParams.add(new NameValuePair(formBody.encodedName(i),
                        formBody.encodedValue(i)));
            }
        }
        signParams.add(new NameValuePair("time", time));
        Map<String, String> result1 = new HashMap<>();
        result1.put("url", sb.toString());
        result1.put("sign", sign(signParams));
        Logger.e("http", "\nurl:" + result1.get("url") + "\nlocalSign:" + result1.get("sign"));
        return result1;
    }

    /**
     * 参数编码
     *
     * @return result
     */
    public String sign(List<NameValuePair> paramValues) {
        NameValuePair[] tmp = new NameValuePair[paramValues.size()];
        String[] params = new String[paramValues.size()];
        String result = "";
        for (int i = 0; i < paramValues.size(); i++) {
            params[i] = paramValues.get(i).name;
        }
        Arrays.sort(params);
        // The inner loop keeps the last pair whose name matches. When two pairs share a name,
        // every slot for that name receives the later pair's value.
        for (int i = 0; i < params.length; i++) {
            for (int j = 0; j < paramValues.size(); j++) {
                if (paramValues.get(j).name.equals(params[i])) {
                    tmp[i] = paramValues.get(j);
                }
            }
        }
        StringBuffer paramTmp = new StringBuffer();
        for (int i = 0; i < paramValues.size(); i++) {
            paramTmp.append(tmp[i].value);
        }
        result = paramTmp.toString();
        try {
            result = UrlEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result = !TextUtils.isEmpty(result) ? md5(result) : "";
        return encodeCode(result);
    }

    /**
     * Always returns 32 lowercase hex characters for the 16-byte digest. A missing MD5 or UTF-8 is
     * rethrown as an unchecked exception.
     */
    private static String md5(String input) {
        String result = null;
        byte[] keyBytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            keyBytes = digest.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(keyBytes.length * 2);
        for (byte keyByte : keyBytes) {
            // Pads small bytes so each byte takes exactly two characters: 0x0A becomes "0a", not
            // "a".
            if ((keyByte & 0xFF) < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(keyByte & 0xFF));
        }
        result = hex.toString();
        return result;
    }

    /**
     * An inner, non-static class, so instances can only be created through a HttpRequestClient.
     */
    public class NameValuePair {
        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name;
        public String value;
    }

    /**
     * The signature header carries this method's output, not the bare MD5 hex. Despite the
     * parameter name, it receives the hash from sign.
     */
    protected String encodeCode(String time) {
        String result;
        result = PelteBexCodeS.getInstance().encode(time);
        return result;
    }

    /**
     * 请求带Source
     *
     * @param type     请求类型
     * @param retry    是否需要登录
     * @param urlType  请求Url的类型
     * @param httpTag  当前请求的TAG
     * @param params   请求的参数
     * @param httpUrl  请求根路径
     * @param callback 回调接口
     */
    public void requestWithSourceAndRetry(int type, int retry, int urlType, int method, String
            httpTag, HLRequestParamsEntity params, String httpUrl, Class<?> dataClass,
                                          RequestCallback callback) {
        sendRequest(type, httpTag, params, httpUrl, retry, dataClass, callback, callback
                .getHttpTag(), urlType, method);
    }

    /**
     * 请求带Source和Token
     *
     * @param type     请求方式
     * @param needTime 请求是否必须需要Token
     * @param httpTag  请求的TAG
     * @param params   请求参数
     * @param httpUrl  请求路径根路径
     * @param callback 请求接口回调
     */
    public void requestWithSource(int type, int needTime, int urlType, String httpTag,
                                  HLRequestParamsEntity params, String httpUrl, Class<?>
                                          dataClass, RequestCallback callback) {
        sendRequest(type, httpTag, params, httpUrl, needTime, dataClass, callback, callback
                .getHttpTag(), urlType, 5004);
    }

    /**
     * 常规请求带Token
     *
     * @param type         请求方式
     * @param needLoggedIn 是否必须登录
     * @param httpTag      当前请求TAG
     * @param params       请求参数
     * @param httpUrl      请求根路径
     * @param callback     回调请求接口
     */
    public void requestDefault(int type, int needLoggedIn, String httpTag, HLRequestParamsEntity
            params, String httpUrl, Class<?> dataClass, RequestCallback callback) {
        sendRequest(type, httpTag, params, httpUrl, needLoggedIn, dataClass, callback, callback
                .getHttpTag(), 3003, 3003);
    }

    /**
     * 取消当前TAG下的请求
     *
     * @param tag 当前TAG
     */
    public void cancelRequests(Object tag) {
        int size = 0;
        for (Call call : httpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                size += 1;
            }
        }
        for (Call call : httpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                size += 1;
            }
        }
        Log.e("cancel request count:", size + "");
    }

    /**
     * 使用当前定位的code更新code
     *
     * @param code locationCode
     */
    public void setLocationCode(String code) {
        if (!TextUtils.isEmpty(code))
            locationCode = code;
        else
            Logger.e("locationCode", "locationCode为null");
    }

    /**
     * locationCode是否为空
     *
     * @return 是否为空
     */
    public boolean hasLocationCode() {
        return !TextUtils.isEmpty(locationCode);
    }

    /**
     * 请求后台url
     */
    public void requestInBackground(int type, int needLoggedIn, String httpTag,
                                    HLRequestParamsEntity params, String httpUrl, Class<?>
                                            dataClass, RequestCallback callback) {
        sendRequest(type, httpTag, params, httpUrl, needLoggedIn, dataClass, callback, "background",
                3003, 3003);
    }

    /**
     * Affects only requests built after this call. The login check in sendRequest still reads the
     * session token, not this field.
     */
    public void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Replaces the value that the constructor read from the visitor cache for all later headers.
     */
    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
