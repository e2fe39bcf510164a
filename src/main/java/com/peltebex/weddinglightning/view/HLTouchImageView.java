/*
 * Shows one image from a file path, scaled to cover the view. One finger drags it; two fingers
 * scale and rotate it. The image loads once both a path and the view size are known, whichever
 * comes last: setHLImageFile loads at once if the size is set, otherwise the first onMeasure does.
 * Each gesture builds a candidate matrix from a saved copy and keeps it only if isOutOfBounds
 * passes. onDraw and getCurrnetBitmap both draw through imageMatrix, so the snapshot matches the
 * screen.
 */
package com.peltebex.weddinglightning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.common.log.Logger;
import com.peltebex.app.util.BitmapUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;

import java.io.IOException;

public class HLTouchImageView extends AppCompatImageView {
    /**
     * Gesture modes: NONE ignores moves, DRAG translates the image, ZOOM scales and rotates it.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_RESERVED_4 = 4;
    private static final int MODE_RESERVED_5 = 5;
    /**
     * Touch-down position; drag offsets are measured from it and applied to savedMatrix.
     */
    float startX = 0; // 初始横向位置
    float startY = 0; // 初始竖向位置
    PointF tempPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing and angle when the second pointer goes down; these are the baseline for scale
     * and rotation.
     */
    float startDistance = 1f; // 初始距离
    /**
     * The last scale factor in the current pinch that passed the bounds check; reset to 1 at the
     * start of each pinch.
     */
    float savedScale;
    float startAngle = 0;
    /**
     * imageMatrix is what gets drawn, savedMatrix holds the state at gesture start, and tempMatrix
     * is the candidate being tested.
     */
    Matrix imageMatrix = new Matrix();
    Matrix tempMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = MODE_NONE; // 初始状态
    boolean outOfBounds;
    private Bitmap bitmap; // 初始化的图片资源
    private String imagePath; // 图片路径
    /**
     * Set only by the first onMeasure; while they are zero, setHLImageFile does not load.
     */
    int viewWidth= 0;
    int viewHeight= 0;

    public HLTouchImageView(Context context) {
        super(context);
        imageMatrix = new Matrix();
    }

    // 取两指之间的距离
    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 按采样率解码图片
    private Bitmap decodeSampledBitmap(String path, int maxSideLoglen,
            int maxFileSize) {

        // Decodes in two passes: first only the bounds, then the pixels, with a whole-number
        // sample size computed from those bounds and raised to at least 1.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // 第一次获取bitmap，不载入内存，只返回图片的属性
        BitmapFactory.decodeFile(path, opt);
        // 关闭获取属性功能
        opt.inJustDecodeBounds = false;
        int bmpWidth = opt.outWidth;
        int bmpHeight = opt.outHeight;
        int inSampleSize = 1;
        // 如果长宽都小于最大宽长，则次采样率默认为1
        if (bmpWidth > bmpHeight && bmpWidth > maxSideLoglen) {
            inSampleSize = (int) (opt.outHeight / (float) maxFileSize);
        } else if (bmpWidth < bmpHeight && bmpHeight > maxFileSize) {
            inSampleSize = (int) (opt.outWidth / (float) maxSideLoglen);
        }

        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        opt.inSampleSize = inSampleSize;
        // 通过上边的宽长，重新计算采样率，以减小bitmap在内存里的大小
        return BitmapFactory.decodeFile(path, opt);
    }

    // 中点位置
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Maps the four bitmap corners through tempMatrix. It rejects the candidate when the mapped
     * top edge is shorter than a quarter of the view width or longer than four times it. It also
     * rejects it when all four corners lie in the same outer fifth of the view. For a 1080-wide
     * view, the edge must be 270 to 4320 px, at least one corner x must be 216 or more, and at
     * least one must be 864 or less.
     */
    private boolean isOutOfBounds() {

        float[] m = new float[9];
        tempMatrix.getValues(m);

        float imgX1 = 0f;
        float imgY1 = 0f;
        float imgX2 = bitmap.getWidth();
        float imgY2 = 0f;
        float imgX3 = 0f;
        float imgY3 = bitmap.getHeight();
        float imgX4 = bitmap.getWidth();
        float imgY4 = bitmap.getHeight();

        float x1 = m[0] * imgX1 + m[1] * imgY1 + m[2];
        float y1 = m[3] * imgX1 + m[4] * imgY1 + m[5];
        float x2 = m[0] * imgX2 + m[1] * imgY2 + m[2];
        float y2 = m[3] * imgX2 + m[4] * imgY2 + m[5];
        float x3 = m[0] * imgX3 + m[1] * imgY3 + m[2];
        float y3 = m[3] * imgX3 + m[4] * imgY3 + m[5];
        float x4 = m[0] * imgX4 + m[1] * imgY4 + m[2];
        float y4 = m[3] * imgX4 + m[4] * imgY4 + m[5];

        // The edge length is measured after rotation, so it reflects only the scale, not the
        // angle.
        double width = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        if (width < viewWidth / 4 || width > viewWidth*4) {
            return true;
        }
        return ((x1 < viewWidth/5 && x2 < viewWidth/5 && x3 < viewWidth/5 && x4 < viewWidth/5 )
                || (x1 > viewWidth*4/5 && x2 > viewWidth*4/5 && x3 > viewWidth*4/5 && x4 > viewWidth*4/5 )
                || (y1 < viewHeight/5 && y2 < viewHeight/5 && y3 < viewHeight/5 && y4 < viewHeight/5)
                || (y1 > viewHeight*4/5 && y2 > viewHeight*4/5 && y3 > viewHeight*4/5 && y4 > viewHeight*4/5));
    }

    // 旋转角度
    private float getRotationAngle(MotionEvent event) {
        // Gives the angle, in degrees from -180 to 180, of the line from the second finger to the
        // first. Subtracting startAngle gives the twist since the pinch began.
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Recycles any previous bitmap and resets the matrix, so earlier gestures are dropped. It then
     * decodes at view size and applies the EXIF rotation. Finally it scales the image to cover the
     * view and centres the overflow. For example, with a 1080x1920 view (ratio 0.5625) and a
     * 1000x2000 image (ratio 0.5), the image is narrower, so it is scaled to 1080x2160 and shifted
     * up by (2160-1920)/2 = 120.
     */
    private void loadImage() {
        float scrollX;
        float scrollY;

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        imageMatrix = new Matrix();
        Bitmap tempBitmap = BitmapUtil.decodeBitmap(imagePath,viewWidth,viewHeight);

        int angle = getExifRotation(imagePath);
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(angle);
        if (tempBitmap != null) {
            bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), rotateMatrix, true);
            Logger.e("bitmap",bitmap+"|"+tempBitmap+"|"+(bitmap==tempBitmap));
            //宽高比
            float fixWidth = 1.0f * bitmap.getWidth() / bitmap.getHeight();
            // An image narrower than the view fits the width and overflows vertically; otherwise
            // it fits the height and overflows horizontally.
            if (fixWidth < ((float) viewWidth * 1.0f) / ((float) (viewHeight * 1.0f))) {
                // Integer arithmetic can round the fitted side down to 0, which createScaledBitmap
                // rejects, so the load stops with a toast.
                if(viewWidth ==0 || viewWidth * bitmap.getHeight()/ bitmap.getWidth()==0){
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                    return;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewWidth * bitmap.getHeight()/ bitmap.getWidth(), true);
                scrollX = 0;
                scrollY = ((float) (bitmap.getHeight() - viewHeight)) * -1.0f / 2;
            } else {
                if( viewHeight == 0 || viewHeight * bitmap.getWidth()/ bitmap.getHeight()==0){
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                    return;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, viewHeight* bitmap.getWidth()/ bitmap.getHeight(), viewHeight, true);
                scrollY = 0;
                scrollX = ((float) (bitmap.getWidth() - viewWidth)) * -1.0f / 2;
            }
            // The negative offset splits the overflow evenly between both sides.
            imageMatrix.postTranslate(scrollX, scrollY);
            invalidate();
        }
    }

    /**
     * Reads the EXIF orientation tag and maps the 90, 180 and 270 rotations to degrees. Any other
     * value, including mirrored orientations, and any read error give 0.
     */
    public  int getExifRotation(String imgPath)
    {
        int degree = 0;
        try
        {
            // 读取EXIF信息
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Log.e("jxf","orientation"+ori);
            switch (ori)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }

    public Bitmap getCurrnetBitmap(){
        // Renders what the view shows into a new view-sized ARGB bitmap. Needs a loaded bitmap and
        // a measured view.
        Bitmap screenshot = Bitmap.createBitmap(viewWidth,viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        canvas.drawBitmap(bitmap, imageMatrix, null);
        canvas.save();
        canvas.restore();
        return screenshot;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageMatrix, null);
        }
        canvas.restore();
    }
     /**
      * Only the first measure is recorded, so later size changes do not refit the image. The image
      * loads here when a path was set before layout.
      */
     @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.e("onWindowFocusChanged",measured+"|"+imagePath);

        if(!measured){
            measured = true;
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);

            if (!TextUtils.isEmpty(imagePath)){
                loadImage();
            }
        }
    }

    /**
     * Guards onMeasure so that capturing the size and the first load happen only once.
     */
    private boolean measured= false;


    /**
     * Without a bitmap, touches are declined so they pass to other views. The action is masked so
     * that second-finger pointer events are matched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 初始化拖拽
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                startX = event.getX();
                startY = event.getY();
                savedMatrix.set(imageMatrix);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a finger still down does nothing until a new
            // down event.
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                savedScale = 1;
                // 两指之间的距离
                startDistance = getDistance(event);

                startAngle = getRotationAngle(event);
                // Each pinch starts from the image's current matrix.
                savedMatrix.set(imageMatrix);
                // 重置中点
                calculateMidPoint(midPoint, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ZOOM) {
                    tempMatrix.set(savedMatrix);
                    // 旋转角度与缩放倍数
                    float angle = getRotationAngle(event) - startAngle;
                    float scale = getDistance(event) / startDistance;
                    tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    tempMatrix.postRotate(angle, midPoint.x, midPoint.y);

                    outOfBounds = isOutOfBounds();
                    if (!outOfBounds) {
                        savedScale = scale;
                        imageMatrix.set(tempMatrix);
                        invalidate();
                    }else{
                        Matrix tempMatrix2 = new Matrix();
                        tempMatrix2.set(savedMatrix);
                        tempMatrix2.postScale(savedScale,savedScale,midPoint.x, midPoint.y);
                        tempMatrix2.postRotate(angle, midPoint.x, midPoint.y);
                        imageMatrix.set(tempMatrix2);
                        invalidate();
                    }
                } else if (mode == MODE_DRAG) {
                    tempMatrix.set(savedMatrix);
                    tempMatrix.postTranslate(event.getX() - startX, event.getY()- startY);
                    outOfBounds = isOutOfBounds();
                    // A drag that fails the check is dropped, so the image stays at its last
                    // accepted position.
                    if (!outOfBounds) {
                        imageMatrix.set(tempMatrix);
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Loads at once if the view has been measured; otherwise onMeasure loads the image later.
     */
    public void setHLImageFile(String tempfile) {
        this.imagePath = tempfile;
        if(viewHeight !=0 && viewWidth !=0){
            loadImage();
        }
    }
}
