/*
 * Lists ServiceBean.QqBean contact entries, each row showing an avatar, a text line and a number,
 * and opens the matching contact when a row is tapped. Data enters through setData or addData and
 * is read by position in onBindViewHolder. Clicks are routed to QQUtils using the context given to
 * the constructor. A type of "1" opens a single contact by its number, and any other type opens a
 * group by its key.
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
import com.alvanix.aiadmin.module.my.bean.ServiceBean;
import com.alvanix.aiadmin.utils.GlideUtil;
import com.alvanix.aiadmin.utils.QQUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ServiceBean.QqBean> mdatas = new ArrayList<>();
    private Context context;

    public CustomerServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_list, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each bind reloads the avatar from the item's image field through GlideUtil, so a
        // recycled row gets the new item's picture.
        GlideUtil.loadCircleAvatarImg(viewHolder.iv_title_img,mdatas.get(position).getImg());
        viewHolder.tv_data.setText(mdatas.get(position).getStr());
        viewHolder.tv_number.setText(mdatas.get(position).getQqs());

        // The tap branches on the item's type string: "1" passes getQqs to joinQQ, and anything
        // else passes getKey to joinQQGroup. Group entries therefore need a key, while single
        // entries need a number.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mdatas.get(position).getType().equals("1")){
                QQUtils.joinQQ(context, mdatas.get(position).getQqs());
            } else {
                QQUtils.joinQQGroup(context, mdatas.get(position).getKey());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Stores the caller's list directly, and addData later grows that same list in place.
     */
    public void setData(List<ServiceBean.QqBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    public void addData(List<ServiceBean.QqBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_title_img;
        TextView tv_data, tv_number;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_title_img = itemView.findViewById(R.id.iv_title_img);
            tv_data = itemView.findViewById(R.id.tv_data);
            tv_number = itemView.findViewById(R.id.tv_number);
        }
    }
}
