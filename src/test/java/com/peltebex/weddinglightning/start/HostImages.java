package com.peltebex.weddinglightning.start;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store, holding the pictures that the start is given (-Dstart.images=
 * file,file): each one is a row of MediaStore's images, as a gallery app would have added it;
 * the rest of the provider is the contacts one's.
 */
public class HostImages extends HostContacts {

    private static final List<File> IMAGES = new ArrayList<>();

    static void put(String files) {
        if (!files.isEmpty()) {
            for (String file : files.split(",")) {
                IMAGES.add(new File(file).getAbsoluteFile());
            }
            Robolectric.buildContentProvider(HostImages.class).create(MediaStore.AUTHORITY);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File image : IMAGES) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getPath(), size);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                row.add(Media.DISPLAY_NAME.equals(column) ? image.getName() : Media.DATA.equals(column) ? image.getPath()
                        : Media.SIZE.equals(column) ? image.length() : Media.WIDTH.equals(column) ? size.outWidth
                        : Media.HEIGHT.equals(column) ? size.outHeight : Media.MIME_TYPE.equals(column) ? size.outMimeType
                        : Media.DATE_ADDED.equals(column) ? image.lastModified() / 1000 : null);
            }
            cursor.addRow(row);
        }
        return cursor;
    }
}
