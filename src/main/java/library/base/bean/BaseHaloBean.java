/*
 * Serializable response base that carries a result code, message, time, config and the request
 * parameters, plus cache and data-source markers.
 */
package library.base.bean;

import java.io.Serializable;

import library.http.HLRequestParamsEntity;

public class BaseHaloBean implements Serializable {

    public int cache_tag;

    public String iRet;

    public String info;
    public String time;
    public BaseHaloConfig baseHaloConfig;

    public HLRequestParamsEntity requestParamsEntity;

    public int data_from;
}
