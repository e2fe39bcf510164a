/*
 * Lays hotspot markers over a network image scaled to a fixed width inside a given FrameLayout.
 * The constructor replaces the parent's children with one container whose height keeps the image's
 * aspect ratio. Computing that height also sets the scale factor that render later uses to map
 * hotspot coordinates from original-image pixels to container pixels. Callers chain the setters
 * and addHotspot, then call render. render rebuilds three stacked layers: the image, the hotspot
 * info layer, and an optional button layer that hides or shows the info layer.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;

import java.util.ArrayList;
import java.util.List;

import library.view.LoadingImageView;

public class HotspotLayout {
    private Context context;
    private FrameLayout container;
    private FrameLayout parent;

    private RelativeLayout infoLayer;
    private RelativeLayout buttonLayer;

    private String imageUrl;
    private int originalWidth;
    private int originalHeight;

    private List<Hotspot> hotspots;

    /**
     * The maxWidth passed to the constructor, used directly as the container width in pixels.
     */
    private int baseSize;

    private int leftLayoutRes = 0;
    private int rightLayoutRes = 0;

    /**
     * -1 means no title view, in which case render leaves each hotspot's text unset.
     */
    private int titleViewId = -1;

    /**
     * A point in original-image pixel coordinates. view stays null until render fills it with the
     * inflated marker.
     */
    public class Hotspot {
        public int x;
        public int y;
        public String text;
        public View view;

        public Hotspot(int x, int y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    private OnHotspotClickListener listener;

    private int buttonLayoutRes = 0;
    private int buttonRightMargin = 0;
    private int buttonBottomMargin = 0;
    /**
     * Whether the info layer is shown. It is flipped by the toggle button and is not reset by
     * render.
     */
    private boolean expanded = true;

    public HotspotLayout(Context context, FrameLayout parent, String imageUrl, int originalWidth, int originalHeight, int maxWidth) {
        this.context = context;
        this.parent = parent;
        this.imageUrl = imageUrl;
        this.originalHeight = originalHeight;
        this.originalWidth = originalWidth;
        this.baseSize = maxWidth;

        initContainer();
    }

    /**
     * Ratio of container width to original image width, set only by computeScaledHeight. It stays
     * 0 when the original width is not positive, which places every hotspot at a margin of minus
     * 10 dp.
     */
    private float scale = 0;

    //配置波纹
    private void configureWave(WaveView waveView) {
        // Every marker's wave gets the same settings and is started at once, so each hotspot
        // layout must contain a WaveView with id wv_point.
        waveView.setDuration(3500);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.BLACK);
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();
    }

    private void initContainer() {
        container = new FrameLayout(context);
        // The height follows the original aspect ratio: a 1000x600 image at width 500 gives height
        // 300 and scale 0.5.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(baseSize, computeScaledHeight(originalWidth, originalHeight, baseSize));
        container.setLayoutParams(params);

        // The parent is emptied so the container is its only child.
        parent.removeAllViews();
        parent.addView(container);
    }

    public HotspotLayout setTitleViewId(int id) {
        this.titleViewId = id;

        return this;
    }

    public HotspotLayout setLayoutResources(int leftLayoutRes, int rightLayoutRes) {
        this.leftLayoutRes = leftLayoutRes;
        this.rightLayoutRes = rightLayoutRes;

        return this;
    }

    public HotspotLayout addHotspot(int x, int y, String text) {
        if (hotspots == null) {
            hotspots = new ArrayList<>();
        }

        Hotspot hotspot = new Hotspot(x, y, text);
        hotspots.add(hotspot);

        return this;
    }

    /**
     * Rebuilds everything from the current settings, so button, layouts, title id, listener and
     * hotspots must be set before the call; later changes take effect only on the next render.
     */
    public void render() {
        // Clearing first lets render be called again without stacking duplicate layers.
        container.removeAllViews();

        infoLayer = new RelativeLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        infoLayer.setLayoutParams(params);

        buttonLayer = new RelativeLayout(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        buttonLayer.setLayoutParams(params2);

        LoadingImageView imageView = new LoadingImageView(context);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imgParams);

        //右下角收起、展开按钮
        if (buttonLayoutRes != 0) {
            View buttonLayout = LayoutInflater.from(context).inflate(buttonLayoutRes, null, false);
            final ImageView buttonImage = (ImageView) buttonLayout.findViewById(R.id.iv_btn);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonParams.rightMargin = ScreenUtil.dp2px(context, buttonRightMargin);
            buttonParams.bottomMargin = ScreenUtil.dp2px(context, buttonBottomMargin);
            buttonLayout.setLayoutParams(buttonParams);

            buttonLayer.addView(buttonLayout);

            buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding uses INVISIBLE, so the hotspots keep their layout positions. The icon
                    // swaps to match the new state.
                    if (expanded) {
                        infoLayer.setVisibility(View.INVISIBLE);
                        expanded = false;
                        buttonImage.setImageResource(R.drawable.btn_label_pre);
                    } else {
                        infoLayer.setVisibility(View.VISIBLE);
                        expanded = true;
                        buttonImage.setImageResource(R.drawable.btn_label);
                    }
                }
            });
        }

        // Add order sets drawing order: hotspots draw over the image, and the button draws over
        // both.
        container.addView(imageView);
        container.addView(infoLayer);
        container.addView(buttonLayer);

        imageView.loadImageFromUrl(imageUrl, LoadingImageView.Type.BIG);

        // Hotspots are built only when both layouts are set and at least one hotspot was added.
        if (leftLayoutRes != 0 && rightLayoutRes != 0 && hotspots != null) {
            for (int i = 0; i < hotspots.size(); i++) {
                Hotspot hotspot = hotspots.get(i);
                View hotspotView;

                Log.e("scale_key", scale + "");
                RelativeLayout.LayoutParams hotspotParams;

                // Points left of three quarters of the original width anchor from the left edge;
                // the rest anchor from the right. For a 1000 px wide image, x = 700 goes left and
                // x = 800 goes right.
                if (hotspot.x < originalWidth * 3 / 4) {
                    //左侧
                    hotspotView = LayoutInflater.from(context).inflate(leftLayoutRes, null, false);
                    hotspotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // Margins are the scaled coordinates minus 10 dp. At scale 0.5, a point at x =
                    // 700 gets leftMargin 350 px minus 10 dp.
                    hotspotParams.topMargin = (int) (hotspot.y * scale) - ScreenUtil.dp2px(context, 10);
                    hotspotParams.leftMargin = (int) (hotspot.x * scale) - ScreenUtil.dp2px(context, 10);
                } else {
                    //右侧
                    hotspotView = LayoutInflater.from(context).inflate(rightLayoutRes, null, false);
                    hotspotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    hotspotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    hotspotParams.topMargin = (int) (hotspot.y * scale) - ScreenUtil.dp2px(context, 10);
                    // This is the distance from the right edge: x = 800 in a 1000 px image at
                    // scale 0.5 gives 100 px minus 10 dp.
                    hotspotParams.rightMargin = (int) ((originalWidth - hotspot.x) * scale) - ScreenUtil.dp2px(context, 10);
                }

                hotspotView.setLayoutParams(hotspotParams);
                hotspot.view = hotspotView;

                // titleViewId must name a TextView present in both hotspot layouts.
                if (titleViewId != -1 && hotspot.text != null) {
                    TextView textView = (TextView) hotspot.view.findViewById(titleViewId);
                    textView.setText(hotspot.text);
                }

                if (listener != null) {
                    // A copy of the loop index, so each view reports its own position in the order
                    // hotspots were added.
                    final int position = i;

                    hotspot.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-checked because the listener field can be replaced after render.
                            if (listener != null) {
                                listener.onHotspotClick(position);
                            }
                        }
                    });
                }

                WaveView wv_point = (WaveView) hotspotView.findViewById(R.id.wv_point);
                this.configureWave(wv_point);

                // Both layouts must contain a view with id tv_tag, which is drawn at 70% opacity.
                View contentLayout = hotspotView.findViewById(R.id.tv_tag);
                contentLayout.setAlpha(0.7f);

                infoLayer.addView(hotspotView);
            }
        }

        parent.invalidate();
    }

    public void setButton(int layoutRes, int rightMargin, int bottomMargin) {
        this.buttonLayoutRes = layoutRes;
        this.buttonRightMargin = rightMargin;
        this.buttonBottomMargin = bottomMargin;
    }

    public void setOnHotspotClickListener(OnHotspotClickListener listener) {
        this.listener = listener;
    }

    public int getTitleViewId() {
        return titleViewId;
    }

    /**
     * Returns the height scaled to maxWidth using integer division, and also overwrites scale.
     * Calling this from outside therefore changes where the next render places hotspots.
     */
    public int computeScaledHeight(int width, int height, int maxWidth) {
        if (width <= 0) {
            return 0;
        } else {
            scale = (float) (maxWidth) / width;
            return height * maxWidth / width;
        }
    }

    public interface OnHotspotClickListener {
        void onHotspotClick(int position);
    }
}
