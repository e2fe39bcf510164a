/*
 * Holds the views of one download list row. They are looked up by id once, when the holder is
 * built, so binding a recycled row needs no further lookups.
 */
package library.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import library.view.LoadingImageView;

/**
 * One row of the download list (test_item_tasks_manager).
 */
public class TasksViewHolder extends RecyclerView.ViewHolder {
    public View checkContainer;
    public ImageView checkIcon;
    public TextView titleView;
    public TextView sizeView;
    public LoadingImageView coverView;

    public TasksViewHolder(View itemView) {
        super(itemView);
        checkContainer = itemView.findViewById(R.id.ll_check);
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        sizeView = (TextView) itemView.findViewById(R.id.tv_size);
        // The cast expects the layout's iv_cover to be a LoadingImageView; any other view type
        // there throws ClassCastException when the row is created.
        coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
    }
}
