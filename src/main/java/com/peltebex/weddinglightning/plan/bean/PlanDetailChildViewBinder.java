/*
 * Binds PlanDetailChildItem rows, each with an optional title block and remark, an image with
 * tappable tag hotspots, and a divider line whose spacing depends on the item's type and its first
 * or last position. onBindViewHolder casts the holder and the item and hands them to bindItem.
 * bindItem copies the first/last flags and the holder's three LayoutParams into binder fields
 * before branching on type. bindPlaceTexts reads those fields, so it must run only after bindItem
 * has set them for the current row. Margins are raw pixel values written into the existing
 * LayoutParams objects, except the 15dp title margin.
 */
package com.peltebex.weddinglightning.plan.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.HotspotLayout;
import com.peltebex.weddinglightning.plan.TagDetailDialog;

import java.math.BigDecimal;
import java.util.List;

import library.util.ListUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PlanDetailChildViewBinder extends ItemViewBinder {


    /**
     * Per-bind copies of the current row's flags and layout params, shared between bindItem and
     * bindPlaceTexts; between binds they hold whatever the last bound row left.
     */
    private boolean isLast;
    private boolean isFirst;
    private LinearLayout.LayoutParams rootLayoutParams;
    private LinearLayout.LayoutParams rootviewLayoutParams;
    private LinearLayout.LayoutParams lineLayoutParams;

    @NonNull
    protected PlaceFeelViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_wedding_detail_no_signl, parent, false);
        return new PlaceFeelViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Registering this binder for any other item class fails here with ClassCastException.
        bindItem((PlaceFeelViewHolder) holder, (PlanDetailChildItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    protected void bindItem(@NonNull PlaceFeelViewHolder holder, @NonNull PlanDetailChildItem childItem) {
        if (childItem != null) {
            String title = childItem.title;
            String subTitle = childItem.subtitle;
            String remark = childItem.remark;
            String type = childItem.type;
            isLast = childItem.is_last();
            isFirst = childItem.is_First();
            // Boxed from the int fields, so these are never null when passed to HotspotLayout.
            Integer width = childItem.width;
            Integer height = childItem.height;
            String src = childItem.src;

            // These casts need each view's parent in item_wedding_detail_no_signl to be a
            // LinearLayout.
            rootLayoutParams = (LinearLayout.LayoutParams) holder.rootLayout.getLayoutParams();
            rootviewLayoutParams = (LinearLayout.LayoutParams) holder.rootView.getLayoutParams();
            lineLayoutParams = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();

            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    // linggan hides both text blocks and shows at most the divider; its root
                    // margins are not touched here.
                    case "linggan":
                        holder.rootLayout.setVisibility(View.GONE);
                        holder.placeFeelContentView.setVisibility(View.GONE);
                        // Only the last item of a group draws the divider, e.g. a last linggan row
                        // gets 45px side margins and 105px above the line.
                        if (isLast) {
                            holder.lineView.setVisibility(View.VISIBLE);
                            lineLayoutParams.setMargins(45, 105, 45, 0);
                        } else holder.lineView.setVisibility(View.GONE);
                        break;
                    case "yishi":
                        // Text binding runs before the divider margins; bindPlaceTexts also sets
                        // the title block's top margin for this flag.
                        bindPlaceTexts(holder, title, subTitle, remark, "yishi");
                        if (isLast) {
                            holder.lineView.setVisibility(View.VISIBLE);
                            lineLayoutParams.setMargins(45, 84, 45, 0);
                        } else holder.lineView.setVisibility(View.GONE);
                        break;
                    case "yingbin":
                        bindPlaceTexts(holder, title, subTitle, remark, "yingbin");
                        if (isLast) {
                            holder.lineView.setVisibility(View.VISIBLE);
                            lineLayoutParams.setMargins(45, 84, 45, 0);
                        } else holder.lineView.setVisibility(View.GONE);
                        break;
                    case "huayi":
                        bindPlaceTexts(holder, title, subTitle, remark, "huayi");
                        if (isLast) {
                            holder.lineView.setVisibility(View.VISIBLE);
                            lineLayoutParams.setMargins(45, 105, 45, 0);
                        } else holder.lineView.setVisibility(View.GONE);
                        break;
                    // bindPlaceTexts has no case for zhipin, so the margins below decide both
                    // params and overwrite the image-frame margin bindPlaceTexts just set.
                    case "zhipin":
                        bindPlaceTexts(holder, title, subTitle, remark, "zhipin");
                        holder.lineView.setVisibility(View.GONE);
                        if (isLast) {
                            // Last zhipin row: 93px above the title block, 45px above and 105px
                            // below the image frame; other zhipin rows get 0 above the title block
                            // and 45px above the frame.
                            rootLayoutParams.setMargins(0, 93, 0, 0);
                            rootviewLayoutParams.setMargins(0, 45, 0, 105);
                        } else {
                            rootLayoutParams.setMargins(0, 0, 0, 0);
                            rootviewLayoutParams.setMargins(0, 45, 0, 0);
                        }
                        break;
                }
            }
            // The hotspot image is built only when src is present; its display width is screen
            // width minus 30dp, e.g. 1080px at density 3 gives 1080 - 90 = 990px.
            if (!TextUtils.isEmpty(src)) {
                    /*热点*/
                HotspotLayout hotspotLayout = new HotspotLayout(holder.itemView.getContext(), holder.rootView, src, width, height, ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 30.0f));

                List<PlanDetailChildItem.TagsBean> tags = childItem.tags;

                // With null tags the layout is never rendered; an empty non-null list still
                // reaches render with no markers.
                if (tags != null) {
                    if (tags.size() > 0) {
                        hotspotLayout.setButton(R.layout.layout_tag_btn, 15, 15);
                        hotspotLayout.setLayoutResources(R.layout.layout_tag_right, R.layout.layout_tag_left).setTitleViewId(R.id.tv_tag);

                        for (int j = 0; j < tags.size(); j++) {
                            // x and y are parsed as decimals and truncated, e.g. "120.7" becomes
                            // 120; a null value throws NullPointerException and a non-numeric one
                            // NumberFormatException.
                            hotspotLayout.addHotspot(new BigDecimal(tags.get(j).x).intValue(), new BigDecimal(tags.get(j).y).intValue(), tags.get(j).title);
                        }

                        hotspotLayout.setOnHotspotClickListener(new HotspotLayout.OnHotspotClickListener() {
                            @Override
                            public void onHotspotClick(int position) {
                                // The position reported by HotspotLayout is checked against the
                                // tag count before the dialog is given the tags.
                                if (ListUtils.count(tags) > 0 && position < ListUtils.count(tags)) {
                                    TagDetailDialog dialog = new TagDetailDialog(holder.itemView.getContext(), position, tags);
                                    dialog.setGravity(Gravity.CENTER);
                                    dialog.show();
                                }
                            }
                        });

                    }
                    // Runs after the button, layouts, hotspots and listener have all been set.
                    hotspotLayout.render();
                }

            }
        }
    }

    /**
     * Fills the title, subtitle and remark views and sets the title block's top margin by flag,
     * using isFirst, isLast and the LayoutParams fields bindItem set for this row.
     */
    private void bindPlaceTexts(@NonNull PlaceFeelViewHolder holder, String title, String subTitle, String remark, String flag) {
        if (!TextUtils.isEmpty(title)) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            // Back to the layout's own 15dp top margin, in case this holder last showed an
            // untitled or last zhipin item.
            rootviewLayoutParams.setMargins(0, ScreenUtil.dp2px(holder.itemView.getContext(), 15.0f), 0, 0);
            holder.placeFeelView.setText(title);
            if (!TextUtils.isEmpty(subTitle)) {
                holder.placeEnglishView.setVisibility(View.VISIBLE);
                holder.placeEnglishView.setText(subTitle);
            } else {
                holder.placeEnglishView.setVisibility(View.GONE);
            }
        } else {
            holder.rootLayout.setVisibility(View.GONE);
            // Without a title the image frame gets a fixed 45px top gap instead of 15dp.
            rootviewLayoutParams.setMargins(0, 45, 0, 0);
        }

        if (!TextUtils.isEmpty(remark)) {
            holder.placeFeelContentView.setVisibility(View.VISIBLE);
            holder.placeFeelContentView.setText(remark);
        } else holder.placeFeelContentView.setVisibility(View.GONE);

        switch (flag) {
            case "yishi":
                // A titled middle row gets 120px above its title block, any first row 93px, and a
                // last or untitled row 0; e.g. isFirst false, isLast false, title "A" gives 120.
                if (!isFirst && !isLast && !TextUtils.isEmpty(title)) rootLayoutParams.setMargins(0, 120, 0, 0);
                else if (isFirst) rootLayoutParams.setMargins(0, 93, 0, 0);
                else rootLayoutParams.setMargins(0, 0, 0, 0);
                break;
            case "yingbin":
                // Same rule as yishi, but a titled middle row gets 140px.
                if (!isFirst && !isLast && !TextUtils.isEmpty(title)) rootLayoutParams.setMargins(0, 140, 0, 0);
                else if (isFirst) rootLayoutParams.setMargins(0, 93, 0, 0);
                else rootLayoutParams.setMargins(0, 0, 0, 0);
                break;
            case "huayi":
                if (!isFirst && !isLast && !TextUtils.isEmpty(title)) rootLayoutParams.setMargins(0, 120, 0, 0);
                else if (isFirst) rootLayoutParams.setMargins(0, 93, 0, 0);
                else rootLayoutParams.setMargins(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Holds the views of item_wedding_detail_no_signl; the casts require ll_root to be a
     * LinearLayout and rootview a FrameLayout.
     */
    static class PlaceFeelViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView placeFeelView;
        public TextView placeEnglishView;
        public TextView placeFeelContentView;
        public FrameLayout rootView;
        public View lineView;

        public PlaceFeelViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            placeFeelView = (TextView) itemView.findViewById(R.id.tv_place_feel);
            placeEnglishView = (TextView) itemView.findViewById(R.id.tv_place_english);
            placeFeelContentView = (TextView) itemView.findViewById(R.id.tv_place_feel_content);
            lineView = itemView.findViewById(R.id.line);
            rootView = (FrameLayout) itemView.findViewById(R.id.rootview);
        }
    }

}
