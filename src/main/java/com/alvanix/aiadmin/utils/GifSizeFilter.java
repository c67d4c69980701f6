/*
 * A Matisse filter that rejects GIFs that are too small or too large. needFiltering checks the
 * item against constraintTypes, so only GIFs are measured. filter returns null to accept an item,
 * or an IncapableCause shown as a dialog to reject it.
 */
package com.alvanix.aiadmin.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * 过滤过小或过大的 GIF（Matisse 示例的写法）
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header to fill outWidth and outHeight without allocating pixels; if
        // opening or decoding fails the error is ignored, the sizes stay 0 or -1, and any positive
        // minimum then rejects the item.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception ignored) {
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // Rejects when either side is below its minimum or the byte size exceeds the limit;
            // dividing twice by Filter.K turns the byte limit into the megabyte figure shown,
            // truncated by integer division.
            return new IncapableCause(IncapableCause.DIALOG, "GIF 需不小于 " + mMinWidth + "x" + mMinHeight
                    + "，且不超过 " + mMaxSize / Filter.K / Filter.K + "M");
        }
        return null;
    }
}
