/*
 * Renders the detail entries of one DetailsedBean group. Each row shows a task name, a balance, a
 * time, an icon picked from the action code, and a signed amount coloured by direction.
 * RecordDataListAdapter creates one instance per row holder and feeds it through setData during
 * binding. The list field has no initial value, so setData must run before the adapter is asked
 * for its item count.
 */
package com.alvanix.aiadmin.module.my.adapter;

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
import com.alvanix.aiadmin.module.my.bean.DetailsedBean;

import java.util.List;

public class ReflectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData is called. getItemCount and addData both dereference it, so they depend
     * on setData having run first.
     */
    private List<DetailsedBean.ListBean> mdatas;
    private Context context;

    public ReflectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Non-recyclable holders are never handed back for reuse, so each row starts from the
        // inflated layout's own state. This matters for the icon below when no action code
        // matches.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_list_title.setText(mdatas.get(position).getTask_name());
        // Balance and time each get a fixed label followed directly by the item's value.
        viewHolder.tv_list_balance.setText("余额：" + mdatas.get(position).getScore());
        viewHolder.tv_date.setText("时间：" + mdatas.get(position).getAddtime_n());
        // Action codes "1" to "5", "7", "8" and "9" each pick a distinct mipmap icon. "6" and any
        // other value set no icon, leaving whatever the inflated layout provides.
        if (mdatas.get(position).getAction().equals("1")) {
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_release_icon));
        } else if (mdatas.get(position).getAction().equals("2")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_task_icon));
        } else if (mdatas.get(position).getAction().equals("3")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_recharge2_icon));
        } else if (mdatas.get(position).getAction().equals("4")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_list_icon));
        } else if (mdatas.get(position).getAction().equals("5")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_return_icon));
        } else if (mdatas.get(position).getAction().equals("7")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_download_icon));
        } else if (mdatas.get(position).getAction().equals("8")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_recharge_icon));
        } else if (mdatas.get(position).getAction().equals("9")){
            viewHolder.iv_list_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.withdrawal_edit_icon));
        }

        // IsAdd "1" prints a minus sign before the coin amount in the D81E06 colour, and every
        // other value prints a plus sign in the BB8DFD colour. For example, jinbi "20" shows " -
        // 20" or " + 20".
        if (mdatas.get(position).getIsAdd().equals("1")){
            viewHolder.tv_add_or_reduce.setText(" - " + mdatas.get(position).getJinbi());
            viewHolder.tv_add_or_reduce.setTextColor(ContextCompat.getColor(context, R.color.D81E06));
        } else {
            viewHolder.tv_add_or_reduce.setText(" + " + mdatas.get(position).getJinbi());
            viewHolder.tv_add_or_reduce.setTextColor(ContextCompat.getColor(context, R.color.BB8DFD));
        }

    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Holds the caller's list itself; RecordDataListAdapter passes each group's own list here.
     */
    public void setData(List<DetailsedBean.ListBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    /**
     * Works only after setData, because it appends to the list set there.
     */
    public void addData(List<DetailsedBean.ListBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_list_img;
        TextView tv_list_title, tv_list_balance, tv_date, tv_add_or_reduce;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_list_img = itemView.findViewById(R.id.iv_list_img);
            tv_list_title = itemView.findViewById(R.id.tv_list_title);
            tv_list_balance = itemView.findViewById(R.id.tv_list_balance);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_add_or_reduce = itemView.findViewById(R.id.tv_add_or_reduce);
        }
    }
}
