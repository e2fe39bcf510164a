/*
 * Serves a fixed list of people as contacts-provider query results under Robolectric. put adds
 * names to one static list shared by every instance and registers the provider under the contacts
 * authority. query turns each stored name into one row, filling only the name columns that the
 * caller asks for. Writes change nothing: insert and getType return null, and delete and update
 * return 0.
 */
package com.peltebex.weddinglightning.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's contacts provider, holding the people that the start is given (-Dstart.contacts=
 * name,name): each one is a structured-name row of ContactsContract.Data, family name first.
 */
public class HostContacts extends ContentProvider {

    /**
     * Static and only ever appended to, so names pile up across calls to put and any registered
     * instance reads the same list.
     */
    private static final List<String> NAMES = new ArrayList<>();

    /**
     * An empty string registers nothing. "王芳,李雷" adds two names. A duplicate name is kept and
     * gives a duplicate row. Each non-empty call registers the provider again.
     */
    static void put(String names) {
        if (!names.isEmpty()) {
            NAMES.addAll(Arrays.asList(names.split(",")));
            Robolectric.buildContentProvider(HostContacts.class).create(ContactsContract.AUTHORITY);
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up, since all data lives in the static list.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the caller's projection, so every row must hold one
        // value per projected column in the same order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String name : NAMES) {
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                // The family name is the first character and the given name is the rest: "王芳"
                // gives family "王" and given "芳". Columns other than these three get null.
                row.add(StructuredName.DISPLAY_NAME.equals(column) ? name
                        : StructuredName.FAMILY_NAME.equals(column) ? name.substring(0, 1)
                        : StructuredName.GIVEN_NAME.equals(column) ? name.substring(1) : null);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
