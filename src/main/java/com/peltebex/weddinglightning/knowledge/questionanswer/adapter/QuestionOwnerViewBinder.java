/*
 * Renders the question header card: title, optional body, asker avatar and name, creation time,
 * view count, answer count, a badge for the first category, and the attached pictures. bindOwner
 * fills each view from item.data and hides the content, divider, badge and pictures when their
 * source is empty, so a recycled holder does not keep those sections from an earlier question.
 * Pictures take one of three shapes: with none, both image views are hidden; one shows a single
 * scaled ImageView; two or more fill a nested three-column grid drawn by AskPhotoBinder. Nothing
 * is bound when item or its data is null.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionOwnerBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.common.ImageLoader;
import library.common.util.ScaleUtil;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class QuestionOwnerViewBinder extends ItemViewBinder {
    /**
     * Columns in the multi-image grid; six images make two full rows.
     */
    private static final int SPAN_COUNT = 3;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected OwnerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_question_owner, parent, false);
        return new OwnerViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindOwner((OwnerViewHolder) holder, (QuestionOwnerBean) item);
    }

    protected void bindOwner(@NonNull OwnerViewHolder holder, @NonNull QuestionOwnerBean item) {
        if (item != null) {
            if (item.data != null) {
                QuestionOwnerBean.OwnerData ownerData = item.data;
                holder.titleText.setText(ownerData.title);
                // Content and divider are shown or hidden together; an empty or null content
                // string hides both.
                if (TextUtils.isEmpty(ownerData.content)) {
                    holder.contentText.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.contentText.setText(ownerData.content);
                // With no user object, the avatar and name are left as they were.
                if (ownerData.user != null) {
                    ImageLoader.loadWithPlaceholder(holder.itemView.getContext(), ownerData.user.avatar, R.drawable.kf_head_default_local, holder.avatarImage);
                    holder.nameText.setText(ownerData.user.username);
                }
                // The labels add Chinese text around the numbers: for example, views 12 gives
                // "12人看过" (12 people viewed) and question_num 3 gives "全部回答（3）" (All answers (3)).
                holder.timeText.setText("创建于" + ownerData.created_at);
                holder.viewCountText.setText(ownerData.views + "人看过");
                holder.answerCountText.setText("全部回答（" + ownerData.question_num + "）");

                // Only the first category is shown, wrapped in # signs; any later entries are
                // ignored.
                if (ownerData.cate != null && ownerData.cate.size() > 0) {
                    holder.cateText.setVisibility(View.VISIBLE);
                    // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for a string it cannot parse; a null or empty color
                    // leaves the current text color in place.
                    if (!TextUtils.isEmpty(ownerData.cate.get(0).color)) {
                        holder.cateText.setTextColor(Color.parseColor(ownerData.cate.get(0).color));
                    }
                    holder.cateText.setText("#" + ownerData.cate.get(0).title + "#");
                    if (!TextUtils.isEmpty(ownerData.cate.get(0).bg_color)) {
                        holder.cateText.setBackgroundColor(Color.parseColor(ownerData.cate.get(0).bg_color));
                    }
                } else {
                    holder.cateText.setVisibility(View.GONE);
                }

                // A null list and an empty list both hide both picture views.
                if (ownerData.image == null || ownerData.image.size() == 0) {
                    holder.singleImage.setVisibility(View.GONE);
                    holder.imageList.setVisibility(View.GONE);
                } else {
                    if (ownerData.image.size() == 1) {
                        holder.singleImage.setVisibility(View.VISIBLE);
                        holder.imageList.setVisibility(View.GONE);
                        // The height is computed again on every bind from the current screen
                        // width; the width in the layout params is left unchanged.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.singleImage.getLayoutParams();
                        // 335:225 aspect ratio over the screen width minus 40dp of margins
                        layoutParams.height = ScaleUtil.getScaledHeight(335, 225, ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 40f));
                        holder.singleImage.setLayoutParams(layoutParams);
                        ImageLoader.loadImage(holder.itemView.getContext(), ownerData.image.get(0).src, holder.singleImage);
                    } else {
                        holder.singleImage.setVisibility(View.GONE);
                        holder.imageList.setVisibility(View.VISIBLE);
                        // A new layout manager, adapter and binder are built on every bind, so the
                        // grid never keeps cells from a question bound earlier.
                        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(holder.itemView.getContext(), SPAN_COUNT);
                        holder.imageList.setLayoutManager(linearLayoutManager2);
                        MultiTypeAdapter adapter = new MultiTypeAdapter();
                        AskPhotoBinder askPhotoBinder = new AskPhotoBinder();
                        // The binder gets the original image list, not the padded Items below, so
                        // in the four-image case it sees four entries while the grid shows five
                        // cells.
                        askPhotoBinder.setImages(ownerData.image);
                        adapter.register(QuestionOwnerBean.OwnerImage.class, askPhotoBinder);
                        Items items = new Items();
                        adapter.setItems(items);
                        holder.imageList.setAdapter(adapter);
                        if (ownerData.image.size() == 4) {
                            // an empty cell after the first two images lays four images out as two rows of two
                            items.add(ownerData.image.get(0));
                            items.add(ownerData.image.get(1));
                            // With SPAN_COUNT 3, the five cells fall as img0, img1 and a blank on
                            // the first row, then img2 and img3 on the second; the blank is a
                            // default-constructed OwnerImage.
                            items.add(new QuestionOwnerBean.OwnerImage());
                            items.add(ownerData.image.get(2));
                            items.add(ownerData.image.get(3));
                        } else {
                            // Any count other than four goes in directly: three images fill one
                            // row, and five fill a row of three and a row of two.
                            items.addAll(ownerData.image);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    static class OwnerViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView imageList;
        private final ImageView singleImage;
        private final TextView titleText;
        private final CircleImageView avatarImage;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;
        private final TextView viewCountText;
        private final LinearLayout tagLayout;
        private final TextView answerCountText;
        private final View divider;
        private final TextView cateText;

        public OwnerViewHolder(View itemView) {
            super(itemView);
            singleImage = itemView.findViewById(R.id.iv_icon_one);
            imageList = itemView.findViewById(R.id.question_recycler);
            titleText = itemView.findViewById(R.id.tv_title);
            avatarImage = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            viewCountText = itemView.findViewById(R.id.tv_see_num);
            tagLayout = itemView.findViewById(R.id.ll_tag);
            answerCountText = itemView.findViewById(R.id.tv_all_num);
            divider = itemView.findViewById(R.id.line);
            cateText = itemView.findViewById(R.id.tv_cate);
        }
    }
}
