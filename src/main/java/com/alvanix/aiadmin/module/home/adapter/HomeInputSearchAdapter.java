/*
 * Adds tap callbacks to SearchIngAdapter rows and passes the tapped suggestion string to a
 * listener.
 */
package com.alvanix.aiadmin.module.home.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeInputSearchAdapter extends SearchIngAdapter {

    private ItemClickListener listener;

    public HomeInputSearchAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        super.onBindViewHolder(holde, pos);
        // The listener is read at tap time, so one set after binding still gets clicks; with none
        // set, taps do nothing. The suggestion is taken from the position bound here.
        holde.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.ItemClick(mdatas.get(pos));
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void ItemClick(String suggestion);
    }
}
