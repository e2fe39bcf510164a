/*
 * An ImageView that shows one picture fitted to a given size and lets the user drag it with one
 * finger or pinch-zoom it with two. Each loader first resets or takes a pan offset and scale and
 * resizes the view through setViewSize. It then decodes the picture from a resource, a file or
 * asynchronously through Glide, and scales it so one side matches the view exactly. Finally
 * updateMatrix builds imageMatrix from locationX, locationY and scale. onTouchEvent edits
 * imageMatrix relative to savedMatrix, the snapshot taken when a gesture starts, and gestures run
 * only while a CardImage of type "image" is set. The getters read pan and scale back out of
 * imageMatrix, and the byte methods export either the decoded picture or what the view currently
 * draws.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.invitationcard.bean.CardImage;
import com.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 可以拖动缩放的图片组件
 *
 */
public class V2TouchImageView extends AppCompatImageView {
	/**
	 * 自定义图片点击监听器
	 */
	public interface OnHLImageClickListener {
		void onImageClick(View image);

		void onImageOutside(View image);
	}

	/**
	 * Receives taps on the picture and touches made while the current item is not an image; when
	 * null, both are ignored.
	 */
	private OnHLImageClickListener listener;

	/**
	 * Finger position at the start of a drag, in view coordinates; offsets are measured from here
	 * against savedMatrix, not from the previous move event.
	 */
	private PointF lastTouch = new PointF();
	/**
	 * Pivot for pinch scaling, fixed when the second finger lands so the zoom stays centred where
	 * the pinch began.
	 */
	private PointF midPoint;
	/**
	 * The decoded picture before fitting, already rotated upright for local files; getSaveBitmap
	 * and getSaveBitmapBytes export this one.
	 */
	private Bitmap sourceBitmap;
	/**
	 * The fitted copy that is handed to setImageBitmap and drawn through imageMatrix.
	 */
	private Bitmap scaledBitmap;

	/**
	 * imageMatrix is what the view draws with; savedMatrix holds its state at gesture start, and
	 * every move rebuilds imageMatrix from it so per-event changes do not accumulate.
	 */
	private Matrix imageMatrix;
	private Matrix savedMatrix;

	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	private float startDistance = 1.0f;
	/**
	 * Together with locationX and locationY, this is the pending transform that updateMatrix
	 * applies; the getters overwrite all three with values read from imageMatrix.
	 */
	private float scale = 1f;// 缩放
	private float minScale = 0f;
	private float locationX = 0f;
	private float locationY = 0f;

	private float startAngle = 0f;

	// 图片被移动时的模式 移动模式 缩放模式
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	private int touchMode = MODE_NONE;

	private boolean hasMoved = false;

	/**
	 * True from ACTION_DOWN until a finger moves more than 5 px along either axis or a second
	 * finger lands; ACTION_UP fires onImageClick only while it holds.
	 */
	private boolean mayClick = false;

	/**
	 * When false, touches inside the view are reported as unhandled instead of moving the picture.
	 */
	private boolean touchEnabled = true;

	private CardImage currentImage;

	private Context context;

	public boolean imageLoaded = false;

	public V2TouchImageView(Context context) {
		super(context);
		this.context = context;
		initMatrices();
	}

	public V2TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initMatrices();
	}

	public void setCurrentPageImage(CardImage currentImage) {
		this.currentImage = currentImage;
	}

	public void setOnHLImageClickListener(OnHLImageClickListener listener) {
		this.listener = listener;
	}

	private void initMatrices() {
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
	}

	/**
	 * 设置显示图片 图片显示模式为居中裁剪 宽高等比根据view宽高比较自动适应
	 *
	 * @param resId
	 * @param viewWidth
	 * @param viewHeight
	 */
	public void setResourceImage(int resId, int viewWidth, int viewHeight, boolean isFullScreen) {

		// Resets to no pan and unit scale before fitting, so a previous picture's transform is not
		// carried over.
		locationY = 0;
		locationX = 0;
		scale = 1;

		setViewSize(viewWidth, viewHeight);
		// 载入资源图片
		sourceBitmap = BitmapFactory.decodeResource(getResources(), resId);

		// The aspect comparison picks the fitting axis. Example: a 1000x500 picture (ratio 2) in a
		// 400x400 view (ratio 1) takes the else branch and becomes 800x400, overflowing sideways;
		// a relatively taller picture gets the view's width and overflows vertically.
		float imageRatio = 1.0f * sourceBitmap.getWidth() / sourceBitmap.getHeight();// 获取图片的宽高比
		float viewRatio = 1.0f * viewWidth / viewHeight;// 获取View的宽高比
		if (imageRatio < viewRatio) {
			// 图片宽/高小于显示区域宽/高 按照宽度等比例缩放
			if (viewWidth == 0 || sourceBitmap.getHeight() * viewWidth / sourceBitmap.getWidth() == 0) {
				// Integer division can round the computed side down to 0, and createScaledBitmap
				// rejects non-positive sizes, so the method stops with a toast and leaves the
				// previous bitmap and matrix in place.
				ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
				return;
			}
			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, viewWidth, sourceBitmap.getHeight() * viewWidth / sourceBitmap.getWidth(), true);
			if (isFullScreen) {
				// Centres the overflow: a scaled height of 600 in a 400-high view gives (600 -
				// 400) * -1 / 2f = -100, shifting the picture up by half the excess; without
				// isFullScreen the top edge stays at the view origin.
				locationY = (scaledBitmap.getHeight() - viewHeight) * -1 / 2f;
			}
			locationX = 0;
		} else {
			// 图片宽/高大于显示区域宽/高 按照高度等比例缩放
			if (viewHeight == 0 || sourceBitmap.getWidth() * viewHeight / sourceBitmap.getHeight() == 0) {
				ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
				return;
			}
			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth() * viewHeight / sourceBitmap.getHeight(), viewHeight, true);
			if (isFullScreen) {
				// Same centring horizontally; the 800x400 example in a 400-wide view gives
				// locationX = -200.
				locationX = (scaledBitmap.getWidth() - viewWidth) * -1 / 2f;
			}
			locationY = 0;
		}

		// updateMatrix rebuilds both matrices from the values set above, so savedMatrix also
		// starts from the fitted position.
		setImageBitmap(scaledBitmap);
		updateMatrix();
	}

	/**
	 * 通过url加载网络或者本地图片，等比缩放以适应view
	 *
	 * @param uri        uri路径
	 * @param viewWidth  view宽
	 * @param viewHeight view高
	 */
	public void loadImage(String uri, final int viewWidth, final int viewHeight, final boolean isFullScreen) {
		// The fields are reset at once, but the picture arrives later in onResourceReady, so until
		// then the view and the getters still reflect the previous imageMatrix.
		locationY = 0;
		locationX = 0;
		scale = 1;

		setViewSize(viewWidth, viewHeight);

		Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				Log.e("onResourceReady", resource.toString());
				if (resource != null) {
					sourceBitmap = resource;
					// A recycled bitmap cannot be scaled, so nothing changes in that case.
					if (!sourceBitmap.isRecycled()) {
						float imageRatio = 1.0f * resource.getWidth() / resource.getHeight();// 获取图片的宽高比
						float viewRatio = 1.0f * viewWidth / viewHeight;// 获取View的宽高比
						// Same fit-and-centre rule as setResourceImage, applied to the bitmap
						// Glide delivers.
						if (imageRatio < viewRatio) {
							// 图片宽/高小于显示区域宽/高 按照宽度等比例缩放
							if (viewWidth == 0 || viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth() == 0) {
								ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
								return;
							}
							scaledBitmap = Bitmap.createScaledBitmap(resource, viewWidth, viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth(), true);
							if (isFullScreen) {
								locationY = (scaledBitmap.getHeight() - viewHeight) * -1 / 2f;
							}
							locationX = 0;
						} else {
							// 图片宽/高大于显示区域宽/高 按照高度等比例缩放
							if (viewHeight == 0 || viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight() == 0) {
								ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
								return;
							}
							scaledBitmap = Bitmap.createScaledBitmap(resource, viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight(), viewHeight, true);
							if (isFullScreen) {
								locationX = (scaledBitmap.getWidth() - viewWidth) * -1 / 2f;
							}
							locationY = 0;
						}
						setImageBitmap(scaledBitmap);
						updateMatrix();
					}
				}
			}
		});

	}

	/**
	 * 通过url加载网络或者本地图片，等比缩放
	 *
	 * @param uri
	 * @param viewWidth
	 * @param viewHeight
	 */
	public void loadImageScaled(String uri, final int viewWidth, final int viewHeight, final int uriWidth, final int uriHeight, final boolean isFullScreen) {
		// Follows the same fit-and-centre steps as loadImage once Glide delivers the bitmap.
		locationY = 0;
		locationX = 0;
		scale = 1;

		setViewSize(viewWidth, viewHeight);

		Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				Log.e("onResourceReady", resource.toString());
				if (resource != null) {
					sourceBitmap = resource;
					if (!sourceBitmap.isRecycled()) {
						float imageRatio = 1.0f * resource.getWidth() / resource.getHeight();// 获取图片的宽高比
						float viewRatio = 1.0f * viewWidth / viewHeight;// 获取View的宽高比
						if (imageRatio < viewRatio) {
							// 图片宽/高小于显示区域宽/高 按照宽度等比例缩放
							if (viewWidth == 0 || viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth() == 0) {
								ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
								return;
							}
							scaledBitmap = Bitmap.createScaledBitmap(resource, viewWidth, viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth(), true);
							if (isFullScreen) {
								locationY = (scaledBitmap.getHeight() - viewHeight) * -1 / 2f;
							}
							locationX = 0;
						} else {
							// 图片宽/高大于显示区域宽/高 按照高度等比例缩放
							if (viewHeight == 0 || viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight() == 0) {
								ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
								return;
							}
							scaledBitmap = Bitmap.createScaledBitmap(resource, viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight(), viewHeight, true);
							if (isFullScreen) {
								locationX = (scaledBitmap.getWidth() - viewWidth) * -1 / 2f;
							}
							locationY = 0;
						}
						setImageBitmap(scaledBitmap);
						updateMatrix();
					}
				}
			}
		});
	}

	/**
	 * 从网络加载图片 加载之后根据X Y scale 来显示图片
	 *
	 * @param uri
	 * @param viewWidth
	 * @param viewHeight
	 * @param locationX
	 * @param locationY
	 * @param scale
	 */
	public void loadImageWithTransform(String uri, final int viewWidth, final int viewHeight, float locationX, float locationY, final float scale) {

		// Unlike the other loaders, keeps the caller's pan and scale instead of resetting them, so
		// a saved layout can be restored once the picture arrives; no centring is done because the
		// stored offset already positions it.
		this.locationX = locationX;
		this.locationY = locationY;
		this.scale = scale;

		setViewSize(viewWidth, viewHeight);

		Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				Logger.e("bitmap_size", String.valueOf(e));
				// The toast is posted through a new Handler on the current thread's looper, so it
				// shows after this callback returns.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						ToastUtil.showToast(PelteBexApplication.getInstance(), "图片加载错误，请重试");
					}
				});
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				Logger.e("bitmap_size", "onResourceReady");
				if (resource != null) {
					Logger.e("bitmap_size", resource.getWidth() + "|" + resource.getHeight());
					sourceBitmap = resource;
					float imageRatio = 1.0f * resource.getWidth() / resource.getHeight();// 获取图片的宽高比
					float viewRatio = 1.0f * viewWidth / viewHeight;// 获取View的宽高比
					// The stored scale and offsets are applied by updateMatrix to this fitted
					// bitmap, so they are relative to the fitted size, not to the original
					// picture's pixels.
					if (imageRatio < viewRatio) {
						// 图片宽/高小于显示区域宽/高 按照宽度等比例缩放
						Logger.e("bitmap_size", viewWidth + "|W|" + viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth());
						if (viewWidth == 0 || viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth() == 0) {
							ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
							return;
						}
						scaledBitmap = Bitmap.createScaledBitmap(resource, viewWidth, viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth(), true);
					} else {
						// 图片宽/高大于显示区域宽/高 按照高度等比例缩放
						Logger.e("bitmap_size", viewHeight + "|H|" + viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight());
						if (viewHeight == 0 || viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight() == 0) {
							ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
							return;
						}
						scaledBitmap = Bitmap.createScaledBitmap(resource, viewHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight(), viewHeight, true);
					}
					setImageBitmap(scaledBitmap);
					updateMatrix();
				}
			}
		});

	}

	/**
	 * 加载本地图片，等比缩放
	 *
	 * @param filepath
	 * @param viewWidth
	 * @param viewHeight
	 */
	public void loadLocalImage(String filepath, final int viewWidth, final int viewHeight, final boolean isFullScreen) {
		// Decoding runs synchronously on the calling thread, unlike the Glide loaders.
		locationY = 0;
		locationX = 0;
		scale = 1;

		setViewSize(viewWidth, viewHeight);
		// BitmapFactory returns null when the file cannot be decoded; then nothing past the reset
		// and resize happens.
		Bitmap bitmap = decodeSampledBitmap(filepath, viewWidth, viewHeight);

		// 获取图片的旋转角度
		int angle = getExifRotation(filepath);
		// 旋转变换
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		if (bitmap != null) {
			// Rotating by the EXIF angle makes the pixels upright, and a 90 or 270 degree turn
			// swaps the sides before the aspect comparison, so a 4000x3000 file tagged 90 is
			// fitted as 3000x4000.
			sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Logger.e("bitmap", sourceBitmap + "|" + bitmap + "|" + (sourceBitmap == bitmap));
			float imageRatio = 1.0f * sourceBitmap.getWidth() / sourceBitmap.getHeight();// 获取图片的宽高比
			float viewRatio = 1.0f * viewWidth / viewHeight;// 获取View的宽高比
			if (imageRatio < viewRatio) {
				// 图片宽/高小于显示区域宽/高 按照宽度等比例缩放
				if (viewWidth == 0 || viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth() == 0) {
					ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
					return;
				}
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, viewWidth, sourceBitmap.getHeight() * viewWidth / sourceBitmap.getWidth(), true);
				if (isFullScreen) {
					locationY = (scaledBitmap.getHeight() - viewHeight) * -1 / 2f;
				}
				locationX = 0;
			} else {
				// 图片宽/高大于显示区域宽/高 按照高度等比例缩放
				if (viewHeight == 0 || sourceBitmap.getWidth() * viewHeight / sourceBitmap.getHeight() == 0) {
					ToastUtil.showToast(PelteBexApplication.getInstance(), "图片错误，请重新选择");
					return;
				}
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth() * viewHeight / sourceBitmap.getHeight(), viewHeight, true);
				if (isFullScreen) {
					locationX = (scaledBitmap.getWidth() - viewWidth) * -1 / 2f;
				}
				locationY = 0;
			}
			setImageBitmap(scaledBitmap);
			updateMatrix();
		}
	}

	/**
	 * Writes into the existing layout params, so the view must already have them, for example by
	 * inflation or by being added to a parent; setLayoutParams then requests layout with these
	 * exact pixel sizes.
	 */
	public void setViewSize(int viewWidth, int viewHeight) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = viewHeight;
		params.width = viewWidth;
		setLayoutParams(params);
	}

	public void setHLTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	/**
	 * The gesture logic runs and returns true only when an "image" item is set, the touch is
	 * inside the view's screen bounds and touch is enabled. Outside or disabled touches return
	 * false, and any other item type notifies onImageOutside before default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isTouchHandled = true;

		if (currentImage != null) {

			if ("image".equals(currentImage.type)) {

				// getRawX and getRawY are screen coordinates, matching getLocationOnScreen inside
				// isPointInView.
				if (isPointInView(this, event.getRawX(), event.getRawY()) && touchEnabled) {

					// Masking strips the pointer index, so every secondary finger down or up
					// reaches the pointer cases.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						mayClick = true;
						savedMatrix.set(imageMatrix);
						lastTouch.set(event.getX(), event.getY());
						touchMode = MODE_DRAG;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						// 识别为缩放
						mayClick = false;
						startDistance = getPointerDistance(event);
						// Fingers closer than 10 px give an unreliable ratio, so zoom starts only
						// beyond that; otherwise the mode stays drag and lastTouch still refers to
						// the first finger.
						if (startDistance > 10f) {
							savedMatrix.set(imageMatrix);
							midPoint = getMidPoint(event);
							touchMode = MODE_ZOOM;
						}
						startAngle = getPointerAngle(event);
						break;

					case MotionEvent.ACTION_MOVE:
						hasMoved = true;
						if (touchMode == MODE_DRAG) {
							// The offset is from gesture start, applied to the snapshot: a finger
							// moved from (100,100) to (130,90) translates savedMatrix by (30,-10),
							// however many move events came between.
							imageMatrix.set(savedMatrix);
							// 重新计算位移矩阵
							float dx = event.getX() - lastTouch.x;
							float dy = event.getY() - lastTouch.y;
							imageMatrix.postTranslate(dx, dy);// 平移
							float movex = Math.abs(dx);
							float movey = Math.abs(dy);
							if (movex > 5 || movey > 5) {
								mayClick = false;
							}
						} else if (touchMode == MODE_ZOOM && event.getPointerCount() == 2) {
							float pointerDistance = getPointerDistance(event);
							float pointerAngle = getPointerAngle(event);
							// 根据两点间位移缩放值，计算缩放矩阵
							imageMatrix.set(savedMatrix);
							if (pointerDistance > 10f) {
								// 重新计算缩放矩阵
								float temp = pointerDistance / startDistance;
								// Example: a pinch that started 100 px apart and is now 150 px
								// gives a factor of 1.5 about midPoint, multiplying whatever scale
								// savedMatrix held when the pinch began.
								imageMatrix.postScale(temp, temp, midPoint.x, midPoint.y);

							}
							// 角度变化暂不处理
							if (Math.abs(pointerAngle - startAngle) > 5f) {
							}

						}
						break;

					// 两个手指都离开屏幕
					case MotionEvent.ACTION_UP:
						if (mayClick) {
							// 响应选中事件
							if (listener != null) {
								listener.onImageClick(V2TouchImageView.this);
							}
						}
						// The mode returns to none whether or not a tap was reported.
						touchMode = MODE_NONE;
						break;

					// This constant equals ACTION_POINTER_UP after masking. The current matrix
					// becomes the new baseline and lastTouch moves to the remaining one of the
					// first two fingers, so the drag continues from there without jumping.
					case MotionEvent.ACTION_POINTER_1_UP:
						// 当抬起动作指针索引为0时，拖动的时候使用索引1的坐标，否则使用索引0的坐标。
						System.out.println(event.getActionIndex());
						savedMatrix.set(imageMatrix);
						if (event.getActionIndex() == 0) {
							lastTouch.set(event.getX(1), event.getY(1));
						} else if (event.getActionIndex() == 1) {
							lastTouch.set(event.getX(0), event.getY(0));
						}
						touchMode = MODE_DRAG;
						break;
					default:
						break;
					}

					// Applied after every handled event, including down and up, so the view always
					// draws the current imageMatrix.
					setImageMatrix(imageMatrix);

				} else {
					isTouchHandled = false;
				}
			} else {
				if (listener != null) {
					listener.onImageOutside(this);
				}
				isTouchHandled = super.onTouchEvent(event);
			}
		} else {
			isTouchHandled = super.onTouchEvent(event);
		}
		return isTouchHandled;
	}

	public boolean hasMoved() {
		return hasMoved;
	}

	// 保存相对位置信息
	private void saveLocationInfo() {
		if (currentImage != null) {
			// Pan is stored as a fraction of the view size and scale as the raw factor, each
			// passed through formatWithDecimals with 2; for example locationX -200 in a 400-wide
			// view becomes -0.5 before formatting.
			currentImage.location_x = library.common.numeric.NumberUtils.formatWithDecimals(getHlLocationX() / getWidth() + "", 2);
			currentImage.location_y = library.common.numeric.NumberUtils.formatWithDecimals(getHlLocationY() / getHeight() + "", 2);
			currentImage.scale = library.common.numeric.NumberUtils.formatWithDecimals(getHlScale() + "", 2);
			Logger.e("currentimage", "parentHeight:" + getHeight() + "\nparentwidth:" + getWidth() + "\nlocationx:" + library.common.numeric.NumberUtils
					.formatWithDecimals(getHlLocationX() / getWidth() + "", 2) + "\nlocationy:" + library.common.numeric.NumberUtils
					.formatWithDecimals(getHlLocationY() / getHeight() + "", 2) + "\nscale" + library.common.numeric.NumberUtils
					.formatWithDecimals(getHlScale() + "", 2));
		}
	}

	// 判断触摸点是否在图片上
	private boolean isPointInView(View v, float x, float y) {
		// Bounds are inclusive on all four sides, so a touch exactly on the right or bottom edge
		// counts as inside.
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		// 左边界和上边界
		if (x >= location[0] && y >= location[1]) {
			// 右边界和下边界
			if (x <= location[0] + v.getWidth() && y <= location[1] + v.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 计算两点间距离
	 */
	private float getPointerDistance(MotionEvent event) {
		// Reads pointers 0 and 1 only, so a second pointer must be down, as in POINTER_DOWN or the
		// two-pointer MOVE check.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算中点坐标
	 */
	private PointF getMidPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Example: fingers at (100,200) and (300,400) give a midpoint of (200,300).
		return new PointF(x / 2, y / 2);
	}

	/**
	 * 计算两手指连线构成的角度
	 */
	private float getPointerAngle(MotionEvent event) {
		double delta_x = event.getX(0) - event.getX(1);
		double delta_y = event.getY(0) - event.getY(1);
		// atan2 returns the signed angle, from -180 to 180 degrees after conversion, of the line
		// from pointer 1 to pointer 0.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * 获取水平移动距离
	 * 
	 * @return
	 */
	public float getHlLocationX() {
		float[] values = new float[9];
		// Index 2 of the matrix values is the x translation; storing it in locationX means a later
		// updateMatrix keeps the current pan.
		imageMatrix.getValues(values);
		locationX = values[2];
		return locationX;
	}

	/**
	 * 获取竖直移动距离
	 * 
	 * @return
	 */
	public float getHlLocationY() {
		float[] values = new float[9];
		imageMatrix.getValues(values);
		// Index 5 is the y translation, stored in locationY for the same reason.
		locationY = values[5];
		return locationY;
	}

	/**
	 * 获取缩放比
	 * 
	 * @return
	 */
	public float getHlScale() {
		float[] values = new float[9];
		imageMatrix.getValues(values);
		// Index 0 is the x scale; with only translation and uniform scaling applied it equals the
		// zoom factor.
		scale = values[0];
		return scale;
	}

	/**
	 * These setters only store values; nothing moves until updateMatrix runs.
	 */
	public void setHlLocationX(float x) {
		locationX = x;
	}

	public void setHlLocationY(float y) {
		locationY = y;
	}

	public void setHlScale(float sc) {
		scale = sc;
	}

	// 重置位置
	public void updateMatrix() {
		// Translating first and then scaling about (locationX, locationY), where the picture's
		// top-left corner has landed, keeps that corner fixed. Example: location (-200,0) and
		// scale 1.5 map bitmap pixel (100,0) to -200 + 1.5 * 100 = -50.
		imageMatrix.reset();
		savedMatrix.reset();
		imageMatrix.postTranslate(locationX, locationY);// 平移
		imageMatrix.postScale(scale, scale, this.locationX, this.locationY);
		// Keeping savedMatrix equal lets a gesture started right after loading build on this
		// position.
		savedMatrix.set(imageMatrix);
		setImageMatrix(imageMatrix);
	}

	public Bitmap getSaveBitmap() {
		return sourceBitmap;
	}

	/**
	 * 获取当前截取图片的字节数组
	 * 
	 * @return
	 */
	public byte[] getCutBitmapBytes() {
		// Captures what the view draws, the fitted bitmap after imageMatrix clipped to the view
		// bounds, encoded as PNG; returns null when no drawing cache is produced.
		this.setDrawingCacheEnabled(true);
		Bitmap bitmap = this.getDrawingCache();
		if (bitmap != null) {
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				bitmap.recycle();
				setDrawingCacheEnabled(false);
				byte[] buffer = outputStream.toByteArray();
				outputStream.flush();
				outputStream.close();
				return buffer;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		setDrawingCacheEnabled(false);
		return null;
	}

	/**
	 * 刷新绘图缓存，始终返回null
	 * 
	 * @return
	 */
	public Bitmap getCutBitmap() {
		this.setDrawingCacheEnabled(true);
		Bitmap bitmap = this.getDrawingCache();
		if (bitmap != null) {
			setDrawingCacheEnabled(false);
			return null;
		}
		setDrawingCacheEnabled(false);
		return null;
	}

	/**
	 * 获取原始图片的字节数组
	 * 
	 * @return
	 */
	public byte[] getSaveBitmapBytes() {
		// Encodes the whole source picture as PNG rather than the visible crop; the quality
		// argument has no effect for lossless PNG. Returns null when no picture was loaded.
		if (sourceBitmap != null) {
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				byte[] buffer = outputStream.toByteArray();
				outputStream.flush();
				outputStream.close();
				return buffer;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		setDrawingCacheEnabled(false);
		return null;
	}

	/**
	 * 释放Bitmap内存
	 */
	public void recycleBitmaps() {
		// The view still holds scaledBitmap as its drawable, so this belongs after the view stops
		// drawing it or after a new picture replaces it.
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
		}
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
	}

	/**
	 * 获取图片的旋转角度
	 * 
	 * @param filePath
	 *            图片路径
	 */
	public int getExifRotation(String filePath) {
		// Only the three pure rotation tags map to an angle; normal, mirrored or missing
		// orientation, and an unreadable file, all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.e("jxf", "orientation" + orientation);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 根据view的宽高，生成图片的适当bitmap，防止图片过大内存溢出
	 * 
	 * @param filepath
	 * @param w
	 * @param h
	 * @return
	 */
	private Bitmap decodeSampledBitmap(String filepath, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		options.inJustDecodeBounds = false;
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		int inSampleSize = 1;

		// Example: a 4000x3000 file in a 400x400 view is landscape and wider than 400, giving 3000
		// / 400f = 7.5, truncated to 7. The shorter side sets the ratio, and a square picture
		// takes neither branch, decoding at full size.
		if (outWidth > outHeight && outWidth > w) {
			inSampleSize = (int) (options.outHeight / (float) h);
		} else if (outWidth < outHeight && outHeight > h) {
			inSampleSize = (int) (options.outWidth / (float) w);
		}
		// A picture smaller than the view on the compared side yields 0, e.g. 600x300 with h =
		// 400, which is clamped to 1 so it decodes at full size.
		options.inSampleSize = (inSampleSize > 0) ? inSampleSize : 1;
		return BitmapFactory.decodeFile(filepath, options);
	}

}
