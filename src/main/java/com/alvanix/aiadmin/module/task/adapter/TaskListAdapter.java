/*
 * Shows tasks in a RecyclerView using the item_new_task layout. Each row gets the task name, a
 * round avatar, the type, the price, the remaining and done counts, and three optional markers.
 * The markers are a top icon, an emergency icon and a done label, each shown or hidden from one
 * field of the TaskListBean. Tapping a row starts TaskDetailsAct with that task's id and type as
 * extras. setData replaces the list and addData appends to it, and both rebind all rows.
 */
package com.alvanix.aiadmin.module.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.task.TaskDetailsAct;
import com.alvanix.aiadmin.module.task.bean.TaskListBean;
import com.alvanix.aiadmin.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TaskListBean> mdatas = new ArrayList<>();
    /**
     * Set by the constructor and not read by the binding code here.
     */
    private int type;

    public TaskListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_task, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // Text values are written as received, with only fixed prefixes added.
        holder.item_title_data.setText(mdatas.get(i).getTaskname());
        // The image is loaded through GlideUtil as a circular avatar.
        GlideUtil.loadCircleAvatarImg(holder.item_img, mdatas.get(i).getImg());
        holder.iv_item_icon.setText(mdatas.get(i).getType());
        // For example, a price of "0.5" shows as "+0.5".
        holder.tv_item_title_money.setText("+" + mdatas.get(i).getPrice());
        // For example, a sure value of "20" shows as "剩余 20". The line below it uses the same
        // pattern with "已做 ".
        holder.tv_item_surplus.setText("剩余 " + mdatas.get(i).getSure());
        holder.tv_item_Done.setText("已做 " + mdatas.get(i).getComplete());

        // Only the exact text "1" shows the top icon, and null or any other value hides it. Both
        // branches are needed because rows are recycled.
        if (mdatas.get(i).getTop() != null && mdatas.get(i).getTop().equals("1")) {
            holder.iv_item_title_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_title_icon.setVisibility(View.GONE);
        }

        // Bidding is parsed as a float. For example, "1.5" shows the emergency icon and "0" or
        // "0.00" hides it, and null hides it without parsing. A non-numeric string makes
        // Float.parseFloat throw NumberFormatException while the row is being bound.
        if (mdatas.get(i).getBidding() != null && Float.parseFloat(mdatas.get(i).getBidding()) > 0) {
            holder.iv_item_emergency_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_emergency_icon.setVisibility(View.GONE);
        }

        // Any value other than null or "0" counts as finished. For example, "1" shows the done
        // label and "0" hides it.
        if(mdatas.get(i).getIsFinish() != null &&  !mdatas.get(i).getIsFinish().equals("0")) {
            holder.tv_task_done.setVisibility(View.VISIBLE);
        } else {
            holder.tv_task_done.setVisibility(View.GONE);
        }

        // Reads the item at the position bound when the listener was set. Every data change
        // through this class rebinds all rows, so that index is refreshed each time.
        holder.itemView.setOnClickListener(v -> {
            context.startActivity(new Intent(context, TaskDetailsAct.class)
                    .putExtra("id", mdatas.get(i).getTask_id())
                    .putExtra("type", mdatas.get(i).getTask_type()));
        });

    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TaskListBean> datas) {
        // Keeps the caller's list, not a copy, so a later addData appends into that same list.
        this.mdatas = datas;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<TaskListBean> datas) {
        // Appends to the current list, which is the starting empty list or the one last passed to
        // setData.
        this.mdatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once per inflated row, so binding does no repeated searches. Some
     * of these views are looked up but never set during binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView item_title_data;
        TextView tv_item_money;
        ImageView item_img;
        TextView iv_item_icon;
        TextView tv_complete_date;
        TextView tv_item_status;
        ImageView test_line;

        TextView tv_item_title_money;
        TextView tv_item_surplus;
        TextView tv_item_Done;
        ImageView iv_item_emergency_icon;
        ImageView iv_item_title_icon;
        ImageView iv_expired;
        RelativeLayout task_list_item;
        TextView tv_task_done;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_title_data = itemView.findViewById(R.id.item_title_data);
            tv_item_title_money = itemView.findViewById(R.id.tv_item_title_money);
            tv_item_surplus = itemView.findViewById(R.id.tv_item_surplus);
            tv_item_Done = itemView.findViewById(R.id.tv_item_Done);
            item_img = itemView.findViewById(R.id.item_img);
            iv_item_title_icon = itemView.findViewById(R.id.iv_item_title_icon);
            iv_item_icon = itemView.findViewById(R.id.iv_item_icon);
            iv_item_emergency_icon = itemView.findViewById(R.id.iv_item_emergency_icon);
            tv_item_money = itemView.findViewById(R.id.tv_item_money);
            tv_complete_date = itemView.findViewById(R.id.tv_complete_date);
            tv_item_status = itemView.findViewById(R.id.tv_item_status);
            test_line = itemView.findViewById(R.id.test_line);
            tv_task_done = itemView.findViewById(R.id.tv_task_done);

            iv_expired = itemView.findViewById(R.id.iv_expired);

            task_list_item = itemView.findViewById(R.id.task_list_item);
        }
    }

}
