/*
 * Stand-in for the phone's own media provider (authority "media"), which Robolectric does not
 * bring: on a phone, deleting a file's MediaStore entry deletes the file. Only that delete is
 * served: the selection "_data=?" with the file's path deletes the file there, answering how many
 * it deleted. Robolectric.setupContentProvider(MediaProvider.class, "media") puts it in place, as
 * a phone has its own.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The uri is ignored, so a delete under any table of the authority goes by path alone.
        if ((MediaStore.Files.FileColumns.DATA + "=?").equals(selection)) {
            return new File(selectionArgs[0]).delete() ? 1 : 0;
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Answers null for every query, where the phone's provider answers a cursor.
        return null;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
