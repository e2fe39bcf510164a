/*
 * Stores JSON-encoded objects in the private SharedPreferences file named PREF_NAME, always
 * through the application context. put serializes a value with Gson and commits it under the key.
 * get reads the string back and parses it with JsonUtils into the requested class. clear2 removes
 * every key in the file. The Context parameters serve only as null checks in get and put, and
 * clear2 does not use its Context at all.
 */
package com.peltebex.invitationcard.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.peltebex.app.util.AppContextUtil;

import library.common.JsonUtils;

public class CardPreferences {

        public static final String CARD_INFO = "card_info";
        private static CardPreferences instance;
        private static final String PREF_NAME = "card_user_info_pre";

        /**
         * Creates the single instance lazily, without locking.
         */
        public static CardPreferences getInstance() {
            if (instance == null) {
                instance = new CardPreferences();
            }
            return instance;
        }

        @SuppressWarnings("unchecked")
        public <T> T get(Context context, String key, Class<T> clazz) {
            if (context == null) return null;
            SharedPreferences sp = AppContextUtil.getAppContext().getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            String value = sp.getString(key, null);
            // A missing or empty string returns null, and so does a null context.
            if (!TextUtils.isEmpty(value)) {
                return (T) JsonUtils.fromJson(value, clazz);
            }
            return null;
        }

    /**
     * 清除SharedPreferences中所有的值
     */

        public void clear2(Context context) {
            Context applicationContext = AppContextUtil.getAppContext();
            SharedPreferences sp = applicationContext.getSharedPreferences(
                    PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }

        public <T> void put(Context context, String key, T value) {
            // Null values are skipped, so put cannot be used to delete a key.
            if (value == null || context == null) return;
            SharedPreferences sp = AppContextUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String json = new Gson().toJson(value);
            Logger.e("cardInfo", "" + json);
            // Only this key is replaced before the put; other keys in the file are kept.
            editor.remove(key);
            editor.putString(key, json);
            // commit() writes the change synchronously on the calling thread.
            editor.commit();
        }

}
