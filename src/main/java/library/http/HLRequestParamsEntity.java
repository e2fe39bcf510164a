/*
 * Collects one HTTP request's form fields, headers, path segments, signing values and token
 * through chained setters. Getters hand out the live internal maps and buffer, and transmitParams
 * turns the form fields into an OkHttp form body.
 */
package library.http;

import android.text.TextUtils;

import com.common.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HLRequestParamsEntity implements Serializable {
    /**
     * 请求头中的参数, 不用拼接
     */
    private Map<String,String> paramsHead = new HashMap<>();

    /**
     * 表单上传的参数, url拼接的请使用 url_part
     */
    public Map<String, String> paramsMap = new HashMap<>();
    /**
     * 需签名的参数
     */
    private Map<String, String> paramsNeedSign = new HashMap<>();

    /**
     * 路由中的参数
     */
    private StringBuffer url_part = new StringBuffer();

    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSign;
    }

    private String token;

    /**
     * Null values are dropped rather than stored, and other values are trimmed, so add("k", " v ")
     * stores "v".
     */
    public HLRequestParamsEntity add(String key, String value) {
        if (value != null) {
            paramsMap.put(key, value.trim());
        }
        return this;
    }

    /**
     * 请求头参数, 不拼接在路由上
     */
    public HLRequestParamsEntity addHead(String key, String value) {
        paramsHead.put(key, value);
        return this;
    }

    /**
     * 不需要签名的参数, 直接追加在 url 后面
     */
    public HLRequestParamsEntity addUrlPart(String value) {
        url_part.append("/").append(value);
        return this;
    }

    /**
     * 需要签名的参数
     */
    public HLRequestParamsEntity addUrlPart(String key, String part) {
        // Appends to the path the same way as the one-argument form, but also records the segment
        // under key for signing; addUrlPart("a") then addUrlPart("id", "5") gives path "/a/5" and
        // signing map {id=5}.
        url_part.append("/").append(part);
        paramsNeedSign.put(key, part);
        return this;
    }



    /**
     * Performs no checks and returns the same instance.
     */
    public HLRequestParamsEntity build() {
        return this;
    }

    public StringBuffer getUrlPart() {
        return url_part;
    }

    /**
     * 返回请求的参数信息, 无参数时返回 null
     */
    public RequestBody transmitParams() {
        RequestBody requestBody = null;
        // With no form fields the method returns null instead of an empty body.
        if (paramsMap.keySet().size() != 0) {
            FormBody.Builder builder = new FormBody.Builder();
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                // Entries with an empty key, or with a null value put directly into the public
                // paramsMap, are left out; field order follows HashMap iteration, not insertion.
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }

                // Logs every entry, including those left out of the body.
                Logger.log("http", new Object[]{entry.getKey() + " : " + entry.getValue()});
            }
            requestBody = builder.build();
        }
        return requestBody;
    }



    public Map<String, String> getParamsHead() {
        return paramsHead;
    }

    public String getToken() {
        return token;
    }

    public HLRequestParamsEntity setToken(String token) {
        this.token = token;
        return this;
    }
}
