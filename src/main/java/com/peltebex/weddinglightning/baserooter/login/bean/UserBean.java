package com.peltebex.weddinglightning.baserooter.login.bean;

import com.peltebex.weddinglightning.login.bean.QrCodeItem;

import java.io.Serializable;
import java.util.List;

/**
 * Profile of the logged-in user. Counters such as collect, order and score arrive as strings, and
 * only is_login is an int.
 */
public class UserBean implements Serializable {
    public String id;
    public String username;//用户名(手机号）
    public String avatar;//头像地址
    public String role;//用户角色：user：用户，维色彩：实习生，游客：visitor，派客：salesman
    //	餐角色为游客时，使用userToken，需提示登录
    public String book;//预约文案
    public String marry_date;//婚期，只有实习生需要
    public String im_user_id;//用于imbean返回数据中的identifier
    public String collect;//收藏的方案总数
    public String order;//预约看货的总数
    public String score;//0	int	this	用户积分
    public String score_title;//积分文字
    public String score_url;//跳转链接
    public String app_title;//	string	this	返回客户告诉的标题，需要显示在个人中心
    public String app_url;//	string	this	返回客户和用户对话的地址，需要显示在个人中心
    public String avatar_url;//头像地址
    public String phone;//手机号
    public String landing_text;//首页对话框文字
    public int is_login;//微信用户绑定了手机号状态//	int		0没绑定手机号1绑定了手机号
    public String status;//	string	this	1分享达人0没有显示
    public String push_tag;//	string	this	极光推送标识用户登录成功后需要注册到极光中
	/**
	 * Non-static inner class, so every instance holds a reference to an enclosing UserBean.
	 */
	public class QrInfo implements Serializable{
        public List<QrCodeItem> article;
        public List<QrCodeItem> card;
        public List<QrCodeItem> images;
        public List<QrCodeItem> poster;
    }

}
