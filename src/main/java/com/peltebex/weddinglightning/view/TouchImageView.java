/*
 * Shows one photo inside a fixed target box and lets the user drag it with one finger and
 * pinch-zoom it with two, all through a single image matrix. Each load method sizes the view to
 * the target, scales the bitmap so it covers the box, sets a starting offset and scale, and calls
 * applyTransform to build currentMatrix from hlLocationX, hlLocationY and hlScale. onTouchEvent
 * then edits currentMatrix relative to savedMatrix, the snapshot taken when a gesture starts or a
 * finger lifts. The getters read offset and scale back out of currentMatrix, so a caller can keep
 * them and pass them to loadImageWithState, and getCutBitmapBytes captures what the box currently
 * shows.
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
import com.common.log.Logger;
import com.peltebex.app.util.BitmapUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.invitationcard.bean.PageImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TouchImageView extends AppCompatImageView {
    /**
     * Gesture states held in touchMode: NONE after the last finger lifts, DRAG while one finger
     * moves the image, ZOOM once a second finger lands more than 10 px from the first.
     */
    private static final int MODE_NONE = 0;// 初始状态
    private static final int MODE_DRAG = 1;//拖动
    private static final int MODE_ZOOM = 2;//缩放

    /**
     * Receives a tap, reported on ACTION_UP only while isClick is still true.
     */
    private TouchImageViewClickListener clickListener;//点击监听
    /**
     * Set on ACTION_DOWN and cleared when a second finger lands or the finger moves more than 5 px
     * on either axis, so drags and pinches are not reported as taps.
     */
    private boolean isClick;//是否点击

    private Context context;

    public TouchImageView(Context context) {
        super(context);
        // Kept for Glide.with in the URL load methods.
        this.context = context;
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setCurrentPageImage(PageImage currentPageImage) {
        this.currentPageImage = currentPageImage;
    }

    public void setOnHLClickListener(TouchImageViewClickListener onHLClickListener) {
        this.clickListener = onHLClickListener;
    }

    /**
     * Both matrices must exist before any load or touch, since applyTransform and onTouchEvent
     * write into them directly.
     */
    private void init() {
        currentMatrix = new Matrix();// 初始化变换矩阵
        savedMatrix = new Matrix();
    }

    /**
     * Shows a drawable resource scaled so it covers the targetWidth x targetHeight box, starting
     * at scale 1. If the image is relatively taller than the box its width is matched and its
     * height overflows, otherwise its height is matched; with keepCenter the overflow is split
     * evenly on both sides. Example: a 1000x500 resource in a 300x400 box has ratio 2.0, not below
     * 0.75, so it becomes 800x400 and hlLocationX = -(800-300)/2 = -250.
     */
    public void loadResourceBitmap(int res, int targetWidth, int targetHeight, boolean keepCenter) {
        hlLocationX = 0;
        hlLocationY = 0;
        hlScale = 1;
        // Sizes the view to the box first, so the scaled bitmap is cropped to exactly that area.
        setViewSize(targetWidth, targetHeight);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        originalBitmap = bitmap;
        originalFromGlide = false;
        // Compares width/height ratios in float; true means the bitmap is relatively taller than
        // the box, so matching the width makes the height at least targetHeight.
        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < targetWidth * 1.0f / targetHeight) {
            // Guards against a zero width or a height rounded down to 0 by integer division, since
            // createScaledBitmap needs positive sizes; the user is asked to pick another image
            // instead. Example: 500x1000 in a 400x300 box gives height 1000*400/500 = 800, so it
            // passes and keepCenter sets hlLocationY = -(800-300)/2 = -250.
            if (targetWidth != 0 && bitmap.getHeight() * targetWidth / bitmap.getWidth() != 0) {
                Bitmap newBit = Bitmap.createScaledBitmap(bitmap, targetWidth, bitmap.getHeight() * targetWidth / bitmap.getWidth(), true);
                scaledBitmap = newBit;
                if (keepCenter)
                    this.hlLocationY = -1 * (newBit.getHeight() - targetHeight) * 1.0f / 2;
                this.hlLocationX = 0;

                // applyTransform then rebuilds both matrices from the offsets just set, discarding
                // any earlier gesture.
                setImageBitmap(newBit);
                applyTransform();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
            }
        } else {
            if (targetHeight != 0 && bitmap.getWidth() * targetHeight / bitmap.getHeight() != 0) {
                Bitmap newBit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * targetHeight / bitmap.getHeight(), targetHeight, true);
                scaledBitmap = newBit;
                if (keepCenter)
                    this.hlLocationX = -1 * (newBit.getWidth() - targetWidth) * 1.0f / 2;
                this.hlLocationY = 0;
                setImageBitmap(newBit);
                applyTransform();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
            }
        }
    }

    /**
     * Same fitting as loadResourceBitmap, but the bitmap arrives from Glide asynchronously: the
     * view is resized and the placement reset at once, while the image and matrix change only in
     * onResourceReady. onLoadFailed is not overridden here, so a failed load shows no message.
     */
    public void loadImage(final String url, final int targetWidth, final int targetHeight, final boolean keepCenter) {
        hlLocationX = 0;
        hlLocationY = 0;
        hlScale = 1;
        setViewSize(targetWidth, targetHeight);

        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bitmap != null) {
                    originalBitmap = bitmap;
                    // Marks the original as Glide's, so recycleBitmaps leaves it alone.
                    originalFromGlide = true;
                    // A recycled bitmap cannot be scaled, so it is skipped without any message.
                    if (!bitmap.isRecycled()) {
                        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < targetWidth * 1.0f / targetHeight) {
                            if (targetWidth != 0 && targetWidth * bitmap.getHeight() / bitmap.getWidth() != 0) {
                                Bitmap newBit = Bitmap.createScaledBitmap(bitmap, targetWidth, targetWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                                scaledBitmap = newBit;
                                if (keepCenter)
                                    hlLocationY = -1 * (newBit.getHeight() - targetHeight) * 1.0f / 2;
                                hlLocationX = 0;

                                setImageBitmap(newBit);
                                applyTransform();
                            } else {
                                ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                            }
                        } else {
                            if (targetHeight != 0 && targetHeight * bitmap.getWidth() / bitmap.getHeight() != 0) {
                                Bitmap newBit = Bitmap.createScaledBitmap(bitmap, targetHeight * bitmap.getWidth() / bitmap.getHeight(), targetHeight, true);
                                scaledBitmap = newBit;
                                if (keepCenter)
                                    hlLocationX = -1 * (newBit.getWidth() - targetWidth) * 1.0f / 2;
                                hlLocationY = 0;
                                setImageBitmap(newBit);
                                applyTransform();
                            } else {
                                ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载指定状态的图片
     *
     * @param url        网络地址
     */
    public void loadImageWithState(String url, final int targetWidth, final int targetHeight, final float hlLocationX, final float hlLocationY, final float hlScale) {
        // Restores a saved placement instead of fitting afresh: offsets and scale come from the
        // arguments, such as values read earlier through getHlLocationX, getHlLocationY and
        // getHlScale, and are applied unchanged once the bitmap arrives.
        this.hlLocationX = hlLocationX;
        this.hlLocationY = hlLocationY;
        this.hlScale = hlScale;
        setViewSize(targetWidth, targetHeight);

        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);

                // The toast is posted through a Handler on the current thread's looper rather than
                // shown inline.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(PelteBexApplication.getInstance(), "图片加载错误，请重试");
                    }
                });
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                Logger.e("bitmap_size", "onResourceReady");
                if (bitmap != null) {
                    Logger.e("bitmap_size", bitmap.getWidth() + "|" + bitmap.getHeight());
                    originalBitmap = bitmap;
                    originalFromGlide = true;
                    // Same cover-the-box scaling as the other loaders, but with no recentring, so
                    // the restored offsets stay exactly as passed in.
                    if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < targetWidth * 1.0f / targetHeight) {
                        Logger.e("bitmap_size", targetWidth + "|W|" + targetWidth * bitmap.getHeight() / bitmap.getWidth());
                        if (targetWidth == 0 || targetWidth * bitmap.getHeight() / bitmap.getWidth() == 0) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                            return;
                        }
                        Bitmap newBit = Bitmap.createScaledBitmap(bitmap, targetWidth, targetWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                        scaledBitmap = newBit;

                        setImageBitmap(newBit);
                        applyTransform();

                    } else {
                        Logger.e("bitmap_size", targetHeight + "|H|" + targetHeight * bitmap.getWidth() / bitmap.getHeight());
                        if (targetHeight == 0 || targetHeight * bitmap.getWidth() / bitmap.getHeight() == 0) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                            return;
                        }
                        Bitmap newBit = Bitmap.createScaledBitmap(bitmap, targetHeight * bitmap.getWidth() / bitmap.getHeight(), targetHeight, true);
                        scaledBitmap = newBit;
                        setImageBitmap(newBit);
                        applyTransform();
                    }
                }
            }
        });

    }

    /**
     * Loads a local image file: decodes it through BitmapUtil.decodeSampledBitmap with the target
     * size, rotates it upright from its EXIF orientation, then fits it like loadResourceBitmap.
     */
    public void loadFileBitmap(String url, int targetWidth, int targetHeight, boolean keepCenter) {
        hlLocationX = 0;
        hlLocationY = 0;
        hlScale = 1;
        setViewSize(targetWidth, targetHeight);
        //按目标尺寸采样解码图片
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(url, targetWidth, targetHeight);
        // The angle is 0, 90, 180 or 270; a 90 or 270 rotation swaps width and height before the
        // ratio test below.
        int angle = getExifRotation(url);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // If decoding returns null nothing is shown and no message appears; the placement stays
        // reset.
        if (bitmap != null) {
            Bitmap newD = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rotated bitmap, not the raw decode, is kept as the original, and recycleBitmaps
            // may recycle it since it is not Glide's.
            originalBitmap = newD;
            originalFromGlide = false;
            Logger.e("bitmap", newD + "|" + bitmap + "|" + (newD == bitmap));

            if (newD.getWidth() * 1.0f / newD.getHeight() < targetWidth * 1.0f / targetHeight) {
                if (targetWidth != 0 && newD.getHeight() * targetWidth / newD.getWidth() != 0) {
                    Bitmap newBit = Bitmap.createScaledBitmap(newD, targetWidth, newD.getHeight() * targetWidth / newD.getWidth(), true);
                    scaledBitmap = newBit;
                    if (keepCenter)
                        hlLocationY = -1 * (newBit.getHeight() - targetHeight) * 1.0f / 2;
                    hlLocationX = 0;
                    setImageBitmap(newBit);
                    applyTransform();

                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                    return;
                }
            } else {
                if (targetHeight != 0 && newD.getWidth() * targetHeight / newD.getHeight() != 0) {
                    Bitmap newBit = Bitmap.createScaledBitmap(newD, newD.getWidth() * targetHeight / newD.getHeight(), targetHeight, true);
                    scaledBitmap = newBit;
                    if (keepCenter)
                        hlLocationX = -1 * (newBit.getWidth() - targetWidth) * 1.0f / 2;
                    hlLocationY = 0;
                    setImageBitmap(newBit);
                    applyTransform();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                    return;
                }
            }
        }
    }

    /**
     * Writes the box size into the existing layout params, so the view must already have them, for
     * example from being added to a parent.
     */
    public void setViewSize(int targetWidth, int targetHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = targetHeight;
        layoutParams.width = targetWidth;
        setLayoutParams(layoutParams);
    }

    //是否允许holder 触摸事件
    private boolean hlTouchEnabled = true;

    /**
     * When false, onTouchEvent returns false for every event, so the image cannot be dragged or
     * zoomed and touches go to other views.
     */
    public void setHLTouchEnabled(boolean HLTouchEnabled) {
        hlTouchEnabled = HLTouchEnabled;
    }

    /**
     * Handles a gesture only when the finger's screen position is inside this view and touch is
     * enabled; returning false otherwise lets the event reach other views. Every handled event
     * ends by showing currentMatrix.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isPointInView(this, event.getRawX(), event.getRawY()) && hlTouchEnabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:// 手指压下屏幕
                    isClick = true;
                    // Snapshot of the matrix at gesture start; each move rebuilds from it, so
                    // offsets are measured from the down point rather than summed per event.
                    savedMatrix.set(currentMatrix);
                    // 记录ImageView当前的移动位置
                    lastPoint.set(event.getX(), event.getY());
                    touchMode = MODE_DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN://非第一个任何点按下屏幕
                    isClick = false;
                    // 计算两个手指间的距离
                    oldDist = getFingerSpacing(event);
                    // Fingers 10 px apart or closer are not treated as a pinch, which keeps
                    // newDist / oldDist from dividing by a near-zero start distance; the mode then
                    // stays DRAG.
                    if (oldDist > 10f) {
                        savedMatrix.set(currentMatrix);
                        // 计算手指中心点
                        midPoint = getMidPoint(event);
                        touchMode = MODE_ZOOM;
                    }
                    lastAngle = getRotationAngle(event);
                    break;

                case MotionEvent.ACTION_MOVE:// 手指在屏幕移动，该动作会被在触摸期间反复调用
                    if (touchMode == MODE_DRAG) { //拖动状态
                        // Resets to the snapshot and translates by the total movement since
                        // lastPoint. Example: down at (100,100), now at (130,90) gives a shift of
                        // (30,-10) from the snapshot.
                        currentMatrix.set(savedMatrix);
                        float dx = event.getX() - lastPoint.x; // 得到x轴的移动距离
                        float dy = event.getY() - lastPoint.y; // 得到y轴的移动距离
                        currentMatrix.postTranslate(dx, dy);
                        float offsetX = Math.abs(dx);
                        float offsetY = Math.abs(dy);
                        // Movement over 5 px on either axis turns the tap into a drag.
                        if (offsetX > 5 || offsetY > 5) {
                            isClick = false;
                        }
                    } else if (touchMode == MODE_ZOOM && event.getPointerCount() == 2) { //缩放状态
                        float newDist = getFingerSpacing(event); // 计算新的距离
                        float angle = getRotationAngle(event);
                        currentMatrix.set(savedMatrix);
                        // 获得缩放倍数
                        if (newDist > 10f) {
                            // Scale is relative to the finger distance at second-finger-down.
                            // Example: 100 px apart growing to 150 px gives 1.5x about midPoint; a
                            // new distance of 10 px or less leaves the snapshot unscaled.
                            float scale = newDist / oldDist;
                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);// 以初始的两个手指的中心点为缩放中心进行缩放
                        }
                        //旋转暂未处理
                        if (Math.abs(angle - lastAngle) > 5f) {
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP://一个点弹起
                    System.out.println(event.getActionIndex());
                    // Keeps the zoomed result as the new base and moves lastPoint to the finger
                    // that stays down, so dragging continues from there without a jump; for a
                    // lifted pointer index other than 0 or 1, lastPoint is kept.
                    savedMatrix.set(currentMatrix);
                    // 记录ImageView当前的移动位置
                    if (event.getActionIndex() == 0) {
                        lastPoint.set(event.getX(1), event.getY(1));
                    } else if (event.getActionIndex() == 1) {
                        lastPoint.set(event.getX(0), event.getY(0));
                    }
                    touchMode = MODE_DRAG;
                    break;

                case MotionEvent.ACTION_UP://任何点弹起
                    // Only a gesture that stayed single-finger and moved 5 px or less on each axis
                    // counts as a tap.
                    if (isClick && clickListener != null) {
                        // 增加点击事件
                        clickListener.onTouchImageViewClick(this);
                    }
                    touchMode = MODE_NONE;
                    Log.e("currentMatrix", currentMatrix.toShortString());
                    break;
            }

            setImageMatrix(currentMatrix); // 显示图片

            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares raw screen coordinates with this view's on-screen rectangle; points on the edges
     * count as inside.
     */
    private boolean isPointInView(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    /**
     * 点的记录
     */
    private Matrix currentMatrix, savedMatrix;
    /**
     * View-local point that drag distances are measured from; set on down and when one of two
     * fingers lifts.
     */
    private PointF lastPoint = new PointF();
    private PointF midPoint; // 连接两个手指的中心点，图片将以这个中心进行缩放。
    private float oldDist = 1f; // 最初的两个手指的距离。
    private float lastAngle = 0f;  // 记录上一次的角度。
    private float hlScale = 1f; // 缩放倍数。
    /**
     * Placement inputs for applyTransform: the image's top-left offset in view pixels and a
     * uniform scale; set by the loaders and setters, and refreshed from currentMatrix by the
     * getters.
     */
    private float hlOriginX = 0f, hlLocationX = 0f, hlLocationY = 0f;  // 初始x轴的位置。  图片x轴位置 图片y轴位置
    private int touchMode = MODE_NONE;

    // 计算两个手指间的距离。
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);  // 使用勾股定理返回两点之间的距离。
    }

    // 计算两个手指间的中间点。
    private PointF getMidPoint(MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        return new PointF(midX, midY);
    }

    /**
     * 计算两个手指之间的旋转角度。
     *
     * @param event
     * @return 两个手指之间的旋转角度。
     */
    private float getRotationAngle(MotionEvent event) {
        // Angle of the line from the second finger to the first, in degrees between -180 and 180
        // via atan2. Example: first finger at (100,100), second at (0,0) gives 45.
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radius = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radius);
    }

    /**
     * Callback for a tap on the image, passing this view.
     */
    public interface TouchImageViewClickListener {
        void onTouchImageViewClick(View thisImageView);
    }

    /**
     * Reads the x translation out of currentMatrix and stores it back in hlLocationX. Because
     * applyTransform scales about the translated origin, this slot equals the offset it was given;
     * after gestures it is wherever the image's top-left corner has moved.
     */
    public float getHlLocationX() {
        float[] matrix_value = new float[9];
        currentMatrix.getValues(matrix_value);
        hlLocationX = matrix_value[2]; // x方向移动的距离
        return hlLocationX;
    }

    public float getHlLocationY() {
        float[] matrix_value = new float[9];
        currentMatrix.getValues(matrix_value);
        hlLocationY = matrix_value[5]; // y方向移动的距离
        return hlLocationY;
    }

    /**
     * Returns the horizontal scale entry; with only uniform scaling and translation applied this
     * is the overall zoom. Example: applyTransform with offset (-250,0) and scale 1.2 gives a
     * first row of 1.2, 0, -250, so the getters return -250, 0 and 1.2.
     */
    public float getHlScale() {
        float[] matrix_value = new float[9];
        currentMatrix.getValues(matrix_value);
        hlScale = matrix_value[0]; // scale, 横向放大的倍数
        return hlScale;
    }

    /**
     * The setters only store values; they show up after the next applyTransform.
     */
    public void setHlLocationX(float hlLocationX) {
        this.hlLocationX = hlLocationX;
    }

    public void setHlLocationY(float hlLocationY) {
        this.hlLocationY = hlLocationY;
    }

    public void setHlScale(float hlScale) {
        this.hlScale = hlScale;
    }

    /**
     * Rebuilds both matrices from the stored placement, dropping any gesture state. Translating
     * first and then scaling about the translated top-left keeps that corner at (hlLocationX,
     * hlLocationY) whatever the scale.
     */
    public void applyTransform() {
        currentMatrix.reset();
        savedMatrix.reset();
        currentMatrix.postTranslate(hlLocationX, hlLocationY); // 平移
        currentMatrix.postScale(hlScale, hlScale, hlLocationX, hlLocationY); // 缩放
        // savedMatrix must match so the next touch starts from this placement rather than an older
        // one.
        savedMatrix.set(currentMatrix);
        setImageMatrix(currentMatrix);
    }

    private PageImage currentPageImage;

    /**
     * Returns the full image behind the view before it was fitted to the box: the decoded
     * resource, the Glide bitmap, or the EXIF-rotated file image.
     */
    public Bitmap getSaveBitmap() {
        return originalBitmap;
    }


    /**
     * Captures what the view currently draws, the image cropped to the box with the user's drag
     * and zoom, and returns it as PNG bytes. Returns null when no drawing cache can be built; the
     * cache is switched off again on both paths.
     */
    public byte[] getCutBitmapBytes() {
        setDrawingCacheEnabled(true);
        Bitmap cutBitmap = getDrawingCache();
        if (cutBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);// 压缩为PNG
                cutBitmap.recycle();
                setDrawingCacheEnabled(false);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                return bytes;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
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
     * 释放图片资源
     */
    public void recycleBitmaps() {
        // Bitmaps delivered by Glide are left for Glide to manage, so scaledBitmap is skipped when
        // it is the very object Glide supplied as the original.
        if (scaledBitmap != null && !(originalFromGlide && scaledBitmap == originalBitmap)) {
            scaledBitmap.recycle();
        }
        if (originalBitmap != null && !originalFromGlide) {
            originalBitmap.recycle();
        }
    }

    /**
     * Maps the file's EXIF orientation tag to a rotation in degrees for Matrix.postRotate; normal,
     * flipped or missing orientations give 0, and an unreadable file also gives 0 after printing
     * the error.
     */
    public int getExifRotation(String path) {
        int rotateVal = 0;
        int orientation;
        try {
            ExifInterface exif = new ExifInterface(path);

            // 读取图片中相机方向信息
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Log.e("exif", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateVal = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateVal = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateVal = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateVal;
    }


    private Bitmap originalBitmap;  //原图  用于保存编辑后的图片
    /**
     * True when originalBitmap came from Glide; decides whether recycleBitmaps may recycle it.
     */
    private boolean originalFromGlide;
    /**
     * The box-fitted copy that is actually displayed.
     */
    private Bitmap scaledBitmap;
    private Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        if (outWidth > outHeight && outWidth > reqWidth) {
            sampleSize = (int) (options.outHeight / (float) reqHeight);
        } else if (outWidth < outHeight && outHeight > reqHeight) {
            sampleSize = (int) (options.outWidth / (float) reqWidth);
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;

        return BitmapFactory.decodeFile(pathName, options);
    }
}
