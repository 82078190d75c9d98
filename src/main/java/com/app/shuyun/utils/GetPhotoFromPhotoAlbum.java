/*
 * Resolves a Uri to a file path by its kind. File Uris give their path, external-storage documents
 * join the part of the id after the colon to the storage root, media documents look up the image
 * row by id, and any other Uri is queried for its data column.
 */
package com.app.shuyun.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图返回的 Uri 转成文件路径，找不到时返回 null
 */
public class GetPhotoFromPhotoAlbum {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split on the colon; for a media document the second part is the row
            // id, so image:42 gives 42.
            String[] doc = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + doc[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{doc[1]});
            }
            return null;
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        // try-with-resources closes the cursor, and any exception from the query is logged and
        // ends as null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            LogUtil.e("getPhotoFromPhotoAlbum", "query " + e);
        }
        return null;
    }
}
