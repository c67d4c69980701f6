/*
 * RecyclerView adapter that binds each FindListBean to a row showing its title, addtime and image.
 * The whole list is replaced by setData or extended by addData, and both redraw every row.
 */
package com.alvanix.aiadmin.module.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.find.bean.FindListBean;
import com.alvanix.aiadmin.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private List<FindListBean> mdatas = new ArrayList<>();
    private int type;//1 study, 2 resources
    private String mid;

    public FindListAdapter(Context context, int type, String mid) {
        this.context = context;
        this.type = type;
        this.mid = mid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_find_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) holde;
        holder.tv_find_title.setText(mdatas.get(pos).getTitle());
        holder.tv_find_time.setText(mdatas.get(pos).getAddtime());
        // Image loading is handed to GlideUtil with the bean's img string.
        GlideUtil.loadImg(holder.iv_find_img, mdatas.get(pos).getImg());
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Keeps the caller's list by reference; a null list would make getItemCount throw.
     */
    public void setData(List<FindListBean> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    public void addData(List<FindListBean> mdatas) {
        // Appends into whatever list setData last stored, so that list is changed for its owner
        // too and must accept addAll; a fixed-size list throws UnsupportedOperationException. For
        // example, adding 10 items to 20 rebinds all 30 rows.
        this.mdatas.addAll(mdatas);
        notifyDataSetChanged();
    }

    /**
     * Looks up the three child views once per row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_find_img;
        TextView tv_find_title;
        TextView tv_find_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_find_img = itemView.findViewById(R.id.iv_find_img);
            tv_find_title = itemView.findViewById(R.id.tv_find_title);
            tv_find_time = itemView.findViewById(R.id.tv_find_time);
        }
    }
}
