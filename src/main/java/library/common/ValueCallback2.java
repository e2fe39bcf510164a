package library.common;

/**
 * 回调接口
 */
public interface ValueCallback2<T> {

	/**
	 * 处理回调结果
	 */
	void onResult(T t);
}
