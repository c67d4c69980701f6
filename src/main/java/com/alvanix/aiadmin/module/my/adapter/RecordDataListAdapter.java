/*
 * Shows a list of DetailsedBean groups, each row holding a day title and a nested vertical list of
 * that group's ListBean entries rendered by a ReflectAdapter. Every row holder creates and owns
 * its own inner adapter and layout manager, and onBindViewHolder hands the group's list to that
 * inner adapter. Holders are marked non-recyclable and each position gets its own view type, so a
 * holder and its nested list stay tied to one position.
 */
package com.alvanix.aiadmin.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.my.bean.DetailsedBean;

import java.util.ArrayList;
import java.util.List;

public class RecordDataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DetailsedBean> mdatas = new ArrayList<>();
    private Context context;

    public RecordDataListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Keeps this holder out of the recycled pool, so its nested list is never reused for
        // another group.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_list_title_date.setText(mdatas.get(position).getDay());
        // Binding pushes the group's entries into the row's inner adapter through setData, which
        // also gives that adapter its first non-null list.
        viewHolder.adapter.setData(mdatas.get(position).getList());
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public void setData(List<DetailsedBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    public void addData(List<DetailsedBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    // Each position gets its own view type, so row views are never shared between positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner (non-static) so that the constructor can reach the outer context for the nested
     * adapter and layout manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_list_title_date;
        RecyclerView rv_list_details;
        ReflectAdapter adapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_list_title_date = itemView.findViewById(R.id.tv_list_title_date);
            rv_list_details = itemView.findViewById(R.id.rv_list_details);

            // The inner adapter is attached before it has any data; it receives its list on the
            // bind that follows creation.
            adapter = new ReflectAdapter(context);
            rv_list_details.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rv_list_details.setAdapter(adapter);
        }
    }
}
