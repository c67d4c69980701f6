/*
 * Binds ListTaskBean items into grid cells that show a name, a price prefixed with "+" and a
 * circular image, and opens TaskDetailsAct when a cell is tapped. setmData swaps in the whole list
 * and redraws.
 */
package com.alvanix.aiadmin.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.home.HomeBean;
import com.alvanix.aiadmin.module.task.TaskDetailsAct;
import com.alvanix.aiadmin.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Empty until setmData is called, so the grid starts with no cells.
     */
    private List<HomeBean.ListTaskBean> mdatas = new ArrayList<>();

    public HomeGridViewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        ViewHolder holder = (ViewHolder) holde;
        // The click lambda below captures this bean, so a tap opens the item bound at this moment.
        HomeBean.ListTaskBean bean = mdatas.get(pos);
        holder.item_title_data.setText(bean.getTaskname());
        // A price of "12" shows as "+12"; a null price shows "+null" through string concatenation.
        holder.tv_item_title_money.setText("+" + bean.getPrice());
        GlideUtil.loadCircleAvatarImg(holder.item_img, bean.getImg());
        // TaskDetailsAct receives the task id under "id" and the task type under "type", both
        // Strings that may be null.
        holder.itemView.setOnClickListener(view -> context.startActivity(
                new Intent(context, TaskDetailsAct.class).
                        putExtra("id", bean.getTask_id()).
                        putExtra("type", bean.getTask_type())));
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Keeps the caller's list reference; a null list makes getItemCount throw.
     */
    public void setmData(List<HomeBean.ListTaskBean> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    /**
     * Holds the three child views so binding skips repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_img;
        TextView item_title_data;
        TextView tv_item_title_money;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            item_title_data = itemView.findViewById(R.id.item_title_data);
            tv_item_title_money = itemView.findViewById(R.id.tv_item_title_money);
        }
    }
}
