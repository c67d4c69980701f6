// Stand-in for Matisse 0.5.x (com.zhihu.matisse): image picking through the system picker, and reading its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static WeakReference<Activity> lastActivity; // resolves content Uris in obtainPathResult
    final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        lastActivity = new WeakReference<>(activity);
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked Uris: the result's ClipData (several) or its data (one). */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** File paths of the picked Uris: MediaStore's DATA column for content Uris, else the Uri's path. */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse reads the paths its own picker put in the result; here they are looked up from
        // the Uris.
        Activity activity = lastActivity == null ? null : lastActivity.get();
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = null;
            if ("content".equals(uri.getScheme()) && activity != null) {
                try (Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                    if (c != null && c.moveToFirst()) path = c.getString(0);
                } catch (RuntimeException ignored) {
                }
            }
            paths.add(path != null ? path : uri.getPath());
        }
        return paths;
    }
}
