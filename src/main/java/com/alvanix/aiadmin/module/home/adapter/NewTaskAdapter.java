/*
 * Binds task records into one shared row layout, with branches for mode values 1, 3 and 4 picked
 * by the integer type. Modes 1 and 3 show price, remaining and done counts plus pinned and urgent
 * markers, and mode 4 shows the earned amount, completion time and a review-status label.
 * onBindViewHolder shows or hides views for the mode on every bind, because holders are recycled
 * and set2Data can switch the mode of a live adapter. Tapping a row opens TaskDetailsAct with the
 * task id and type as string extras, unless mode 3 or 4 judges the task expired, which shows a
 * toast instead. Long press goes to an optional listener, in mode 3 only.
 */
package com.alvanix.aiadmin.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.home.HomeBean;
import com.alvanix.aiadmin.module.task.TaskDetailsAct;
import com.alvanix.aiadmin.utils.GlideUtil;
import com.alvanix.aiadmin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one list and one mode and no per-row state; everything a row shows is recomputed from its
 * TaskBean in onBindViewHolder.
 */
public class NewTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data is set; setData and set2Data put the
     * caller's list object itself here, so later addData or clear change that list too.
     */
    private List<HomeBean.TaskBean> mdatas = new ArrayList<>();
    /**
     * Read on every bind and click; a value other than 1, 3 or 4 binds nothing and opens details
     * on tap.
     */
    private int type;
    /**
     * Stays null until setItemOnLongClickListener is called; while null, long presses return false
     * and are not consumed.
     */
    private ItemOnLongClickListener onLongClickListener;

    public NewTaskAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) holde;
        if (type == 1) {//任务列表
            holder.item_title_data.setText(mdatas.get(pos).getTaskname());
            GlideUtil.loadCircleAvatarImg(holder.item_img, mdatas.get(pos).getImg());
            holder.iv_item_icon.setText(mdatas.get(pos).getType());
            holder.tv_item_title_money.setText("+" + mdatas.get(pos).getPrice());
            holder.tv_item_surplus.setText("剩余" + mdatas.get(pos).getSure());
            holder.tv_item_Done.setText("已做" + mdatas.get(pos).getComplete());

            // Hides the history-only views that a holder last bound in mode 4 may still show.
            holder.tv_item_money.setVisibility(View.GONE);
            holder.tv_complete_date.setVisibility(View.GONE);
            holder.tv_item_status.setVisibility(View.GONE);

            holder.tv_item_title_money.setVisibility(View.VISIBLE);
            // The pinned marker appears only when top is exactly "1"; null or any other value
            // hides it.
            if (mdatas.get(pos).getTop() != null
                    && mdatas.get(pos).getTop().equals("1")) {
                holder.iv_item_title_icon.setVisibility(View.VISIBLE);
            } else {
                holder.iv_item_title_icon.setVisibility(View.GONE);
            }
            // Only a bidding of exactly "0.00" hides the urgent icon; null or any other text, such
            // as "5.00" or "0", shows it.
            if (mdatas.get(pos).getBidding() != null
                    && mdatas.get(pos).getBidding().equals("0.00")) {
                holder.iv_item_emergency_icon.setVisibility(View.GONE);
            } else {
                holder.iv_item_emergency_icon.setVisibility(View.VISIBLE);
            }


            // A null or "0" isFinish hides the done tag; any other value, e.g. "1", shows it.
            if (mdatas.get(pos).getIsFinish() != null && !mdatas.get(pos).getIsFinish().equals("0")) {
                holder.tv_task_done.setVisibility(View.VISIBLE);
            } else {
                holder.tv_task_done.setVisibility(View.GONE);
            }


        } else if (type == 3) {//可做任务
            holder.item_title_data.setText(mdatas.get(pos).getTaskname());
            GlideUtil.loadCircleAvatarImg(holder.item_img, mdatas.get(pos).getImg());
            holder.iv_item_icon.setText(mdatas.get(pos).getType());
            holder.tv_item_title_money.setText("+" + mdatas.get(pos).getPrice());
            holder.tv_item_surplus.setText("剩余 " + mdatas.get(pos).getSure());
            holder.tv_item_Done.setText("已做 " + mdatas.get(pos).getComplete());

            holder.tv_item_money.setVisibility(View.GONE);
            holder.tv_complete_date.setVisibility(View.GONE);
            holder.tv_item_status.setVisibility(View.GONE);

            holder.tv_item_title_money.setVisibility(View.VISIBLE);
            // Set back to VISIBLE here because a holder recycled from mode 4 arrives with these
            // views set to GONE.
            holder.tv_item_surplus.setVisibility(View.VISIBLE);
            holder.test_line.setVisibility(View.VISIBLE);
            holder.tv_item_Done.setVisibility(View.VISIBLE);
            if (mdatas.get(pos).getTop() != null
                    && mdatas.get(pos).getTop().equals("1")) {
                holder.iv_item_title_icon.setVisibility(View.VISIBLE);
            } else {
                holder.iv_item_title_icon.setVisibility(View.GONE);
            }
            if (mdatas.get(pos).getBidding() != null
                    && mdatas.get(pos).getBidding().equals("0.00")) {
                holder.iv_item_emergency_icon.setVisibility(View.GONE);
            } else {
                holder.iv_item_emergency_icon.setVisibility(View.VISIBLE);
            }


            if (mdatas.get(pos).getIsFinish() != null && !mdatas.get(pos).getIsFinish().equals("0")) {
                holder.tv_task_done.setVisibility(View.VISIBLE);
            } else {
                holder.tv_task_done.setVisibility(View.GONE);
            }


            // Status "2" or "3", or is_delete "1", marks the row expired: the expired icon shows,
            // and the texts and type badge switch to the other color and drawable resources. The
            // click handler applies the same test.
            if (mdatas.get(pos).getStatus().equals("2") || mdatas.get(pos).getStatus().equals("3") || "1".equals(mdatas.get(pos).getIs_delete())) {
                holder.iv_expired.setVisibility(View.VISIBLE);

                holder.item_title_data.setTextColor(ContextCompat.getColor(context, R.color.b918C8C));
                holder.tv_item_title_money.setTextColor(ContextCompat.getColor(context, R.color.b918C8C));
                holder.iv_item_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_black));
                holder.iv_item_icon.setTextColor(ContextCompat.getColor(context, R.color.bC5C3C3));

            } else {
                holder.iv_expired.setVisibility(View.GONE);


                // These styles are reset in this branch as well, so a recycled holder does not
                // keep the expired styling; the title color is the same in both branches, and only
                // the money color and the badge background and text differ.
                holder.item_title_data.setTextColor(ContextCompat.getColor(context, R.color.b918C8C));
                holder.tv_item_title_money.setTextColor(ContextCompat.getColor(context, R.color.b565555));
                holder.iv_item_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_red));
                holder.iv_item_icon.setTextColor(ContextCompat.getColor(context, R.color.F7AFAF));
            }


        } else if (type == 4) {//任务历史
            holder.item_title_data.setText(mdatas.get(pos).getTaskname());
            // History records supply the image and type label through getImgUrl and getTypeName
            // rather than getImg and getType.
            GlideUtil.loadCircleAvatarImg(holder.item_img, mdatas.get(pos).getImgUrl());
            holder.iv_item_icon.setText(mdatas.get(pos).getTypeName());
            holder.tv_item_title_money.setVisibility(View.GONE);
            holder.tv_item_surplus.setVisibility(View.GONE);
            holder.test_line.setVisibility(View.GONE);
            holder.tv_item_Done.setVisibility(View.GONE);
            holder.iv_item_title_icon.setVisibility(View.GONE);
            holder.iv_item_emergency_icon.setVisibility(View.GONE);

            holder.tv_item_money.setVisibility(View.VISIBLE);
            holder.tv_complete_date.setVisibility(View.VISIBLE);
            holder.tv_item_status.setVisibility(View.VISIBLE);
            holder.iv_expired.setVisibility(View.GONE);


            holder.tv_item_money.setText("+" + mdatas.get(pos).getPrice());
            holder.tv_complete_date.setText("完成时间：" + mdatas.get(pos).getAddtime());
            // Status "0", "1" and "2" each set both the text and the color of the label; any other
            // status leaves the label as it was.
            if (mdatas.get(pos).getStatus().equals("0")) {
                holder.tv_item_status.setTextColor(ContextCompat.getColor(context, R.color.BB8DFD));
                holder.tv_item_status.setText("审核中");
            } else if (mdatas.get(pos).getStatus().equals("1")) {
                holder.tv_item_status.setTextColor(ContextCompat.getColor(context, R.color.F8692B));
                holder.tv_item_status.setText("已通过");
            } else if (mdatas.get(pos).getStatus().equals("2")) {
                holder.tv_item_status.setTextColor(ContextCompat.getColor(context, R.color.D81E06));
                holder.tv_item_status.setText("不通过");
            }


            if (mdatas.get(pos).getIsFinish() != null && !mdatas.get(pos).getIsFinish().equals("0")) {
                holder.tv_task_done.setVisibility(View.VISIBLE);
            } else {
                holder.tv_task_done.setVisibility(View.GONE);
            }

        }
        // Both listeners capture pos at bind time; this works because every data change here calls
        // notifyDataSetChanged, which rebinds all rows with their current positions.
        holder.itemView.setOnLongClickListener(view -> {
            // Only mode 3 rows react to long press. task_type and task_id are parsed with
            // Integer.parseInt, so a non-numeric value throws NumberFormatException. Returning
            // true consumes the press; false leaves it unconsumed.
            if (onLongClickListener != null && type == 3) {
                if (onLongClickListener.onLongClick(view,
                        Integer.parseInt(mdatas.get(pos).getTask_type()), Integer.parseInt(mdatas.get(pos).getTask_id()))) {
                    return true;
                }
            }
            return false;
        });
        holder.itemView.setOnClickListener(view -> {

            if (type == 4) {//任务历史
                // History rows judge expiry from task_status "2" or "3", or is_delete "1". They do
                // not use status, which in this mode holds the review state shown in the label.
                if ((mdatas.get(pos).getTask_status() != null
                        && mdatas.get(pos).getTask_status().equals("3"))
                        || (mdatas.get(pos).getTask_status() != null
                        && mdatas.get(pos).getTask_status().equals("2"))
                        || ("1".equals(mdatas.get(pos).getIs_delete()))) {
                    ToastUtils.show("任务已过期");
                } else {
                    context.startActivity(
                            new Intent(context, TaskDetailsAct.class).
                                    putExtra("id", mdatas.get(pos).getTask_id()).
                                    putExtra("type", mdatas.get(pos).getTask_type()));
                }
            } else if (type == 3) {//可做任务
                // Same expiry test as the mode 3 bind, here with null checks; an expired row shows
                // a toast pointing to long press for removal instead of opening details.
                if ((mdatas.get(pos).getStatus() != null
                        && mdatas.get(pos).getStatus().equals("3"))
                        || (mdatas.get(pos).getStatus() != null
                        && mdatas.get(pos).getStatus().equals("2"))
                        || ("1".equals(mdatas.get(pos).getIs_delete()))) {
                    ToastUtils.show("任务不可做,长按可移除任务");
                } else {
                    context.startActivity(
                            new Intent(context, TaskDetailsAct.class).
                                    putExtra("id", mdatas.get(pos).getTask_id()).
                                    putExtra("type", mdatas.get(pos).getTask_type()));
                }
            } else {//任务列表
                // Mode 1 and any unhandled mode open details with no expiry check; the id and type
                // extras are the raw strings from the record.
                context.startActivity(
                        new Intent(context, TaskDetailsAct.class).
                                putExtra("id", mdatas.get(pos).getTask_id()).
                                putExtra("type", mdatas.get(pos).getTask_type()));
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns long press off.
     */
    public void setItemOnLongClickListener(ItemOnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Swaps in the list reference without copying and keeps the current mode.
     */
    public void setData(List<HomeBean.TaskBean> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, e.g. 3 shown rows plus 2 new ones gives getItemCount
     * 5.
     */
    public void addData(List<HomeBean.TaskBean> mdatas) {
        this.mdatas.addAll(mdatas);
        notifyDataSetChanged();
    }

    /**
     * Changes the list and the mode together, so the single refresh rebinds every row in the new
     * mode.
     */
    public void set2Data(List<HomeBean.TaskBean> mdatas, int type) {
        this.mdatas = mdatas;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Appends and sets the mode; since all rows rebind, the new mode also applies to rows already
     * shown.
     */
    public void add2Data(List<HomeBean.TaskBean> mdatas, int type) {
        this.mdatas.addAll(mdatas);
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object in place, which after setData is the caller's list.
     */
    public void clear() {
        mdatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches each child view of item_new_task once per inflated row, so binds do not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView item_title_data;
        TextView tv_item_title_money;
        TextView tv_item_surplus;//剩余
        TextView tv_item_Done;
        TextView tv_item_money;//任务历史金额
        TextView tv_item_status;//任务状态
        TextView tv_task_done;//任务完成标签
        TextView tv_complete_date;//完成日期
        TextView iv_item_icon;//任务类型
        ImageView test_line;
        ImageView item_img;//任务图标
        ImageView iv_item_title_icon;
        ImageView iv_item_emergency_icon;//加急图标
        ImageView iv_expired;//过期图标
        RelativeLayout task_list_item;//任务列表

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

    /**
     * Return true to consume the long press; type and id arrive already parsed to int from the
     * task's strings.
     */
    public interface ItemOnLongClickListener {
        boolean onLongClick(View view, int type, int id);
    }
}
