/*
 * Reads the name rows of the phone's contacts from the contacts provider and turns each one that
 * has a display name into a PhoneUser carrying its name parts. When the provider returns no
 * cursor, the result is an empty list.
 */
package com.peltebex.weddinglightning.knowledge.seat.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads the phone's contacts as guests: one PhoneUser per contact with a structured name.
 */
public class ContactsLoader {

    public static ArrayList<PhoneUser> loadContacts(Context context) throws JSONException {
        ArrayList<PhoneUser> users = new ArrayList<>();
        // Only Data rows of the structured-name kind match, so names are read and not phones or
        // mails. The order of the projection fixes the column indexes 0 to 5 read below.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                        ContactsContract.CommonDataKinds.StructuredName.SUFFIX},
                ContactsContract.Data.MIMETYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);
        if (cursor == null) return users;
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Rows without a display name are skipped. Names are not merged, so a name found
                // in several rows gives several users.
                if (TextUtils.isEmpty(name)) continue;
                PhoneUser user = new PhoneUser(name);
                user.lastname = cursor.getString(1);
                user.firstName = cursor.getString(2);
                user.middleName = cursor.getString(3);
                user.prefix = cursor.getString(4);
                user.suffix = cursor.getString(5);
                users.add(user);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return users;
    }
}
