/*
 * Builds the user-center tab: each onResume reloads the cached user and sends a user-info request,
 * and a successful reply is cached and toggles the header between its logged-in and not-logged-in
 * layouts. All three requests this class sends report back through onRequestSuccess, which routes
 * each reply by its tag string. The banner request goes out from dismissProgressDialog, and only
 * when the "hladcode" address value is non-empty. The contact tile requests a phone number, and
 * its reply opens a call dialog. The view fields are assigned in initView, and registerListener
 * and the reply handlers dereference them, so both rely on initView having run first.
 */
package com.peltebex.weddinglightning.homepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.invitationcard.V3InvitationCardActivity;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.config.BannerHelper;
import com.peltebex.weddinglightning.eventbus.MyMessageLocalEvent;
import com.peltebex.weddinglightning.homepage.bean.TelBean;
import com.peltebex.weddinglightning.homepage.bean.UserInfoBean;
import com.peltebex.weddinglightning.homepage.binder.BannerImageHolder;
import com.peltebex.weddinglightning.knowledge.KnowledgeActivity;
import com.peltebex.weddinglightning.knowledge.seat.SeatHomeActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryBudgetActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryOfficeActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryWhiteDayActivity;
import com.peltebex.weddinglightning.usercenter.MyMessageActivity;
import com.peltebex.weddinglightning.usercenter.bean.MyMessageBean;
import com.peltebex.weddinglightning.usercenter.mine.HotelHistoryViewActivity;
import com.peltebex.weddinglightning.usercenter.mine.MineAppointActivity;
import com.peltebex.weddinglightning.usercenter.mine.MineAskAnswerActivity;
import com.peltebex.weddinglightning.usercenter.mine.MineCollectActivity;
import com.peltebex.weddinglightning.usercenter.mine.MyCouponListActivity;
import com.peltebex.weddinglightning.usercenter.mine.MyWishListActivity;
import com.peltebex.weddinglightning.usercenter.mine.SettingActivity;
import com.peltebex.weddinglightning.usercenter.mine.UserInfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import library.bean.BannerBean;
import library.base.bean.BaseHaloBean;
import library.common.ImageLoader;
import library.common.util.ScaleUtil;
import library.util.PhoneDialogUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.LoadingImageView;
import library.view.bageview.QBadgeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    /**
     * Tags that pair each outgoing request with its branch in onRequestSuccess; the banner branch
     * matches this value by a string literal, so the two must stay equal.
     */
    private static final String REQUEST_USER_INFO = "request_user_info";
    private static final String REQUEST_TEL = "REQUEST_TEL";
    private static final String REQUEST_EVENT_BANNER = "request_event_banner";
    private RelativeLayout loginLayout, loginNotLayout;
    private ImageView messageCenterIcon;
    private QBadgeView messageBadge;
    private UserBean user;
    private MyMessageBean myMessage;
    private TelBean telInfo;

    private HLTextView editButton, appointButton, wishButton, collectButton;
    private CardView bannerCard;
    private ConvenientBanner banner;
    private FrameLayout titleLayout;
    private ImageView myBgImage;
    private LinearLayout myLayout;

    private CircleImageView avatar;
    private HLTextView nameText;
    private LinearLayout marryToolLayout;
    private LinearLayout invitationToolLayout;
    private LinearLayout registerToolLayout;
    private LinearLayout dateToolLayout;
    private LinearLayout budgetToolLayout;
    private LinearLayout seatToolLayout;
    private FrameLayout askAnswerLayout;
    private FrameLayout cardLayout;
    private FrameLayout historyLayout;
    private FrameLayout contactLayout;
    private ImageView settingIcon;

    private void renderBanner(final BannerBean.BannerData data) {
        // A null reply or an empty list hides the whole banner card, so no pages are set and the
        // earlier turning state is left untouched.
        if (data == null || data.list.size() == 0) {
            bannerCard.setVisibility(View.GONE);
            return;
        }
        bannerCard.setVisibility(View.VISIBLE);
        // The banner height is computed by ScaleUtil from the first item's source width and height
        // and the screen width, so every page shares the first image's proportions.
        banner.getLayoutParams().height = ScaleUtil.getScaledHeight(data.list.get(0).src_width, data.list.get(0).src_height, ScreenUtil.getScreenWidth(getActivity()));
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }

            @Override
            public Holder createHolder(View itemView) {
                return new BannerImageHolder(itemView).setImageType(LoadingImageView.Type.MIDDLE);
            }
        }, data.list);
        BannerHelper.setIndicatorBottomMargin(banner, 0);
        // With two or more pages the banner loops, auto-turns every 4000 ms (4 seconds) and shows
        // indicator dots; a single page stops turning and hides the dots, so it stays still.
        if (data.list.size() > 1) {
            banner.startTurning(4000L);
            banner.setCanLoop(true);
            banner.setPointViewVisible(true);
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setPointViewVisible(false);
        }
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click uses data, which is final and captured, so position indexes the same
                // list that was passed to setPages.
                BannerHelper.handleBannerClick(data.list.get(position), getActivity());
            }
        });

    }

    /**
     * Asks for the banner of type "shan_v2_user_index"; the third argument is 3001 when
     * isShowDialog is true and 3002 otherwise, and the reply comes back under REQUEST_EVENT_BANNER
     * to renderBanner.
     */
    private void requestBanner(boolean isShowDialog) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("type", "shan_v2_user_index").build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, isShowDialog ? 3001 : 3002
                , 5004, REQUEST_EVENT_BANNER, params, ApiConstants.BANNER_V2_URL, BannerBean.class, this);
    }

    /**
     * Sends the user-info request under REQUEST_USER_INFO; the UserInfoBean reply is handled in
     * onRequestSuccess, which updates user and the header.
     */
    private void initImmersionBar() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002, 3002
                , 5004, REQUEST_USER_INFO, params,
                ApiConstants.USER_INFO_URL, UserInfoBean.class, this);
    }

    /**
     * Shows the transparent dialog before sending the phone-number request; the REQUEST_TEL branch
     * of onRequestSuccess dismisses it and, on success, opens the call dialog.
     */
    private void registerEventBus() {
        showTransparentDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002, 3002
                , 5002, REQUEST_TEL, params,
                ApiConstants.TEL_URL, TelBean.class, this);
    }

    /**
     * Only is_login == 1 switches to the logged-in layout and loads the avatar and name. Any other
     * value switches to the not-logged-in layout. user must be non-null here.
     */
    private void showUserInfo() {
        if (1 == user.is_login) {
            loginLayout.setVisibility(View.VISIBLE);
            loginNotLayout.setVisibility(View.GONE);
            // The placeholder drawable shows while the avatar URL loads.
            ImageLoader.loadWithPlaceholder(activity, user.avatar, R.drawable.kf_head_default_local, avatar);
            nameText.setText(user.username);
        } else {
            loginLayout.setVisibility(View.GONE);
            loginNotLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, which the badge needs because it is a
     * view; event.num replaces the badge count rather than adding to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMessageEvent(MyMessageLocalEvent event) {
        messageBadge.setBadgeNumber(event.num);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        myBgImage = (ImageView) rootView.findViewById(R.id.iv_my_bg);
        myLayout = (LinearLayout) rootView.findViewById(R.id.ll_my);
        titleLayout = (FrameLayout) rootView.findViewById(R.id.fl_titlebar);
        // The status bar height is added to the title bar, the background image and the content's
        // top margin, so all three move down by the same amount; for example, a 24 px status bar
        // with dp_44 resolving to 132 px gives a 156 px title bar, and the int cast drops any
        // fraction.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        titleLayout.getLayoutParams().height = (int) (statusBarHeight + getResources()
                .getDimension(R.dimen.dp_44));
        myBgImage.getLayoutParams().height = (int) (statusBarHeight + getResources()
                .getDimension(R.dimen.dp_160));
        // The cast requires myLayout's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) myLayout.getLayoutParams();
        layoutParams.topMargin = (int) (statusBarHeight + getResources()
                .getDimension(R.dimen.dp_55));

        avatar = (CircleImageView) rootView.findViewById(R.id.iv_icon);
        nameText = (HLTextView) rootView.findViewById(R.id.tv_name);
        bannerCard = (CardView) rootView.findViewById(R.id.card_banner);
        banner = (ConvenientBanner) rootView.findViewById(R.id.banner_mine);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login);
        loginNotLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_not);
        marryToolLayout = (LinearLayout) rootView.findViewById(R.id.ll_tool_marry);
        invitationToolLayout = (LinearLayout) rootView.findViewById(R.id.ll_tool_invitation);
        registerToolLayout = (LinearLayout) rootView.findViewById(R.id.ll_tool_register);
        dateToolLayout = (LinearLayout) rootView.findViewById(R.id.ll_tool_date);
        budgetToolLayout = (LinearLayout) rootView.findViewById(R.id.ll_tool_budget);
        seatToolLayout = (LinearLayout) rootView.findViewById(R.id.ll_tool_seat);
        askAnswerLayout = (FrameLayout) rootView.findViewById(R.id.fl_ask_answer);
        cardLayout = (FrameLayout) rootView.findViewById(R.id.fl_card);
        historyLayout = (FrameLayout) rootView.findViewById(R.id.fl_history_view);
        contactLayout = (FrameLayout) rootView.findViewById(R.id.fl_contact_us);
        editButton = (HLTextView) rootView.findViewById(R.id.tv_edit);
        appointButton = (HLTextView) rootView.findViewById(R.id.tv_appoint);
        wishButton = (HLTextView) rootView.findViewById(R.id.tv_wish);
        collectButton = (HLTextView) rootView.findViewById(R.id.tv_collect);
        settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
        messageCenterIcon = (ImageView) rootView.findViewById(R.id.iv_message_center);

        // The badge attaches to the message-center icon at its top end corner; only its style is
        // set here, and onMyMessageEvent supplies the count later.
        messageBadge = new QBadgeView(getActivity());
        messageBadge.bindTarget(messageCenterIcon)
                .stroke(ContextCompat.getColor(getActivity(), R.color.white), 1, true)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgePadding(3, true)
                .setGravityOffset(0, 0, true)
                .setBadgeTextSize(8, true)
                .setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fe3e62));

        // The @Subscribe handler above only gets events once this fragment is registered on the
        // event bus, which this flag asks the base class to do.
        setOpenEventBus(true);

    }

    /**
     * Runs the base dismissal first, then requests the banner with the dialog flag set; when no
     * "hladcode" value is stored the banner is never requested and the card keeps whatever
     * visibility it already had.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();

        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            requestBanner(true);
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        loginNotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the not-logged-in header opens quick login, then records an analytics
                // event through CommonParams.
                LoginGuard.getInstance().showQuickLogin(MineFragment.this.getContext());
                /**
                 * 事件参数
                 */
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_login_click ", new DataEventParams());
            }
        });

        settingIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Passes the login flag from the user field, which onResume set from the cache and
                // a later user-info reply may have replaced.
                SettingActivity.start(MineFragment.this.getActivity(), 1 == user.is_login);
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_settings_click", new DataEventParams());
            }
        });

        messageCenterIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MyMessageActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_info_click", new DataEventParams());
            }
        });

        // This tile and the ones after it each start their screen first and then log an analytics
        // event through CommonParams with an empty DataEventParams.
        editButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                UserInfoActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_info_edit", new DataEventParams());
            }
        });

        appointButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MineAppointActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_order_click", new DataEventParams());
            }
        });

        wishButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Starts the wish list from the clicked view's context rather than from the
                // fragment's activity.
                MyWishListActivity.start(v.getContext());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_order_click", new DataEventParams());
            }
        });

        collectButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MineCollectActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_order_click", new DataEventParams());
            }
        });

        marryToolLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                KnowledgeActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_order_click", new DataEventParams());
            }
        });

        invitationToolLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                V3InvitationCardActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_qa_click", new DataEventParams());
            }
        });

        registerToolLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MarryOfficeActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_card_click", new DataEventParams());
            }
        });

        dateToolLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MarryWhiteDayActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_history_click", new DataEventParams());
            }
        });

        budgetToolLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MarryBudgetActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_service_click", new DataEventParams());
            }
        });

        seatToolLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                SeatHomeActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_inviation_click", new DataEventParams());
            }
        });


        askAnswerLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MineAskAnswerActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_qa_click", new DataEventParams());
            }
        });

        cardLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MyCouponListActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_card_click", new DataEventParams());
            }
        });

        historyLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HotelHistoryViewActivity.start(MineFragment.this.getActivity());
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_history_click", new DataEventParams());
            }
        });

        contactLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The call dialog does not open here: this only sends the phone-number request,
                // and the dialog appears only when its reply reports iRet "1".
                registerEventBus();
                CommonParams.putCommonParams(MineFragment.this.getContext(), "mine_service_click", new DataEventParams());
            }
        });
    }

    /**
     * 广播接收器，按 act 参数向 handler 发送消息
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "act" values "1" and "2" are forwarded to the handler, as message 1 or 2; any
            // other value, or a missing extra, is ignored.
            String action = intent.getStringExtra("act");
            if ("1".equals(action)) {
                handler.sendEmptyMessage(1);
            } else if ("2".equals(action)) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(String requestTag, int responseCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, responseCode, msg, baseHaloBean);
        // Each case handles the reply to the request sent with that tag; a tag with no case falls
        // through and nothing happens beyond the base call.
        switch (requestTag) {
            case REQUEST_USER_INFO:
                // The content is shown before iRet is checked, so it appears even when the server
                // rejects the request.
                showContent();
                // iRet "1" means success; any other value shows the server's info text as a toast
                // with the application context, and user, the cache and the header stay as they
                // were.
                if ("1".equals(baseHaloBean.iRet)) {
                    user = ((UserInfoBean) baseHaloBean).data;
                    // Caching the fresh user means the next onResume reads this value back before
                    // its own request returns.
                    UserInfoCache.saveUserInfo(getActivity(), user);
                    showUserInfo();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_TEL:
                // Dismisses the transparent dialog that the phone-number request opened, before
                // the result is checked, so it closes on failure too.
                dismissTransparentDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    telInfo = (TelBean) baseHaloBean;
                    // Opens the call dialog with the number from the reply's data.tel.
                    PhoneDialogUtils.showCallDialog(getContext(), telInfo.data.tel);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            // Same value as REQUEST_EVENT_BANNER, so banner replies land here.
            case "request_event_banner":
                if ("1".equals(baseHaloBean.iRet)) {
                    renderBanner(((BannerBean) baseHaloBean).data);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the cached user first so the settings click has a login flag while the refresh is
        // in flight; the header itself changes only when the user-info reply arrives.
        user = UserInfoCache.getUserInfo(getActivity());
        initImmersionBar();
    }
}
