/*
 * Displays a read-only list of InvitationJiLuBean.DataBean records, one row per record with a
 * photo, a username and a registration date taken from regdate. The host fills it with setData,
 * which swaps in its own list, or with addData, which appends to the current one; both trigger a
 * full redraw. Rows have no click handling, so the adapter only maps list positions to views.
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
import com.alvanix.aiadmin.module.my.bean.InvitationJiLuBean;
import com.alvanix.aiadmin.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationJiLuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Begins empty, so the list shows no rows until setData or addData is called.
     */
    private List<InvitationJiLuBean.DataBean> mdatas = new ArrayList<>();
    private Context context;

    public InvitationJiLuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invitation_jilu, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // All three views are overwritten on each bind, so nothing from a recycled holder survives
        // into a new row.
        GlideUtil.loadCircleAvatarImg(viewHolder.item_title_img,mdatas.get(position).getPhoto());
        viewHolder.item_title_data.setText(mdatas.get(position).getUsername());
        viewHolder.item_title_date.setText(mdatas.get(position).getRegdate());
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public void setData(List<InvitationJiLuBean.DataBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is current, which after setData is the caller's own list object.
     */
    public void addData(List<InvitationJiLuBean.DataBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_title_img;
        TextView item_title_data, item_title_date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_title_img = itemView.findViewById(R.id.item_title_img);
            item_title_data = itemView.findViewById(R.id.item_title_data);
            item_title_date = itemView.findViewById(R.id.item_title_date);
        }
    }
}
