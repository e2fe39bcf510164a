/*
 * Builds the views of one card page and reads them back for saving. initPageViews sizes the page
 * through CardLayoutHelper. Then, for each PageImage, it adds a TouchImageView and a
 * TouchImageViewEditor of the same place and size to two separate layers, and it hands the texts
 * to initTextViews. The caller's image, editor and text lists end up in the same order as the
 * page's image and text lists. buildSaveParams depends on that order: it pairs entries by index to
 * copy each view's position, scale and text back into the ModePages, then turns them into strings
 * with Gson. The couple's info comes first from CardPreferences and otherwise from the card's
 * bean.
 */
package com.peltebex.weddinglightning.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.peltebex.invitationcard.manager.CardPreferences;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.peltebex.weddinglightning.invitationcard.bean.CardUserInfo;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.weddinglightning.invitationcard.bean.PageImage;
import com.peltebex.weddinglightning.invitationcard.bean.PageText;
import com.peltebex.weddinglightning.view.TouchImageView;
import com.peltebex.weddinglightning.view.TouchImageViewEditor;
import com.peltebex.weddinglightning.view.TouchTextView;

import java.util.ArrayList;
import java.util.List;

import library.common.numeric.NumberUtils;
import library.util.ListUtils;

/**
 * Lays out one page of the older card editor: the page keeps the card's 750:1206 proportion, its
 * photos, texts and photo editors stand where the page's fractions (frame_left, top, width...)
 * put them, and the first page's texts show the couple's info. buildSaveParams gathers what the
 * page's save sends.
 */
public class CardPageHelper {

    /**
     * Sizes contentLayout to the page (a thumbnail fits the height, else the full screen) and
     * fills the three layers; the lists are cleared and refilled in page order.
     */
    public static void initPageViews(Activity activity, FrameLayout contentLayout, FrameLayout imageContent, FrameLayout textContent,
                                     FrameLayout imageEditContent, List<TouchImageView> imageViews, List<TouchImageViewEditor> imageEditors,
                                     List<TouchTextView> textViews, TouchImageView.TouchImageViewClickListener imageClickListener,
                                     View.OnClickListener clickListener, boolean isTouchable, boolean isCreateInvitation,
                                     boolean isThumbnail, boolean isFirstPage, List<PageImage> pageImages, List<PageText> texts,
                                     ChooseModeBeanDataList modeBean) {
        // computePageSize returns the page's width and height in pixels, in that order; a
        // thumbnail fits the height, and anything else fills the screen.
        List<Float> size = CardLayoutHelper.computePageSize(contentLayout, isThumbnail ? CardLayoutHelper.LAYOUT_FIT_HEIGHT
                : CardLayoutHelper.LAYOUT_FULL_SCREEN, 0, activity);
        float pageWidth = size.get(0);
        float pageHeight = size.get(1);
        // The old views and list entries are dropped first, so a page rebuilt into the same layers
        // doesn't stack on top of the previous one.
        imageContent.removeAllViews();
        imageEditContent.removeAllViews();
        imageViews.clear();
        imageEditors.clear();
        for (int i = 0; i < ListUtils.count(pageImages); i++) {
            PageImage pageImage = pageImages.get(i);
            // Fractions of the page become pixels, e.g. frame_width "0.5" on a 720 px wide page
            // gives 360, truncated to an int.
            int width = (int) (NumberUtils.parseFloatOrZero(pageImage.frame_width) * pageWidth);
            int height = (int) (NumberUtils.parseFloatOrZero(pageImage.frame_height) * pageHeight);
            int left = (int) (NumberUtils.parseFloatOrZero(pageImage.frame_left) * pageWidth);
            int top = (int) (NumberUtils.parseFloatOrZero(pageImage.frame_top) * pageHeight);

            TouchImageView imageView = new TouchImageView(activity);
            // The view is added first, so it holds the FrameLayout's layout params before the cast
            // below sets its margins.
            imageContent.addView(imageView);
            ((FrameLayout.LayoutParams) imageView.getLayoutParams()).setMargins(left, top, 0, 0);
            imageView.setViewSize(width, height);
            imageView.setCurrentPageImage(pageImage);
            // Dragging and zooming need both an editable page and the image's isLocationEnable
            // flag, while taps need only an editable page.
            imageView.setHLTouchEnabled(isTouchable && pageImage.isLocationEnable);
            imageView.setOnHLClickListener(isTouchable ? imageClickListener : null);
            imageViews.add(imageView);
            // showPageImage reads the target size back from the view's layout params.
            showPageImage(imageView, pageImage);

            // Each image gets an editor of the same place and size in the edit layer, so the image
            // and editor lists share indexes.
            TouchImageViewEditor editor = new TouchImageViewEditor(activity);
            imageEditContent.addView(editor);
            ((FrameLayout.LayoutParams) editor.getLayoutParams()).setMargins(left, top, 0, 0);
            editor.setViewSize(width, height);
            if (isTouchable) {
                editor.setHLImageClickListener(clickListener);
            }
            imageEditors.add(editor);
        }
        textContent.removeAllViews();
        textViews.clear();
        // Texts are built after the images, into their own layer.
        initTextViews(activity, textContent, textViews, isTouchable, isCreateInvitation, isFirstPage, clickListener, modeBean, texts);
    }

    /**
     * A picked file wins over the uploaded picture; an uploaded one keeps its saved place and
     * scale.
     */
    public static void showPageImage(TouchImageView imageView, PageImage pageImage) {
        int width = imageView.getLayoutParams().width;
        int height = imageView.getLayoutParams().height;
        // E.g. a page image with both a local path and an org_url shows the local file; with
        // neither, nothing is loaded.
        if (!TextUtils.isEmpty(pageImage.local_image_path)) {
            imageView.loadFileBitmap(pageImage.local_image_path, width, height, true);
        } else if (!TextUtils.isEmpty(pageImage.org_url)) {
            // The saved state needs both location and scale; with either one missing, the picture
            // loads plainly.
            if (pageImage.location != null && !TextUtils.isEmpty(pageImage.scale)) {
                imageView.loadImageWithState(pageImage.org_url, width, height, NumberUtils.parseFloatOrZero(pageImage.location.x),
                        NumberUtils.parseFloatOrZero(pageImage.location.y), NumberUtils.parseFloatOrZero(pageImage.scale));
            } else {
                imageView.loadImage(pageImage.org_url, width, height, true);
            }
        }
    }

    /**
     * Texts on the page (textContent's parent, sized by initPageViews). On the first page a text
     * whose tag names a field of the couple's info shows that field. Only first-page texts take
     * taps.
     */
    public static void initTextViews(Context context, FrameLayout textContent, List<TouchTextView> textViews, boolean isTouchable,
                                     boolean isCreateInvitation, boolean isFirstPage, View.OnClickListener clickListener,
                                     ChooseModeBeanDataList modeBean, List<PageText> texts) {
        // These are layout params, not measured sizes, so the parent's width and height must be
        // set in pixels before this runs; the WRAP_CONTENT or MATCH_PARENT constants would give
        // negative sizes.
        View page = (View) textContent.getParent();
        float pageWidth = page.getLayoutParams().width;
        float pageHeight = page.getLayoutParams().height;
        CardUserInfo userInfo = userInfo(context, modeBean);
        for (int i = 0; i < ListUtils.count(texts); i++) {
            PageText text = texts.get(i);
            if (isFirstPage && userInfo != null) {
                String value = userInfoField(userInfo, text.tag);
                // A tag outside the six info fields, or a null field, keeps the text's own
                // content; a match overwrites the bean's content, not just the view.
                if (value != null) {
                    text.content = value;
                }
            }
            TouchTextView textView = new TouchTextView(context);
            textContent.addView(textView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.width = (int) (NumberUtils.parseFloatOrZero(text.width) * pageWidth);
            params.height = (int) (NumberUtils.parseFloatOrZero(text.height) * pageHeight);
            params.setMargins((int) (NumberUtils.parseFloatOrZero(text.left) * pageWidth),
                    (int) (NumberUtils.parseFloatOrZero(text.top) * pageHeight), 0, 0);
            textView.setLayoutParams(params);
            textView.setText(text.content);
            // fontSize is given on the 750 wide design page
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberUtils.parseFloatOrZero(text.fontSize) * pageWidth / 750f);
            // A color that Color.parseColor rejects, such as "red1", falls back to black; an empty
            // color keeps the view's default.
            if (!TextUtils.isEmpty(text.color)) {
                try {
                    textView.setTextColor(Color.parseColor(text.color));
                } catch (IllegalArgumentException e) {
                    textView.setTextColor(Color.BLACK);
                }
            }
            // Any textAlign other than "center" or "right", including null, aligns left.
            textView.setGravity("center".equals(text.textAlign) ? Gravity.CENTER_HORIZONTAL
                    : "right".equals(text.textAlign) ? Gravity.RIGHT : Gravity.LEFT);
            int maxLines = NumberUtils.parseIntOrZero(text.maxLineNum);
            // Only a positive count limits the lines; otherwise the view's line limit is left as
            // it is.
            if (maxLines > 0) {
                textView.setMaxLines(maxLines);
            }
            if (!TextUtils.isEmpty(text.font)) {
                textView.setFontType(text.font);
            }
            // Taps need both an editable page and the first page, since only first-page texts show
            // the couple's info.
            if (isTouchable && isFirstPage) {
                textView.setOnClickListener(clickListener);
            }
            textViews.add(textView);
        }
    }

    /**
     * The nine values of a page's save, in the order the caller sends them: foreground,
     * page_title, imgs, text, tpl_page_code, tpl_code, invitation_id, user_info, page_id.
     */
    public static List<String> buildSaveParams(Context context, ChooseModeBeanDataList modeBean, ModePages pageBean,
                                               List<TouchTextView> textViews, List<TouchImageView> imageViews, String invitationId,
                                               boolean isCreateInvitation, boolean isCreateNewPage) {
        Gson gson = new Gson();
        // Beans and views are paired by index up to the shorter list, relying on initPageViews
        // having added the views in image order.
        for (int i = 0; i < ListUtils.count(pageBean.imgs) && i < ListUtils.count(imageViews); i++) {
            PageImage pageImage = pageBean.imgs.get(i);
            TouchImageView imageView = imageViews.get(i);
            if (pageImage.location == null) {
                pageImage.location = pageImage.new ImageLocation();
            }
            // The current pan and zoom replace the saved location and scale, and dropping the
            // local path makes a later showPageImage take the org_url branch with that state.
            pageImage.location.x = String.valueOf(imageView.getHlLocationX());
            pageImage.location.y = String.valueOf(imageView.getHlLocationY());
            pageImage.scale = String.valueOf(imageView.getHlScale());
            pageImage.local_image_path = null;
        }
        for (int i = 0; i < ListUtils.count(pageBean.text) && i < ListUtils.count(textViews); i++) {
            pageBean.text.get(i).content = textViews.get(i).getText().toString();
            // Besides its string, each text stores the Base64 returned by its view's
            // getCutBitmapBase64.
            pageBean.text.get(i).content_img = textViews.get(i).getCutBitmapBase64();
        }
        // The page's own tpl_code wins; the card's base_info code is used only when that is empty
        // and base_info exists. E.g. an empty tpl_code with base_info.code "A1" gives "A1".
        String tplCode = !TextUtils.isEmpty(pageBean.tpl_code) || modeBean == null || modeBean.base_info == null
                ? pageBean.tpl_code : modeBean.base_info.code;
        CardUserInfo userInfo = userInfo(context, modeBean);
        List<String> params = new ArrayList<>();
        params.add(orEmpty(pageBean.foreground));
        params.add(orEmpty(pageBean.page_title));
        // A null list sends "[]" instead of the "null" that Gson would write.
        params.add(pageBean.imgs == null ? "[]" : gson.toJson(pageBean.imgs));
        params.add(pageBean.text == null ? "[]" : gson.toJson(pageBean.text));
        params.add(orEmpty(pageBean.tpl_page_code));
        params.add(orEmpty(tplCode));
        params.add(orEmpty(invitationId));
        params.add(userInfo == null ? "" : gson.toJson(userInfo));
        // A new page sends an empty page_id, so the bean's id is not reused.
        params.add(isCreateNewPage ? "" : orEmpty(pageBean.id));
        return params;
    }

    /**
     * The info last typed in CreateCardInfoActivity (kept under "card_info"), else the card's.
     */
    private static CardUserInfo userInfo(Context context, ChooseModeBeanDataList modeBean) {
        CardUserInfo typed = CardPreferences.getInstance().get(context, CardPreferences.CARD_INFO, NeedSubmitCardUserInfo.class);
        // Saved info wins whenever it is present. With nothing saved and a null modeBean the
        // result is null, which skips the first-page fill and sends an empty user_info.
        return typed != null || modeBean == null ? typed : modeBean.user_info;
    }

    private static String userInfoField(CardUserInfo info, String tag) {
        // Maps a text tag to one of six info fields; any other tag, or a null tag, gives null.
        if ("groom_name".equals(tag)) {
            return info.groom_name;
        } else if ("bride_name".equals(tag)) {
            return info.bride_name;
        } else if ("wedding_time".equals(tag)) {
            return info.wedding_time;
        } else if ("wedding_address".equals(tag)) {
            return info.wedding_address;
        } else if ("feast_address".equals(tag)) {
            return info.feast_address;
        } else if ("address_detail".equals(tag)) {
            return info.address_detail;
        }
        return null;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
