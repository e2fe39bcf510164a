package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;

import java.util.List;

/**
 * The pages of one invitation in the sort grid, three a row. Dragging reorders the screen's own
 * list; the delete mark of a page hands the page and its position to the listener.
 */
public class CardSortAdapter extends SortGridAdapter<CardBean> {
    private MyCardBeanDataList modeBean;
    private CardClickListener listener;

    public CardSortAdapter(Context context, List<CardBean> cards) {
        super(context, cards);
    }

    /**
     * The invitation whose pages are shown; setting it shows the pages now in the list.
     */
    public void setModeBean(MyCardBeanDataList modeBean) {
        this.modeBean = modeBean;
        notifyDataSetChanged();
    }

    public void setOnCardClickListener(CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_sort_card, parent, false);
        }
        final CardBean card = items.get(position);
        FrameLayout content = (FrameLayout) convertView.findViewById(R.id.mRlContent);
        FrameLayout imageContent = (FrameLayout) convertView.findViewById(R.id.mRlImageContent);
        FrameLayout textContent = (FrameLayout) convertView.findViewById(R.id.mRlTextContent);
        CardLayoutHelper.layoutCardPages(context, content, imageContent, textContent, 3, 15, card);
        Glide.with(context).load(card.cover).dontAnimate().into((ImageView) convertView.findViewById(R.id.mBgImageView));
        convertView.findViewById(R.id.mImageDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(card, position);
                }
            }
        });
        return convertView;
    }

    public interface CardClickListener {
        void onCardClick(CardBean card, int position);
    }
}
