/*
 * Lists suggestion strings with the current query highlighted: each row's text comes from
 * WordUtil.matcherSearchTitle, given the row string, the query and a color resource. setSearchData
 * only stores the query and triggers no refresh, so it has to be called before setData or addData
 * for their rows to use the new query.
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
import com.alvanix.aiadmin.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchIngAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Protected, so subclasses read the same list; setData stores the caller's list itself without
     * copying.
     */
    protected List<String> mdatas = new ArrayList<>();
    private int type;
    private String searchData;

    public SearchIngAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_input_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int pos) {
        ViewHolder holder = (ViewHolder) holde;
        // While no query has been set, the row's text is left untouched.
        if (searchData != null){
            holder.tv_input_item.setText(WordUtil.matcherSearchTitle(context, R.color.C45C65, mdatas.get(pos),searchData));
        }
        holder.itemView.setOnClickListener(view -> {

        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public void setSearchData(String text){
        this.searchData = text;
    }

    public void setData(List<String> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    public void addData(List<String> mdatas) {
        this.mdatas.addAll(mdatas);
        notifyDataSetChanged();
    }

    /**
     * Clears the current list in place and refreshes; the stored query is kept.
     */
    public void clear() {
        mdatas.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_input_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_input_item = itemView.findViewById(R.id.tv_input_item);

        }
    }
}
