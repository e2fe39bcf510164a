/*
 * Page of purchased videos; its total is a String, while the other list envelopes here use int.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import com.peltebex.weddinglightning.homepage.bean.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseData implements Serializable{
    public String total;
    public ArrayList<VideoBean> list;
}
