/*
 * Turns a picked image Uri into a local File. A file Uri maps straight to its path. Any other Uri
 * is copied into the cache directory under its display name. getFilePathFromURI returns that
 * file's absolute path.
 */
package com.alvanix.aiadmin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选中的图片 Uri 变成可上传的文件
 */
public class FileUtilSS {

    /**
     * 把 Uri 的内容复制到缓存目录下同名文件（Android Q 起不能直接读其路径）
     */
    public static File uriToFileApiQ(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Fallback name built from the current time, used when the query yields no row or a null
        // display name.
        String name = System.currentTimeMillis() + ".jpg";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        // getName keeps only the last path segment of the display name, so the copy always lands
        // directly in the cache directory; an existing file with that name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks, writing only the n bytes each read returned, until read
            // reports -1 at end of stream.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening, reading or writing, including a null stream from
            // openInputStream, surfaces as this unchecked exception naming the uri.
            throw new IllegalStateException("cannot read " + uri, e);
        }
        return file;
    }

    public static String getFilePathFromURI(Context context, Uri uri) {
        return uriToFileApiQ(context, uri).getAbsolutePath();
    }
}
