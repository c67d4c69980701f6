/*
 * Builds the rows of a withdrawal record list from RecordBean items. Each row has an amount line
 * prefixed with a fixed label, a line joining type name and add time, a status text, and an
 * optional reason line. Items enter through setData or addData with a full refresh. Holders are
 * recycled normally, so onBindViewHolder sets the reason line's visibility on every bind.
 */
package com.alvanix.aiadmin.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.my.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecordBean> mdatas = new ArrayList<>();
    private Context context;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_jilu, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The amount line is the fixed label followed directly by getMoney, with no separator
        // added.
        viewHolder.tv_list_up.setText("提现：" + mdatas.get(position).getMoney());
        // Type name and add time are joined by one space, so "X" and "Y" give "X Y".
        viewHolder.tv_list_down.setText(mdatas.get(position).getTypeName() + " " + mdatas.get(position).getAddtime());
        viewHolder.tv_status.setText(mdatas.get(position).getStatus());
        // Null and empty reasons are treated alike and hide the reason view. The null check comes
        // first, so equals is never called on null.
        if (mdatas.get(position).getReason() == null || mdatas.get(position).getReason().equals("")) {
            viewHolder.tv_list_reason.setVisibility(View.GONE);
        } else {
            viewHolder.tv_list_reason.setText(mdatas.get(position).getReason());
            viewHolder.tv_list_reason.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public void setData(List<RecordBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which is the caller's own object after setData.
     */
    public void addData(List<RecordBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_list_img;
        TextView tv_list_up, tv_list_down, tv_status, tv_list_reason;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_list_img = itemView.findViewById(R.id.iv_list_img);
            tv_list_up = itemView.findViewById(R.id.tv_list_up);
            tv_list_down = itemView.findViewById(R.id.tv_list_down);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_list_reason = itemView.findViewById(R.id.tv_list_reason);
        }
    }
}
