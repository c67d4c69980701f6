/*
 * Shows a list of IdentityBean.AgeBean entries as single text rows inflated from item_dialog, and
 * reports the id of a tapped row to one registered setItemDataListener. The host fills the list
 * through setData or addData, and each call is followed by a full refresh. onBindViewHolder reads
 * that same list by position for both the label and the click. setItemData has to be called before
 * any row is tapped, because the click handler calls the listener without a null check.
 */
package com.alvanix.aiadmin.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.my.bean.IdentityBean;

import java.util.ArrayList;
import java.util.List;

public class BottomItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives.
     */
    private List<IdentityBean.AgeBean> mdatas = new ArrayList<>();
    private Context context;

    public BottomItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The label comes from getStr, and the value reported on a tap comes from getId of the
        // same bound item.
        viewHolder.iv_item_name.setText(mdatas.get(position).getStr());
        viewHolder.iv_item_name.setOnClickListener(v -> {
            listener.setData(mdatas.get(position).getId());
        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, so a later addData appends into the
     * caller's list.
     */
    public void setData(List<IdentityBean.AgeBean> beans) {
        mdatas = beans;
        notifyDataSetChanged();
    }

    public void addData(List<IdentityBean.AgeBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView iv_item_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item_name = itemView.findViewById(R.id.iv_item_name);
        }
    }

    private setItemDataListener listener;

    /**
     * Replaces any earlier listener, so only one receives taps.
     */
    public void setItemData(setItemDataListener listener){
        this.listener = listener;
    }

    public interface setItemDataListener{
        void setData(String id);
    }
}
