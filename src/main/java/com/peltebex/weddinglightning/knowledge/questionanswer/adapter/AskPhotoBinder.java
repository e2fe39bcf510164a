/*
 * Shows the images of a question as square-height cells and opens a full-screen viewer on tap.
 * Each cell's height is set to one third of the screen width less 40 dp. The image list given to
 * setImages is shared by every cell and supplies the viewer's pages and start index. If setImages
 * has not been called, tapping a cell does nothing.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionOwnerBean;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;

import java.util.ArrayList;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能描述：提问显示图片binder
 */
public class AskPhotoBinder extends ItemViewBinder {


    /**
     * This is the whole image list for the viewer, set through setImages, and is distinct from the
     * single image bound to each cell.
     */
    private ArrayList<QuestionOwnerBean.OwnerImage> images;

    @NonNull
    protected AskPhotoHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_ask_photo_icon, parent, false);
        return new AskPhotoHolder(root);
    }

    // binds an item to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPhoto((AskPhotoHolder) holder, (QuestionOwnerBean.OwnerImage) item);
    }

    protected void bindPhoto(@NonNull final AskPhotoHolder holder, @NonNull final QuestionOwnerBean.OwnerImage image) {
        // The 40 dp subtracted from the screen width is 20 + 10 + 10. For example, a 1080 px
        // screen at density 3 loses 120 px, leaving 960, and each cell is 320 px tall. Only the
        // height is set here; the width comes from the layout.
        int allWidth = ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 20 + 10 + 10);
        int width = allWidth / 3;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = width;// 控件的高强制设成
        holder.container.setLayoutParams(linearParams); //使设置好的布局参数应用到控件


        // When src is null or empty, nothing is loaded and the reused cell keeps its previous
        // picture.
        if (image != null && image.src != null && !TextUtils.isEmpty(image.src)) {
            ImageLoader.loadImage(holder.itemView.getContext(), image.src, holder.addIcon);
        }
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images != null) {
                    ArrayList<String> strs = new ArrayList<>();
                    // If no id matches, -1 is passed as the start index; if ids repeat, the last
                    // match wins. image.id must be non-null for the equals call.
                    int pos = -1;
                    for (int i = 0; i < images.size(); i++) {
                        strs.add(images.get(i).src);
                        if (image.id.equals(images.get(i).id)) pos = i;
                    }
                    PhotoViewActivity.start(holder.itemView.getContext(), strs, pos);
                }
            }
        });
    }

    /**
     * Must be called before the user taps a cell, and with the same list that feeds the adapter,
     * so that the indexes line up.
     */
    public void setImages(ArrayList<QuestionOwnerBean.OwnerImage> images) {
        this.images = images;
    }

    // creates the holder for an item
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Holds the sized container and the image view that receives the tap.
     */
    static class AskPhotoHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;
        private final ImageView addIcon;

        public AskPhotoHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_layout);
            addIcon = itemView.findViewById(R.id.iv_add_icon);
        }
    }
}
