/*
 * Lays out invitation card pages by turning each item's relative size and position into pixel
 * sizes and margins inside a page box, and writes view state back into the item models.
 * computePageSize picks a page box from the screen size and a layout mode, trims it to a 1.608
 * height-to-width ratio, applies it to the container and returns [width, height]. Every layout
 * entry point calls it first and passes that list on. The add* helpers multiply an item's width
 * and left by the page width and its height and top by the page height, then add a view to a
 * FrameLayout container with those margins. syncImageLocations and buildCardJson run the other
 * way: they read pan and zoom from the touch views into the models before serializing them. The
 * crop helpers store a centred crop box on the JsBean for the uploader.
 */
package com.peltebex.invitationcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.log.Logger;
import com.bumptech.glide.Glide;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.CardImage;
import com.peltebex.weddinglightning.invitationcard.bean.JsBean;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.weddinglightning.view.HLTouchImageView;
import com.peltebex.weddinglightning.view.HLTouchImageViewEditor;
import com.peltebex.weddinglightning.view.TouchImageViewEditor;
import com.peltebex.weddinglightning.view.V2TouchImageView;

import java.util.ArrayList;
import java.util.List;

import library.common.JsonUtils;
import library.util.ListUtils;
import library.common.numeric.NumberUtils;
import library.view.LoadingImageView;

/**
 * 请柬编辑prepareView 绘制类
 */
public class CardLayoutHelper {
    /**
     * Layout modes are negative so they never clash with the positive column counts that
     * computePageSize also accepts. Any value that no named branch matches, including -3 and -6,
     * is treated as a column count by its absolute value.
     */
    public static final int LAYOUT_FULL_SCREEN = -1;
    public static final int LAYOUT_FIT_HEIGHT = -2;
    /**
     * Has no branch of its own: computePageSize takes Math.abs(-3), so this means three columns.
     */
    public static final int LAYOUT_MODE_THREE = -3;
    public static final int LAYOUT_HALF_WIDTH = -4;
    public static final int LAYOUT_MINUS_50DP = -5;//减去50dp
    /**
     * Like LAYOUT_MODE_THREE, this falls into the column branch and means six columns.
     */
    public static final int LAYOUT_MODE_SIX = -6;

    /******* 请柬宽高比  ******/
    private static final float ASPECT_RATIO = 1.608F;


    /**
     * 计算已编辑过的图片数量
     */
    public static int countLocalImages(List<CardImage> imageList) {
        // Counts only entries of type "image" that have a non-empty local_image_path, so text
        // entries and images without a local file are skipped; an empty list gives 0.
        int count = 0;
        if (ListUtils.count(imageList) > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                if ("image".equals(imageList.get(i).type)) {
                    if (!TextUtils.isEmpty(imageList.get(i).local_image_path)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 同步ui到数据模型
     *
     * @param imageList 图片数据模型
     * @param viewList  对应的ui列表 也是有序的
     */
    public static final String buildCardJson(List<CardImage> imageList, List<V2TouchImageView> viewList) {
        // There are three outcomes: null when imageList is null, "[]" when it is empty, and
        // otherwise the JSON of the list after syncImageLocations has written the touch views'
        // positions into it, changing the list in place.
        String cards_json_str = null;
        if (imageList != null) {
            cards_json_str = "[]";
            if (!ListUtils.isEmpty(imageList)) {
                // Entries are paired by index, so viewList must be in the same order as imageList
                // and no longer than it.
                List<CardImage> resultList = syncImageLocations(viewList, imageList);
                cards_json_str = JsonUtils.toJson(resultList);
            }
        }
        return cards_json_str;
    }

    /**
     * 根据设备分辨率和编辑类型，进行高宽计算
     *
     * @param cardContainer 需要设定比例的控件
     * @param layoutMode    布局方式
     * @param margin        间距(dp)
     * @return 1.608 比例的长和高
     */
    public static List<Float> computePageSize(ViewGroup cardContainer, int layoutMode, int margin, Context ctx) {
        // Returns [width, height] in pixels and also writes both into the LayoutParams that
        // cardContainer already holds, so the container must have params before this is called.
        final List<Float> sizeList = new ArrayList<>();
        int w = 0;
        int h = 0;
        int aw = ScreenUtil.getScreenWidth(ctx);
        int ah = ScreenUtil.getScreenHeight(ctx);
        // Fit-height mode takes 1425/2001 of the screen height and derives the width from 1.608.
        // For example, a 2001px tall screen gives h 1425 and w (int)(1425 / 1.608) = 886, which
        // the ratio step then brings to h 1424.
        if (layoutMode == LAYOUT_FIT_HEIGHT)  { //特殊处理
            h = (int)  (ah * 1425f / 2001f);
            w = (int) (h / 1.608);
        } else if (layoutMode == LAYOUT_FULL_SCREEN) {
            // Full-screen mode starts from the whole width and the height left after the status
            // bar and 48dp. The ratio step below then shortens one side; for example, 1080px wide
            // with more than 1736px of height left gives 1080 × 1736.
            w = aw;
            h = ah - StatusBarUtil.getStatusBarHeight(ctx) - ScreenUtil.dp2px(ctx, 48);
        } else if (layoutMode == LAYOUT_HALF_WIDTH) {
            // Takes 483/1125 of the screen width. At 1125px that is 483 wide and (int)(483 ×
            // 1.608) = 776 tall, which the ratio step then narrows to 482.
            w = (int)(aw * 483f / 1125f);
            h = (int) (w * 1.608);
        } else if (layoutMode == LAYOUT_MINUS_50DP) {
            // Uses the full width and the screen height minus 50dp, with no status bar deduction.
            w = aw;
            h = ah - ScreenUtil.dp2px(ctx,50);

        }else {
            // Here layoutMode is a column count, positive or LAYOUT_MODE_THREE / LAYOUT_MODE_SIX
            // (3 and 6 columns). The margin in dp is applied columns + 1 times, once before each
            // column and once after the last. For example, 3 columns with 10dp remove 40dp, and the
            // rest is split three ways.
            int row_col = Math.abs(layoutMode);
            int wcalculate = ScreenUtil.dp2px(ctx, margin * (row_col + 1));
            w = (int) ((aw - wcalculate) * 1.0f / row_col);
            // Truncation keeps h/w at or just under 1.608 here, so the step below may take a pixel
            // off the width.
            h = (int) (w * 1.608);
        }
        // Forces the box to 750:1206, which is 1.608. A box taller than that keeps its width and
        // gets height w × 1206 / 750; otherwise it keeps its height and gets width h × 750 / 1206.
        // Either way the result fits inside the starting box.
        float sampleAspectCard =  h*1.0F / w;
        if (sampleAspectCard > ASPECT_RATIO) {
            h = (int)  (w*1206*1.0F/750F);
        } else {
            w = (int)  (h*750 *1.0F/1206F);
        }
        // Every caller relies on this order: index 0 is the width and index 1 is the height.
        sizeList.add((float) w);
        sizeList.add((float) h);
        // Centring is applied only for the three parent param types checked here. Any other params
        // type keeps its own placement but still receives the size.
        ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
        /*给当前ViewGroup设置gravity*/
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        params.width = w;
        params.height = h;
        return sizeList;
    }

    /**
     * 添加普通imageView
     */
    private static void addImageView(Context ctx,
                                    ViewGroup cardContainer,
                                    float sampleAspectCard,
                                    float sampleCard,
                                    CardImage imageItem) {
        // Adds a static image or text layer. Width and left scale with the page width, and height
        // and top with the page height; for example, width "0.5" on a 750px-wide page gives 375px.
        // url is preferred and org_url is the fallback; with neither, the view stays empty but
        // still takes its box.
        if (imageItem != null) {
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The view is added before its params are read so the container supplies default
            // LayoutParams; the cast below therefore needs the container to be a FrameLayout.
            cardContainer.addView(imageView);
            int width = (int) (NumberUtils.parseFloatOrZero(imageItem.width) * sampleAspectCard);
            int height = (int) (NumberUtils.parseFloatOrZero(imageItem.height) * sampleCard);
            int top = (int) (NumberUtils.parseFloatOrZero(imageItem.top) * sampleCard);
            int left = (int) (NumberUtils.parseFloatOrZero(imageItem.left) * sampleAspectCard);
            String org_url = imageItem.org_url;
            String url = imageItem.url;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.setMargins(left, top, 0, 0);
            params.width = width;
            params.height = height;
            // The params object was edited in place rather than set again, so the container is
            // asked to lay out again.
            cardContainer.requestLayout();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(ctx)
                        .load(url)
                        .fitCenter()
                        .dontAnimate()
                        .into(imageView);
            } else if (!TextUtils.isEmpty(org_url)) {
                Glide.with(ctx)
                        .load(org_url)
                        .fitCenter()
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * Sizes the page, then fills imageContainerPreview with the card's "image" items and
     * imageContainer with its "text" items. Each container is cleared first, so repeated calls
     * don't stack views.
     */
    public static void layoutCardPages(Context ctx,
                                       ViewGroup cardContainer,
                                       ViewGroup imageContainerPreview,
                                       ViewGroup imageContainer,
                                       int layoutmode,
                                       int margin,
                                       CardBean card) {
        final List<Float> sizeList = computePageSize(cardContainer, layoutmode, margin, ctx);
        //-------------------------------把底图和文字图层都加进去-------------------------------
        Glide.with(ctx);
        imageContainerPreview.removeAllViews();
        addPageItems(ctx, imageContainerPreview, true, card.user_image, sizeList);
        imageContainer.removeAllViews();
        addPageItems(ctx, imageContainer, false, card.user_image, sizeList);
    }

    /**
     * Works like layoutCardPages but uses the first page of the list. With no pages the container
     * is still sized, but both layers are left as they were.
     */
    public static void layoutCardPagesFromList(Context ctx,
                                               ViewGroup cardContainer,
                                               ViewGroup imageContainerPreview,
                                               ViewGroup imageContainer,
                                               int layoutmode,
                                               int margin,
                                               MyCardBeanDataList card) {
        final List<Float> sizeList = computePageSize(cardContainer, layoutmode, margin, ctx);
        //-------------------------------把底图和文字图层都加进去-------------------------------
        Glide.with(ctx);
        if (!ListUtils.isEmpty(card.pages)) {
            imageContainerPreview.removeAllViews();
            addPageItems(ctx, imageContainerPreview, true, card.pages.get(0).user_image, sizeList);
            imageContainer.removeAllViews();
            addPageItems(ctx, imageContainer, false, card.pages.get(0).user_image, sizeList);
        }
    }

    /**
     * Always sizes the page in full-screen mode with no margin. Views are removed from all three
     * containers before the rebuild, but touchList, mEditorlist and textList are only appended to,
     * so anything already in them stays.
     */
    public static void populateCardPages(Context ctx,
                                         ViewGroup cardContainer,
                                         ViewGroup imageContainer,
                                         ViewGroup imageContainerText,
                                         ViewGroup editorContainer,
                                         List<V2TouchImageView> touchList,
                                         List<TouchImageViewEditor> mEditorlist,
                                         List<V2TouchImageView> textList,
                                         V2TouchImageView.OnHLImageClickListener clickListener,
                                         View.OnClickListener tclickListener,
                                         boolean isTouchable,
                                         boolean isEditTextEnable,
                                         List<CardImage> realImages, List<CardImage> realTexts) {

        final List<Float> sizeList = computePageSize(cardContainer, LAYOUT_FULL_SCREEN, 0, ctx);
        //-------------------------------把底图和文字图层都加进去-------------------------------
        imageContainer.removeAllViews();
        editorContainer.removeAllViews();
        imageContainerText.removeAllViews();
        addCardItems(ctx, imageContainer, imageContainerText,editorContainer, touchList, mEditorlist, textList,clickListener, tclickListener, isTouchable, isEditTextEnable, realImages, realTexts, sizeList);
    }

    /**
     * Sizes the page with the screen-height-minus-50dp mode, then puts "image" items into
     * cardContainerText and "text" items into cardContainerInset.
     */
    public static void layoutCardPagesInset(Context ctx, ViewGroup cardContainer, ViewGroup cardContainerText, ViewGroup cardContainerInset, CardBean card) {
        final List<Float> sizeList = computePageSize(cardContainer, LAYOUT_MINUS_50DP, 0, ctx);
        //-------------------------------把底图和文字图层都加进去-------------------------------
        cardContainerText.removeAllViews();
        cardContainerText.removeAllViews();
        addPageItems(ctx, cardContainerText, true, card.user_image, sizeList);
        cardContainerInset.removeAllViews();
        addPageItems(ctx, cardContainerInset, false, card.user_image, sizeList);
    }

    /**
     * 添加图片、文字及编辑框
     */
    private static void addCardItems(Context ctx,
                                     ViewGroup cardContainer,
                                     ViewGroup imageContainerText,
                                     ViewGroup editorContainer,
                                     List<V2TouchImageView> touchList,
                                     List<TouchImageViewEditor> mEditorlist,
                                     List<V2TouchImageView> textList,
                                     V2TouchImageView.OnHLImageClickListener clickListener,
                                     View.OnClickListener tclickListener,
                                     boolean isTouchable,
                                     boolean isEditTextEnable,
                                     List<CardImage> imageList,
                                     List<CardImage> textList1, List<Float> sizeList) {
        // Runs only with the two-entry size list from computePageSize. Image entries go to
        // cardContainer, touchable per isTouchable, and every image-list entry, whatever its type,
        // also gets an editor frame. As a result mEditorlist holds the image-list frames first,
        // then any text-list frames.
        if (sizeList.size() == 2) {
            float sampleAspectCard = sizeList.get(0);
            float sampleCard = sizeList.get(1);
            for (int i = 0; i < imageList.size(); i++) {
                if ("image".equals(imageList.get(i).type)) {
                    addTouchImageItem(ctx, isTouchable, cardContainer, touchList, clickListener, sampleAspectCard, sampleCard, imageList.get(i));
                }
                addEditorItem(ctx, editorContainer, mEditorlist, tclickListener, sampleAspectCard, sampleCard, imageList.get(i));
            }
            for (int i = 0; i < textList1.size(); i++) {
                if ("text".equals(textList1.get(i).type)) {
                    // Text layers are always created with touch disabled, regardless of
                    // isTouchable. Their editor frames are added only when isEditTextEnable is
                    // set.
                    addTouchImageItem(ctx, false, imageContainerText, textList, clickListener, sampleAspectCard, sampleCard, textList1.get(i));
                }
                if (isEditTextEnable) {
                    addEditorItem(ctx, editorContainer, mEditorlist, tclickListener, sampleAspectCard, sampleCard, textList1.get(i));
                }
            }
        }
    }


    /**
     * 添加编辑框
     */
    private static void addEditorItem(Context ctx,
                                      ViewGroup editorContainer,
                                      List<TouchImageViewEditor> mEditorlist,
                                      View.OnClickListener tclickListener,
                                      float sampleAspectCard,
                                      float sampleCard,
                                      CardImage imageItem) {
        // Places a TouchImageViewEditor frame using the same fraction-to-pixel mapping as the
        // image views, so an editor and its view share one box. editorContainer must be a
        // FrameLayout for the margin cast.
        if (imageItem != null) {
            TouchImageViewEditor editor = new TouchImageViewEditor(ctx);
            editorContainer.addView(editor);
            int width = (int) (NumberUtils.parseFloatOrZero(imageItem.width) * sampleAspectCard);
            int height = (int) (NumberUtils.parseFloatOrZero(imageItem.height) * sampleCard);
            int top = (int) (NumberUtils.parseFloatOrZero(imageItem.top) * sampleCard);
            int left = (int) (NumberUtils.parseFloatOrZero(imageItem.left) * sampleAspectCard);
            // The size goes through setViewSize, while the position goes through the FrameLayout
            // margins.
            editor.setViewSize(width, height);
            ((FrameLayout.LayoutParams) editor.getLayoutParams()).setMargins(left, top, 0, 0);
            if (tclickListener != null) {
                editor.setHLImageClickListener(tclickListener);
            }
            if (mEditorlist != null) {
                mEditorlist.add(editor);
            }

        }
    }

    /**
     * Builds the crop screen for one JsBean: an HLTouchImageView the user pans and zooms, with an
     * HLTouchImageViewEditor frame on top showing the crop box. Both are centred in container,
     * which must be a FrameLayout. ratio acts as width divided by height.
     */
    private static void addCropImageItem(Context ctx,
                                         ViewGroup container,
                                         List<HLTouchImageView> hlTouchImageViewList,
                                         List<HLTouchImageViewEditor> hlTouchImageViewEditorList,
                                         float sampleAspectCard,
                                         float sampleCard,
                                         JsBean jsBean) {
        if (jsBean != null) {
            HLTouchImageView imageView = new HLTouchImageView(ctx);
            container.addView(imageView);
            int w;
            int h;
            // Fits the ratio into the full area: if the full width gives a height that fits, that
            // height is used; otherwise the full height is used. For example, ratio 0.75 in a 1080
            // × 1800 area gives 1080 / 0.75 = 1440 ≤ 1800, so 1080 × 1440. These w and h only
            // reach the log below.
            if (1.0f * sampleAspectCard/NumberUtils.parseFloatOrZero(jsBean.ratio) <= sampleCard) {
                h = (int) (1.0f * sampleAspectCard/NumberUtils.parseFloatOrZero(jsBean.ratio));
                w = (int) sampleAspectCard;
            } else {
                h = (int) sampleCard;
                w = (int) (1.0f * sampleCard * NumberUtils.parseFloatOrZero(jsBean.ratio));
            }

            //宽高适配手机屏幕剪切出来的高
            float sampleCardCropped = sampleCard - ScreenUtil.dp2px(ctx, 50);
            // The same fit is done against an area 50dp shorter, and this gives the crop box
            // itself. With ratio 0.75 and 1080 wide, the box stays 1080 × 1440 while the shortened
            // height is at least 1440; otherwise it becomes that height tall and 0.75 times it
            // wide.
            float sampleAspectCardCropped, sampleCardRatioCropped;
            if (1.0f * sampleAspectCard/NumberUtils.parseFloatOrZero(jsBean.ratio) <= sampleCardCropped) {
                sampleCardRatioCropped = 1.0f * sampleAspectCard/NumberUtils.parseFloatOrZero(jsBean.ratio);
                sampleAspectCardCropped = sampleAspectCard;
            } else {
                sampleCardRatioCropped = sampleCardCropped;
                sampleAspectCardCropped = sampleCardCropped * NumberUtils.parseFloatOrZero(jsBean.ratio);
            }
            HLTouchImageViewEditor editor = new HLTouchImageViewEditor(ctx,
                    sampleAspectCardCropped,
                    sampleCardRatioCropped,sampleAspectCard,sampleCard);

            container.addView(editor);

            // The crop box is stored on the bean in full-area pixels, centred and clamped at 0;
            // ImageUploader.uploadCroppedBitmap later cuts the bitmap with these four values. For
            // example, a 1080 × 1440 box in a 1080 × 1800 area gives crop_top 180 and crop_left 0.
            jsBean.crop_width = (int) sampleAspectCardCropped;
            jsBean.crop_height = (int) sampleCardRatioCropped;
            jsBean.crop_top = (int) ((sampleCard - sampleCardRatioCropped) * 1.0f / 2.0f) >= 0 ? (int) ((sampleCard - sampleCardRatioCropped) * 1.0f / 2.0f) : 0;
            jsBean.crop_left = (int) ((sampleAspectCard - sampleAspectCardCropped) * 1.0f / 2.0f) >= 0 ? (int) ((sampleAspectCard - sampleAspectCardCropped) * 1.0f / 2.0f) : 0;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            Logger.e("touchImageInfo",
                    "\nend_width:" + sampleAspectCard +
                            "\nend_height:" + sampleCard +
                            "\nframe_width:" + w +
                            "\nframe_height:" + h +
                            "\ncropWidth:" + sampleAspectCardCropped +
                            "\ncropHeight:" + sampleCardRatioCropped +
                            "\nratio:" + jsBean.ratio +
                            "\nlocal_image_path:" + jsBean.local_image_path);
            // The image view is sized to the whole area only when a local file is set. Otherwise
            // it keeps its default size and no image is loaded.
            if (!TextUtils.isEmpty(jsBean.local_image_path)) {
                params.width = (int) sampleAspectCard;
                params.height = (int) sampleCard;
                imageView.setHLImageFile(jsBean.local_image_path);
            }
            // Each call appends one view and its frame, so the two lists stay in matching order.
            if (hlTouchImageViewList != null) {
                hlTouchImageViewList.add(imageView);
            }

            ((FrameLayout.LayoutParams) editor.getLayoutParams()).gravity = Gravity.CENTER;
            if (hlTouchImageViewEditorList != null) {
                hlTouchImageViewEditorList.add(editor);
            }
        }
    }

    /**
     * Clears container and rebuilds the crop screen; a bean whose type is not "image" leaves the
     * container empty. The lists are only appended to.
     */
    public static void refreshCropPage(Context ctx, ViewGroup container, List<HLTouchImageView> hlTouchImageViewList, List<HLTouchImageViewEditor> hlTouchImageViewEditorList, JsBean jsBean) {
        container.removeAllViews();
        addCropImageIfTypeImage(ctx, container, hlTouchImageViewList, hlTouchImageViewEditorList, jsBean);
    }

    private static void addPageItems(Context ctx,
                                     ViewGroup cardContainer,
                                     boolean isImage,
                                     List<CardImage> imageList,
                                     List<Float> sizeList) {
        // isImage picks the layer: true adds only "image" entries and false only "text" entries,
        // both as plain ImageViews. Other types are skipped either way.
        if (sizeList.size() == 2) {
            float sampleAspectCard = sizeList.get(0);
            float sampleCard = sizeList.get(1);
            if (isImage) {
                for (int i = 0; i < imageList.size(); i++) {
                    if ("image".equals(imageList.get(i).type)) {
                        addImageView(ctx, cardContainer, sampleAspectCard, sampleCard, imageList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < imageList.size(); i++) {
                    if ("text".equals(imageList.get(i).type)) {
                        addImageView(ctx, cardContainer, sampleAspectCard, sampleCard, imageList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Sets only the height, using the same column-width formula as computePageSize and the 1.608
     * ratio; the width is left to the layout. For example, a 1080px screen with 2 columns and
     * margins totalling 40px gives (1080 - 40) / 2 = 520 wide and (int)(1.608 × 520) = 836 tall.
     * The view's parent must be a FrameLayout.
     */
    public static void loadImageWithSize(Context ctx, LoadingImageView imageview, String path,int row_col,int margin) {
        //-----------------动态设置高度和宽度比例--------------------------------------------
        int w = ScreenUtil.getScreenWidth(ctx);
        int aw = (int) ((w - ScreenUtil.dp2px(ctx, margin * (row_col + 1))) * 1.0f / row_col);
        int ah = (int) (ASPECT_RATIO * aw);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageview.getLayoutParams();
        params.height = ah;
        imageview.loadImageFromUrl(path, LoadingImageView.Type.NOTHING);
    }

    /**
     * Creates one V2TouchImageView for an item, placed by left and top margins. "image" items load
     * only when location_x, location_y and scale are all set; "text" items always load url with
     * fit-center; other types get an empty view. Every created view is still positioned, given
     * isTouchable and the listener, added to touchList and linked to its item.
     */
    private static void addTouchImageItem(Context ctx,
                                          boolean isTouchable,
                                          ViewGroup container,
                                          List<V2TouchImageView> touchList,
                                          V2TouchImageView.OnHLImageClickListener clickListener,
                                          float sampleAspectCard,
                                          float sampleCard,
                                          CardImage imageItem) {
        //---------------设置模型的宽度和高度-------------------------------------------
        if (imageItem != null) {
            int width = (int) (NumberUtils.parseFloatOrZero(imageItem.width) * sampleAspectCard);
            int height = (int) (NumberUtils.parseFloatOrZero(imageItem.height) * sampleCard);
            int top = (int) (NumberUtils.parseFloatOrZero(imageItem.top) * sampleCard);
            int left = (int) (NumberUtils.parseFloatOrZero(imageItem.left) * sampleAspectCard);
            V2TouchImageView imageView = new V2TouchImageView(ctx);
            container.addView(imageView);
            String type = imageItem.type;
            if ("image".equals(type)) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                if (!TextUtils.isEmpty(imageItem.location_x) && !TextUtils.isEmpty(imageItem.location_y) && !TextUtils.isEmpty(imageItem.scale)) {
                    float location_x = NumberUtils.parseFloatOrZero(imageItem.location_x);
                    float location_y = NumberUtils.parseFloatOrZero(imageItem.location_y);
                    float image_scale = NumberUtils.parseFloatOrZero(imageItem.scale);
                    // location_x and location_y are fractions of the frame and are turned into
                    // pixel offsets; for example, 0.25 in a 400px-wide frame gives destX 100.
                    // syncImageLocations writes them back the same way.
                    float destY = location_y * height;
                    float destX = location_x * width;
                    String org_url = imageItem.org_url;
                    Logger.e("touchImageInfo",
                            "\nframe_width:" + width +
                                    "\nframe_height:" + height +
                                    "\ntop:" + imageItem.top +
                                    "\nleft:" + imageItem.left +
                                    "\nmarginLeft:" + left +
                                    "\nmarginTop:" + top +
                                    "\norg_url:" + org_url +
                                    "\nscale:" + image_scale +
                                    "\nlocation_x:" + location_x +
                                    "\nlocation_y:" + location_y +
                                    "\nlocal_image_path:" + imageItem.local_image_path);
                    // A local file takes priority and is loaded without the stored pan and zoom.
                    if (!TextUtils.isEmpty(imageItem.local_image_path)) {
                        imageView.loadLocalImage(imageItem.local_image_path, width, height, true);
                    } else if (!TextUtils.isEmpty(org_url)) {
                        // With only an org_url, the stored offsets and scale are applied when both
                        // locations format to non-empty strings; otherwise the image is loaded
                        // plainly.
                        if (!TextUtils.isEmpty(NumberUtils.floatToString(location_x)) && !TextUtils.isEmpty(NumberUtils.floatToString(location_y))) {
                            imageView.loadImageWithTransform(org_url, width, height, destX, destY, image_scale);
                        } else {
                            imageView.loadImage(org_url, width, height, true);
                        }
                    }
                }
            } else if ("text".equals(type)) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String org_url = imageItem.url;
                Logger.e("touchImageInfo",
                        "\nframe_width:" + width +
                                "\nframe_height:" + height +
                                "\ntop:" + imageItem.top +
                                "\nleft:" + imageItem.left +
                                "\nmarginLeft:" + left +
                                "\nmarginTop:" + top +
                                "\nurl:" + org_url);
                imageView.loadImage(org_url, width, height, true);
            }
            //right，bottom设置为0，所以只需要设置左top
            ((FrameLayout.LayoutParams) imageView.getLayoutParams()).setMargins(left, top, 0, 0);
            imageView.setHLTouchEnabled(isTouchable);
            if (clickListener != null) {
                imageView.setOnHLImageClickListener(clickListener);
            }
            if (touchList != null) {
                touchList.add(imageView);
            }
            // Links the item model to the view built from it.
            imageView.setCurrentPageImage(imageItem);
        }
    }


    /**
     * 把本地图片或原图加载到已有的view上
     */
    public static void bindImageToView(V2TouchImageView imageView, CardImage card) {
        // Uses the view's current laid-out size, so on a view not yet laid out both values are 0.
        // The local file is tried first, then org_url, and touch is turned on either way.
        int frame_width = imageView.getWidth();
        int frame_height = imageView.getHeight();
        Logger.e("zhb",
                ";-frame_width:" + frame_width +
                        "\nframe_height:" + frame_height +
                        "\norg_url:" + card.org_url +
                        "\nlocal_image_path:" + card.local_image_path
        );

        if (!TextUtils.isEmpty(card.local_image_path)) {
            imageView.loadLocalImage(card.local_image_path, frame_width, frame_height, true);
        } else if (!TextUtils.isEmpty(card.org_url)) {
            imageView.loadImage(card.org_url, frame_width, frame_height, true);
        }
        imageView.setHLTouchEnabled(true);
    }


    /**
     * 统计进行过手动切割的view
     */
    public static int countCutBitmaps(List<V2TouchImageView> mTouchList) {
        // Counts only views whose getCutBitmapBytes returns a non-empty array; null or zero-length
        // bytes don't count.
        int cutCount = 0;
        if (ListUtils.count(mTouchList) > 0) {
            for (int i = 0; i < mTouchList.size(); i++) {
                if (mTouchList.get(i).getCutBitmapBytes() != null && mTouchList.get(i).getCutBitmapBytes().length > 0) {
                    cutCount++;
                }
            }
        }
        return cutCount;
    }

    /**
     * Writes each touch view's pan and zoom back into the item at the same index. The location is
     * the view's offset divided by its width or height (120 on a 400px-wide view gives 0.3), the
     * scale is copied, and both are formatted to 2 decimals. local_image_path is cleared and
     * isLocationEnable is set, so a later addTouchImageItem goes to the org_url branch with this
     * transform. imageList needs at least viewList.size() entries, and it is changed in place and
     * returned.
     */
    private static List<CardImage> syncImageLocations(List<V2TouchImageView> viewList, List<CardImage> imageList) {
        for (int i = 0; i < viewList.size(); i++) {
            CardImage camera_item = imageList.get(i);
            if ("image".equals(camera_item.type)) {
                V2TouchImageView view = viewList.get(i);
                camera_item.local_image_path = "";
                camera_item.isLocationEnable = true;
                camera_item.location_x = NumberUtils.formatWithDecimals(view.getHlLocationX() / view.getWidth() + "", 2);
                camera_item.location_y = NumberUtils.formatWithDecimals(view.getHlLocationY() / view.getHeight() + "", 2);
                camera_item.scale = NumberUtils.formatWithDecimals(view.getHlScale() + "", 2);
            }
        }
        return imageList;
    }

    /**
     * 填充第二页cardview
     */
    public static void layoutSecondPage(Context ctx,
                                        ViewGroup cardContainer,
                                        ViewGroup cardContainerText,
                                        ViewGroup cardContainerInset,
                                        int row_col,
                                        int margin,
                                        MyCardBeanDataList card) {
        // Uses the page at index 1 when there are more than two pages, otherwise the last page: 3
        // pages give index 1, 2 pages also give index 1, and 1 page gives index 0. card.pages must
        // hold at least one page. Image items go to cardContainerText and text items to
        // cardContainerInset.
        final List<Float> sizeList = computePageSize(cardContainer, row_col, margin, ctx);
        //-------------------------------把底图和文字图层都加进去-------------------------------
        cardContainerText.removeAllViews();
        addPageItems(ctx, cardContainerText, true, ListUtils.count(card.pages) > 2 ? card.pages.get(1).user_image : card.pages.get(ListUtils.count(card.pages) - 1).user_image, sizeList);
        cardContainerInset.removeAllViews();
        addPageItems(ctx, cardContainerInset, false, ListUtils.count(card.pages) > 2 ? card.pages.get(1).user_image : card.pages.get(ListUtils.count(card.pages) - 1).user_image, sizeList);

    }

    private static void addCropImageIfTypeImage(Context ctx, ViewGroup container, List<HLTouchImageView> hlTouchImageViewList, List<HLTouchImageViewEditor> hlTouchImageViewEditorList, JsBean jsBean) {
        // The crop area is the screen width by the screen height minus 50dp and the status bar,
        // not the page box from computePageSize. addCropImageItem then takes another 50dp off this
        // height for the crop box.
        float sampleAspectCard = ScreenUtil.getScreenWidth(ctx);
        float sampleCard = ScreenUtil.getScreenHeight(ctx) - ScreenUtil.dp2px(ctx, 50) - StatusBarUtil.getStatusBarHeight(ctx);

        if ("image".equals(jsBean.type)) {
            addCropImageItem(ctx, container, hlTouchImageViewList, hlTouchImageViewEditorList, sampleAspectCard, sampleCard, jsBean);
        }
    }


}
