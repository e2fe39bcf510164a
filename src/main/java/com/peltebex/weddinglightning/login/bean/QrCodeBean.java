package com.peltebex.weddinglightning.login.bean;

import java.io.Serializable;

/**
 * One QR code entry returned by the server. The type field decides which flow the code belongs to.
 */
public class QrCodeBean implements Serializable {
	public String type;		//key	string	this	二维码类型标识，user:手机号登录，bind:销售注册一级用户时二维码账号绑定
	public String url;	//	string	二维码图片地址
	public String website;//	String		网络地址（有需要使用到网络地址的，客户用浏览器访问这个地址即可）
	public String title;  //	String		标题 客户展示二维码的时候用到（如：1111）
}
