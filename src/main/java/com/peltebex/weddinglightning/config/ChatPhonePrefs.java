/*
 * Keeps one chat phone number under the key "number" in a private preferences file. Reads return
 * an empty string until saveChatPhone has run, and saves commit synchronously.
 */
package com.peltebex.weddinglightning.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatPhonePrefs {

    private static final String chatPhoneCookie = "chatPhone";

    public static String getChatPhone(Context context) {
        SharedPreferences preference = context.getSharedPreferences(chatPhoneCookie, Context.MODE_PRIVATE);
        String number = preference.getString("number", "");
        return number;
    }

    public static void saveChatPhone(Context context, String phone) {
        SharedPreferences preference = context.getSharedPreferences(chatPhoneCookie, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // A null phone removes the key, so later reads return "" again.
        editor.putString("number", phone);
        editor.commit();
    }
}
