/*
 * A ProgressDialog subclass that adds nothing beyond its Context constructor.
 */
package com.alvanix.aiadmin.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }
}
