// Stand-in for the 7moor customer-service SDK's start helper (not served here): it keeps the
// signed-in user and the card to send, for a chat that this build cannot open.
package com.m7.imkfsdk;

import android.app.Activity;
import android.content.Context;

import com.moor.imkf.model.entity.CardInfo;

public class KfStartHelper {
    private static String userName;
    private static String userId;
    private final Activity activity;
    private CardInfo card;
    private String chatId;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    /** Keeps who is signed in: the service account's two keys, then the user's details. */
    public static void initUser(Context context, String key1, String key2, String name, String id,
                                String nickname, String phone, String adCode, String avatar) {
        userName = name;
        userId = id;
    }

    public void setCard(CardInfo card) {
        this.card = card;
    }

    public CardInfo getCard() {
        return card;
    }

    /** Keeps the chat id to open; the chat itself needs the SDK and does not open. */
    public void startChat(Context context, String chatId) {
        this.chatId = chatId;
    }
}
