/*
 * Renders a list of MsgListBean messages, each row showing the name as its title, an add time, a
 * body text and a marker view that is visible only for one status. setData and addData feed the
 * list and refresh it fully, and onBindViewHolder reads every field by position. The body is
 * assembled from a fixed greeting prefix, the item's to_name and its info.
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
import com.alvanix.aiadmin.module.my.bean.MsgListBean;

import java.util.ArrayList;
import java.util.List;

public class MsgActListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MsgListBean> mdatas = new ArrayList<>();
    private Context context;

    public MsgActListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_list, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_msg_title.setText(mdatas.get(position).getName());
        viewHolder.tv_msg_date.setText(mdatas.get(position).getAddtime());
        // For to_name "A" and info "B", the body reads the greeting, two spaces, "A", one space,
        // then "B".
        viewHolder.tv_msg_data.setText("亲爱的用户  " + mdatas.get(position).getTo_name() + " " + mdatas.get(position).getInfo());
        // Status "2" shows the tv_msg_circular marker and every other status hides it with GONE.
        // Setting visibility in both branches keeps a recycled holder from carrying over the
        // previous row's marker.
        if (mdatas.get(position).getStatus().equals("2")){
            viewHolder.tv_msg_circular.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_msg_circular.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Replaces the list with the caller's object and redraws all rows.
     */
    public void setData(List<MsgListBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    public void addData(List<MsgListBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_title, tv_msg_date, tv_msg_data, tv_msg_circular;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            tv_msg_circular = itemView.findViewById(R.id.tv_msg_circular);
            tv_msg_date = itemView.findViewById(R.id.tv_msg_date);
            tv_msg_data = itemView.findViewById(R.id.tv_msg_data);
        }
    }
}
