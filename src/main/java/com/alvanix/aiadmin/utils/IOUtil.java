/*
 * Stream helpers that copy an InputStream into a file or into a byte array in 2048-byte chunks.
 * Both helpers close the given input stream as well as their own output, so the caller must not
 * use it afterwards. Failures are caught and not rethrown: the file copy just stops, and the byte
 * read returns null.
 */
package com.alvanix.aiadmin.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    public static void writeFileFromInputStream(InputStream inputStream, File file) {
        OutputStream outputStream = null;
        try {
            // FileOutputStream creates the file or truncates an existing one before writing.
            outputStream = new FileOutputStream(file);

            byte[] bytes = new byte[2048];
            int len = 0;
            // Only len bytes are written each time, so a 5000-byte stream goes out as 2048, 2048
            // and 904 bytes with no padding.
            while ((len = inputStream.read(bytes, 0, 2048)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        } finally {
            safeClose(outputStream);
            safeClose(inputStream);
        }
    }

    public static byte[] readByteArrayFromInputStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len = 0;
        try {
            byte[] bytes = new byte[2048];
            while ((len = inputStream.read(bytes, 0, 2048)) != -1) {
                byteArrayOutputStream.write(bytes, 0, len);
            }
            // An empty stream gives an empty array, not null.
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Log.getStackTraceString(e);
        } finally {
            safeClose(byteArrayOutputStream);
            safeClose(inputStream);
        }
        // Reached only after an IOException.
        return null;
    }

    /**
     * Accepts null and swallows close errors, so a finally block can close both streams even when
     * the first close fails.
     */
    public static void safeClose(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
    }
}
