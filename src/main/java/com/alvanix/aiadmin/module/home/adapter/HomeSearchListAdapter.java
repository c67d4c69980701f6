/*
 * Lists ScreenBean options as text rows, colours each row by its status and reports taps to an
 * optional listener. setDatas replaces the whole list and redraws every row.
 */
package com.alvanix.aiadmin.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.task.bean.TaskTypeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Empty until setDatas is called, so there are no rows at first.
     */
    private List<TaskTypeBean.ScreenBean> mdatas = new ArrayList<>();
    private int type;
    private ItemClickListener listener;

    public HomeSearchListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        ViewHolder holder = (ViewHolder) holde;
        TaskTypeBean.ScreenBean bean = mdatas.get(pos);
        // The colour below is set on both branches because rows are recycled; setting it only for
        // status 2 would leave a reused row in its old colour.
        holder.tv_type_item.setText(bean.getStr());
        //status 2 = selected
        holder.tv_type_item.setTextColor(ContextCompat.getColor(context,
                bean.getStatus() == 2 ? R.color.yellow_F87129 : R.color.black));
        // The listener is checked at tap time, and the bean bound here is captured for the
        // callback.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // str fills both name and str; a bean with str "A" and id "3" calls click("A",
                // "3", "A").
                listener.click(bean.getStr(), bean.getId(), bean.getStr());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Keeps the caller's reference; a null list breaks getItemCount.
     */
    public void setDatas(List<TaskTypeBean.ScreenBean> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the name, id and str of the tapped option.
     */
    public interface ItemClickListener {
        void click(String name, String id, String str);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type_item = itemView.findViewById(R.id.tv_type_item);
        }
    }
}
