package library.http.callback;

import library.base.bean.BaseHaloBean;

/**
 * 数据请求回调
 */
public interface RequestCallback {

	/**
	 * 请求成功调用
	 */
	public void onRequestSuccess(String url, int statusCode, String mResponseString, BaseHaloBean bean);

	/**
	 * 请求失败调用
	 */
	public void onRequestFailed(String url, int statusCode, String content, BaseHaloBean bean);

	/**
	 * 需要登录请求的时候调用
	 */
	public void onRequestForLogin(String url, int statusCode, String content);
	/**
	 * 获取标签
	 */
	public Object getHttpTag();
}
