// Stand-in for Matisse 0.5.x's Filter (com.zhihu.matisse.filter): a rule a picked item must pass.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    protected abstract Set<MimeType> constraintTypes();

    /** null when the item passes, else why it can't be picked. */
    public abstract IncapableCause filter(Context context, Item item);

    /**
     * Matches the mimeType text; Matisse checks the item's content Uri.
     */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) return true;
        }
        return false;
    }
}
