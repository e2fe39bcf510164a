/*
 * Lists the guests who gave one kind of reply to the invitation, a page at a time, in a
 * pull-to-refresh list. replyType() turns the tab title stored in the arguments into a reply type.
 * requestGuests sends that type with a page number: refresh asks for page "0" and load-more for
 * the page after pageIndex. onRequestSuccess tells the two apart by reading back the "page"
 * parameter of the answered request, then resets or advances pageIndex and adds the rows, which
 * GuestBinder draws. The is_older flag picks which endpoint answers.
 */
package com.peltebex.weddinglightning.invitationcard.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.invitationcard.holder.GuestReplyHolder;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.invitationcard.bean.GuestRecoverBean;
import com.peltebex.weddinglightning.invitationcard.bean.GuestRecoverBeanDataList;

import java.util.Arrays;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 宾客回执列表: the guests of one reply, named by its tab title (出席, 待定 or 不出席), from the
 * same endpoint as GuestRecoverActivity's counts. The reply types are those of the guests'
 * answers: 1 comes, 2 does not come, 3 undecided.
 */
public class CardListFragment extends BaseListFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_IS_OLDER = "is_older";
    private static final String REQUEST_GUEST_LIST_TAG = "request_guest_recover_list";
    /**
     * Indexed by the title's position in the guest_recover array: position 0 gives "1", position 1
     * gives "3" and position 2 gives "2".
     */
    private static final String[] TYPES = {"1", "3", "2"};

    public static CardListFragment newInstance(String title, boolean isOlder) {
        CardListFragment fragment = new CardListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_IS_OLDER, isOlder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The reply type of this tab: the title's place in the guest_recover array picks it.
     */
    private String replyType() {
        List<String> titles = Arrays.asList(PelteBexApplication.getInstance().getResources().getStringArray(R.array.guest_recover));
        int index = titles.indexOf(getArguments().getString(KEY_TITLE));
        // A title missing from the array gives index -1 and so type "0", as does any position past
        // the three types.
        return index >= 0 && index < TYPES.length ? TYPES[index] : "0";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(GuestRecoverBeanDataList.class, new GuestBinder());
    }

    @Override
    public void refreshData() {
        requestGuests(true);
    }

    @Override
    public void loadMoreData() {
        requestGuests(false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestGuests(true);
    }

    private void requestGuests(boolean isRefresh) {
        // Refresh always asks for page "0", and load-more asks for pageIndex + 1. After a refresh
        // sets pageIndex to 1, the next load-more asks for page 2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", replyType())
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        boolean isOlder = getArguments().getBoolean(KEY_IS_OLDER, false);
        // Both endpoints get the same parameters and are parsed into the same bean type; only the
        // path depends on is_older. Refresh and load-more pass different codes in the third
        // argument.
        HttpRequestClient.getInstance(getActivity()).requestWithSource(2001, 4001, isRefresh ? 3001 : 3002, REQUEST_GUEST_LIST_TAG, entity,
                ApiConstants.getHost(0) + (isOlder ? "/v1/invitation/attend" : "/v2/inviteMessage"), GuestRecoverBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, msg, bean);
        if (REQUEST_GUEST_LIST_TAG.equals(tag)) {
            showContent();
            if ("1".equals(bean.iRet)) {
                GuestRecoverBean guestBean = (GuestRecoverBean) bean;
                if (guestBean.data != null) {
                    // The page is read back from the answered request, not from the fragment's
                    // current state, so each answer is handled as its own request was sent.
                    if ("0".equals(bean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        // pageIndex advances even when the page comes back empty.
                        pageIndex++;
                    }
                    // An empty or missing list ends the pull animation at once. Rows are appended
                    // only when the page has some.
                    if (guestBean.data.list == null || guestBean.data.list.isEmpty()) {
                        finishRefreshNow();
                    } else {
                        addItems(guestBean.data.list);
                        finishLoadMore();
                    }
                    // Checked after the rows are added, so the empty state shows only when no rows
                    // are displayed at all, e.g. after a refresh that returns no guests.
                    if (getDisplayItemCount() == 0) {
                        stateLayout.showEmpty(R.string.no_null, R.drawable.img_card_bless, R.string.msg_none);
                    }
                    notifyAdapterChanged();
                }
            } else {
                // An answer other than "1" keeps the current rows and only shows the server's
                // message.
                ToastUtil.show(getActivity(), bean.info);
            }
        }
    }

    /**
     * One guest's reply: name, message, reply time and, for guests who come, how many.
     */
    static class GuestBinder extends ItemViewBinder<GuestRecoverBeanDataList, GuestReplyHolder> {

        @NonNull
        @Override
        protected GuestReplyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new GuestReplyHolder(inflater.inflate(R.layout.item_invitation_guest_reply, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull GuestReplyHolder holder, @NonNull GuestRecoverBeanDataList item) {
            holder.nameView.setText(item.name);
            holder.messageView.setText(item.messages);
            // A guest with no reply time shows the time the entry was created.
            holder.timeView.setText(TextUtils.isEmpty(item.reply_time) ? item.create_time : item.reply_time);
            // The count shows only for type "1" with a number, e.g. number "3" gives "3人". Every
            // other row sets an empty text, which also clears what a recycled holder showed
            // before.
            holder.actionView.setText("1".equals(item.type) && !TextUtils.isEmpty(item.number) ? item.number + "人" : "");
        }
    }
}
