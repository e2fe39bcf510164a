/*
 * Sends a record made of type, action and record id to one of two endpoints, leaving the reply
 * entirely to the RequestCallback given at construction. Both methods build the same three
 * parameters and differ only in the first request code and the URL. The caller's httpFlag becomes
 * the request tag, so one callback can tell several record requests apart.
 */
package com.peltebex.weddinglightning.baserooter.manager.module;

import android.content.Context;

import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.callback.RequestCallback;

/**
 * 记录请求类
 */
public class RecordRequester {

    private RequestCallback call;
    private Context context;

    /**
     * Context is used to get the HTTP client; call receives every reply.
     */
    public RecordRequester(Context context, RequestCallback call) {
        this.context = context;
        this.call = call;
    }

    /**
     * Returns a new instance built from the arguments; the receiver's own context and callback
     * play no part.
     */
    public RecordRequester createWith(Context context, RequestCallback call) {
        return new RecordRequester(context, call);
    }

    /**
     * 请求发送记录
     *
     * @param type       记录的类型
     * @param action     操作类型
     */
    public void sendRecordRequest(String type, String action, String record_id, String httpFlag) {
        // Same parameters as sendRecordUpdate; only the first request code and LIKE_URL differ.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .add("action", action)
                .add("record_id", record_id)
                .build();
        HttpRequestClient.getInstance(context)
                .requestWithSourceAndRetry(2002,
                        4001,
                        3001,
                        5004,
                        httpFlag,
                        entity,
                        ApiConstants.LIKE_URL,
                        BaseHaloBean.class,
                        call);
    }

    /**
     * 请求发送记录，使用另一个接口
     *
     * @param type       记录的类型
     * @param action     操作类型
     */
    public void sendRecordUpdate(String type, String action, String record_id, String httpFlag) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .add("action", action)
                .add("record_id", record_id)
                .build();
        HttpRequestClient.getInstance(context)
                .requestWithSourceAndRetry(2005,
                        4001,
                        3001,
                        5004,
                        httpFlag,
                        entity,
                        ApiConstants.LIKE_URL_ALT,
                        BaseHaloBean.class,
                        call);
    }


}
