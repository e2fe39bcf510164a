package com.peltebex.weddinglightning.manager.module;

import android.app.Activity;

import com.m7.imkfsdk.KfStartHelper;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

/**
 * 客服会话：以会话 id 打开客服（七陌）聊天，发送帮助类已设置的卡片
 */
public class ImMessageSender {

    private final Activity activity;
    private final KfStartHelper helper;

    public ImMessageSender(Activity activity, HaloBaseHttpAppActivity page, KfStartHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    public void startChat(String chatId) {
        helper.startChat(activity, chatId);
    }
}
