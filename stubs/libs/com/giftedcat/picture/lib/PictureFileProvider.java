// Stand-in for the giftedcat picture library (com.giftedcat.picture.lib): the file provider it uses so
// the camera app can write the photo into this app's picture folder.
package com.giftedcat.picture.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves files of PictureSelectActivity.pictureDir by name: content://PACKAGE.picture.provider/NAME */
public class PictureFileProvider extends ContentProvider {

    static Uri uriFor(Context context, File file) {
        return Uri.parse("content://" + context.getPackageName() + ".picture.provider/" + file.getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last path segment is used, so no path can leave the picture folder.
        if (uri.getLastPathSegment() == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(PictureSelectActivity.pictureDir(getContext()), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
