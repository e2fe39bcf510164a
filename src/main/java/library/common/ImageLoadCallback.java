/*
 * Receives the outcome of an ImageLoader request: success, with a bitmap that may be null, or
 * failure.
 */
package library.common;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {

	void onResourceReady(Bitmap bitmap);

	void onLoadFailed();
}
