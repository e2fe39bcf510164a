/*
 * Shared helpers for ConvenientBanner screens: pixel sizes and layout for the page indicator, plus
 * the dispatcher that turns a tapped BannerItem into navigation. handleBannerClick records the
 * click and then branches on item.type. "link" opens item.value in a web view. "app" reads
 * item.value as a JSON object whose page entry picks a screen and whose other entries supply its
 * ids. "blank" does nothing.
 */
package com.peltebex.weddinglightning.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.invitationcard.V3InvitationCardActivity;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddinglightning.chat.ChatMiddleActivity;
import com.peltebex.weddinglightning.eventbus.HomeChangePageEvent;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionAnswerListActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.weddinglightning.knowledge.seat.SeatHomeActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryBudgetActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryOfficeActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryWhiteDayActivity;
import com.peltebex.weddinglightning.usercenter.MyMessageActivity;
import com.peltebex.weddinglightning.usercenter.NotifyActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.Map;

import library.bean.BannerItem;
import library.common.JsonUtils;
import library.manager.ActivitiesManager;

/**
 * Banner 相关功能抽取
 */

public class BannerHelper {

    /**
     * 返回 2dp 对应的像素值
     */
    public static int getSmallDp() {
        return ScreenUtil.dp2px(PelteBexApplication.getInstance(), 2);
    }

    /**
     * 设置Indicator Padding 并设置背景
     */
    public static void setupIndicatorPadding(ConvenientBanner banner) {
        ViewGroup loPageTurningPoint = banner.getLoPageTurningPoint();
        // The same 4 dp padding goes on all four sides of the indicator container before its
        // background is set.
        loPageTurningPoint.setPadding(
                ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4),
                ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4),
                ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4),
                ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4));
        loPageTurningPoint.setBackgroundResource(R.drawable.shape_banner_padding);
    }

    public static void setIndicatorBottomMargin(ConvenientBanner banner, int margin) {
        ViewGroup loPageTurningPoint = banner.getLoPageTurningPoint();
        // The cast requires the indicator's parent to be a RelativeLayout. margin is in pixels,
        // and setLayoutParams re-applies the params so the new margin takes effect in layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
        params.bottomMargin = margin;
        loPageTurningPoint.setLayoutParams(params);
    }

    /**
     * 处理Banner 跳转
     */
    public static void handleBannerClick(BannerItem item, Context context) {
        // A null item or type returns before tracking, so those clicks are not counted.
        if (item == null || item.type == null) {
            return;
        }
        // 统计每个轮播图的点击事件
        PageStat.trackPageAction(context, PageStat.advertForm, item.type);
        // The String switch compares with equals, so types are case-sensitive. An unmatched type
        // is still tracked but opens nothing.
        switch (item.type) {
            case "link":
                if (!TextUtils.isEmpty(item.value)) {
                    BridgeWebViewActivity.launchWithoutActionBar(context, item.value, item.title);
                }
                break;
            case "blank":
                //空白
                break;
            case "app":
                if (!TextUtils.isEmpty(item.value)) {
                    // The TypeToken keeps the Map<String, String> type, so the JSON object decodes
                    // into string values.
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = null;
                    try {
                        map = JsonUtils.fromJsonMap(item.value, type);
                    } catch (JsonParseException e) {
                        // value is not a JSON object: the click opens nothing.
                    }
                    // A JSON object without a page entry opens nothing.
                    if (map == null || map.get("page") == null) {
                        break;
                    }
                    // Example: {"page":"question","id":"5","other_id":"9"} opens
                    // QuestionAnswerListActivity with "5" and "9". Entries missing from the JSON
                    // arrive as null.
                    String page = map.get("page");
                    String id = map.get("id");
                    String other_id = map.get("other_id");
                    switch (page) {
                        case "hoteldetail":
                            HotelDetailActivity.start(context, id);
                            break;
                        // goodsdetail and halldetail are matched but open nothing.
                        case "goodsdetail":
                            break;
                        case "halldetail":
                            break;
                        case "hotel":
                            // The return to home starts before the tab-switch event is posted.
                            ActivitiesManager.getInstance().backToHome(context);
                            EventBus.getDefault().post(new HomeChangePageEvent(0));// 进行首页切换
                            break;
                        case "questiondetail":
                            QuestionDetailActivity.start(context, id);
                            break;
                        case "answerdetail":
                            AnswerDetailActivity.start(context, id);
                            break;
                        case "question":
                            QuestionAnswerListActivity.start(context, id, other_id);
                            break;
                        case "invitation":
                            // context must be an Activity here; any other Context throws
                            // ClassCastException.
                            V3InvitationCardActivity.start((android.app.Activity) context);
                            break;
                        case "activitynoticelist":
                            NotifyActivity.start(context);
                            break;
                        case "noticelist":
                            MyMessageActivity.start(context);
                            break;
                        case "marryregistration":
                            MarryOfficeActivity.start(context);
                            break;
                        case "marryluckyday":
                            MarryWhiteDayActivity.start(context);
                            break;
                        case "marrybudget":
                            MarryBudgetActivity.start(context);
                            break;
                        case "guestseat":
                            SeatHomeActivity.start(context);
                            break;
                        case "message":
                            // 拿到两个参数，进入聊天界面
                            String group_id = map.get("group_id");
                            String agent_id = map.get("agent_id");
                            // This page reads group_id and agent_id instead of id.
                            ChatMiddleActivity.start(context, group_id, agent_id);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }
}
