/*
 * Shows a list of strings, one per item_home_search row, and passes the tapped string to a
 * listener registered through setItemClickListener. A listener has to be registered before any row
 * can be tapped, since the click handler calls it directly.
 */
package com.alvanix.aiadmin.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty; setDatas stores the caller's list itself, so addDatas and clear then change
     * that list.
     */
    private List<String> mdatas = new ArrayList<>();
    private int type;
    private setItemClickListener listener;

    public SearchHistoryAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        ViewHolder holder = (ViewHolder) holde;
        holder.tv_data.setText(mdatas.get(pos));

        holder.itemView.setOnClickListener(view -> {
            // pos is captured at bind time; every data method calls notifyDataSetChanged, so rows
            // rebind with their current positions.
            listener.click(mdatas.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public void setDatas(List<String> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    public void addDatas(List<String> mdatas) {
        this.mdatas.addAll(mdatas);
        notifyDataSetChanged();
    }

    public void clear() {
        mdatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the Context reference; onCreateViewHolder inflates through it, so this call belongs to
     * teardown, once no more rows will be created.
     */
    public void clearContext() {
        this.context = null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_data;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_data = itemView.findViewById(R.id.tv_data);
        }
    }

    public interface setItemClickListener {
        void click(String data);
    }

    public void setItemClickListener(setItemClickListener listener) {
        this.listener = listener;
    }
}
