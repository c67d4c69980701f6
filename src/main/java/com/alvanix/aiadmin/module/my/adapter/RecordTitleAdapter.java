/*
 * Presents DetailsedTypeBean.PayBean entries as selectable text items and reports the id of a
 * tapped item to an optional ItemClickListener. Each item's state decides whether its text view is
 * enabled with white text or disabled with black text. The host supplies data through setData or
 * addData and registers the listener through setOnItemClickListener. Clicks made before a listener
 * is registered are ignored.
 */
package com.alvanix.aiadmin.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.my.bean.DetailsedTypeBean;

import java.util.ArrayList;
import java.util.List;

public class RecordTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DetailsedTypeBean.PayBean> mdatas = new ArrayList<>();
    private Context context;

    public RecordTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_income, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.item_data.setText(mdatas.get(position).getStr());
        // State 2 enables the view and colours the text white, and any other value disables it and
        // uses black. Both branches set both properties, so a recycled holder never keeps the
        // previous row's look.
        if (mdatas.get(position).getState() == 2) {
            viewHolder.item_data.setEnabled(true);
            viewHolder.item_data.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            viewHolder.item_data.setEnabled(false);
            viewHolder.item_data.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // The handler sits on the whole row and sends the tapped view plus the bound item's id.
        // The null check lets rows work without a listener.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null){
                listener.click(v, mdatas.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Swaps in the caller's list itself and redraws all rows.
     */
    public void setData(List<DetailsedTypeBean.PayBean> bean) {
        mdatas = bean;
        notifyDataSetChanged();
    }

    public void addData(List<DetailsedTypeBean.PayBean> beans) {
        mdatas.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_data;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_data = itemView.findViewById(R.id.item_data);
        }
    }

    private ItemClickListener listener;

    /**
     * Replaces any earlier listener, so only one receives clicks.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        void click(View v, String id);
    }
}
