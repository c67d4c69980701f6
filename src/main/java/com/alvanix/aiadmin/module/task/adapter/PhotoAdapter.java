/*
 * Shows a list of image URLs in a RecyclerView, each row with a photo and a delete button. Clicks
 * are passed to a setItemDeleteListener that the caller registers. The type value controls the
 * delete button: 2 hides it and any other value shows it. setData and addData also update type,
 * and clear resets it to 1.
 */
package com.alvanix.aiadmin.module.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> mdatas = new ArrayList<>();
    /**
     * Applies to every row at once: 2 hides delete buttons and any other value shows them.
     */
    private int type = 1;

    public PhotoAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder holder = (ViewHolder) viewHolder;

        // Each list entry is handed to GlideUtil as the image to load.
        GlideUtil.loadImg(holder.iv_photo , mdatas.get(i));

        // Captures the position at bind time. Every data change made through this class calls
        // notifyDataSetChanged, so rows are rebound and the captured index is refreshed. The
        // listener must be registered before the first click, because it stays null until
        // setOnItemDeleteListener is called.
        holder.iv_photo_delete.setOnClickListener(v -> {
            listener.onDelete(i);
        });

        // Both branches are set because recycled rows keep the visibility from their previous
        // binding.
        if(type == 2) {
            holder.iv_photo_delete.setVisibility(View.GONE);
        } else {
            holder.iv_photo_delete.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            // Passes the clicked view and the URL stored at the bound position.
            listener.onClick(v,mdatas.get(i));
        });

    }

    /**
     * Receives delete and click events for all rows. It is null until setOnItemDeleteListener is
     * called.
     */
    private PhotoAdapter.setItemDeleteListener listener;

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> datas , int type) {
        // Keeps the caller's list, not a copy, so later addData or clear changes that same list.
        this.mdatas = datas;
        this.type = type;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<String> datas , int type) {
        // The new type replaces the old one for every row, including rows that were already shown.
        this.mdatas.addAll(datas);
        this.type = type;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clear () {
        // Empties the current list in place, and after setData that list is the caller's own.
        this.mdatas.clear();
        this.type = 1;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        ImageView iv_photo_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_photo_delete = itemView.findViewById(R.id.iv_photo_delete);
        }
    }

    /**
     * onDelete gets the row position, and onClick gets the clicked view and that row's URL.
     */
    public interface setItemDeleteListener {
        void onDelete(int position);
        void onClick(View v , String url);
    }

    public void setOnItemDeleteListener(setItemDeleteListener listener) {
        this.listener = listener;
    }
}
