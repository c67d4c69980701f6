/*
 * Displays withdrawal records in a RecyclerView, one row per RecordBean. Each row shows the
 * amount, the type name and time, a status label colored by status name, and a reason line only
 * when a reason exists. setData replaces the whole list and addData appends to it, and both rebind
 * every row. Each inflated row gets a ViewHolder that looks up its child views once, so binding
 * only sets text, color and visibility.
 */
package com.alvanix.aiadmin.module.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.my.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalJiLuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve status colors.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<RecordBean> mdatas = new ArrayList<>();

    public WithdrawalJiLuAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_jilu, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        // For example, a money value of 12.5 gives the text "提现：12.5 元".
        holder.tv_list_up.setText("提现：" + mdatas.get(position).getMoney() + " 元");
        // The type name and the add time are joined by a single space.
        holder.tv_list_down.setText(mdatas.get(position).getTypeName() + " " + mdatas.get(position).getAddtime());
        holder.tv_status.setText(mdatas.get(position).getStatusName());

        // The status text is matched exactly against three fixed labels, and each match picks its
        // own color resource.
        if (mdatas.get(position).getStatusName().equals("提现中")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.BB8DFD));
        } else if (mdatas.get(position).getStatusName().equals("拒绝")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.D81E06));
        } else if (mdatas.get(position).getStatusName().equals("提现成功")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.F8692B));
        }

        // Rows are recycled, so both branches must set visibility. Hiding with GONE lets the row
        // collapse when a reason is null or "", and setting VISIBLE again restores it for a row
        // that has a reason.
        if ((mdatas.get(position).getReason() == null) || (mdatas.get(position).getReason().equals(""))) {
            holder.tv_list_reason.setVisibility(View.GONE);
        } else {
            holder.tv_list_reason.setText(mdatas.get(position).getReason());
            holder.tv_list_reason.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<RecordBean> datas) {
        // Keeps the caller's list itself, not a copy, so a later addData appends into that same
        // list.
        this.mdatas = datas;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<RecordBean> datas) {
        // Appends to whatever list is current, which is the starting empty list or the one last
        // passed to setData.
        this.mdatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_list_img;
        TextView tv_list_up;
        TextView tv_list_down;
        TextView tv_list_reason;
        TextView tv_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_list_reason = itemView.findViewById(R.id.tv_list_reason);
            tv_list_up = itemView.findViewById(R.id.tv_list_up);
            tv_list_down = itemView.findViewById(R.id.tv_list_down);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_list_img = itemView.findViewById(R.id.iv_list_img);
        }
    }
}
