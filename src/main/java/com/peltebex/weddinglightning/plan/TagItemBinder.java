/*
 * Builds and fills the page view for a single tag. createView inflates the item layout and keeps
 * its image, title and description views in fields, and bindView writes a tag's title, content and
 * cover into them.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.bean.PlanDetailChildItem;

import library.view.LoadingImageView;

public class TagItemBinder implements ItemBinder<PlanDetailChildItem.TagsBean> {
    private LoadingImageView imageView;
    private TextView titleView;
    private TextView contentView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wedding_detail_tag, null, false);
        imageView = (LoadingImageView) view.findViewById(R.id.image_tag);
        titleView = (TextView) view.findViewById(R.id.tv_tag_name);
        contentView = (TextView) view.findViewById(R.id.tv_tag_description);

        return view;
    }

    @Override
    public void bindView(Context context, int position, PlanDetailChildItem.TagsBean item) {
        // bindView relies on createView having run on the same instance. A null item leaves the
        // view untouched. An empty title or content leaves the earlier text in place, while the
        // cover is loaded for any non-null item.
        if (item != null) {
            String title = item.title;
            String content = item.content;
            String imageUrl = item.cover;

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }

            imageView.loadImageSafely(imageUrl, LoadingImageView.Type.BIG);
        }
    }
}
