/*
 * Dialog without a title that shows a loading layout with one caption, created directly or through
 * the fluent Builder.
 */
package com.alvanix.aiadmin.baseMVP.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.alvanix.aiadmin.R;

public class ShapeLoadingDialog extends Dialog {

    public ShapeLoadingDialog(Context context, CharSequence text) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shape_loading);
        ((TextView) findViewById(R.id.tv_loading_text)).setText(text);
    }

    public static class Builder {
        private Context context;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder loadText(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * Each call creates a new dialog from the current context and text; the text is null if
         * loadText was never called.
         */
        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(context, text);
        }
    }
}
