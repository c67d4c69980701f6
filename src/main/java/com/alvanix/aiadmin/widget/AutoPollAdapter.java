/*
 * Feeds an endlessly scrolling list of InfoBean status texts. getItemCount reports
 * Integer.MAX_VALUE whenever data exists, and onBindViewHolder wraps each position back into the
 * real list with a modulo. setmData swaps the list and refreshes all rows.
 */
package com.alvanix.aiadmin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.home.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

    private Context mContext;
    private List<HomeBean.InfoBean> mData=new ArrayList<>();
    private int max=0;
    private int index=0;
    public AutoPollAdapter( Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.auto_list_item,parent,false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // Recomputed on every bind from the current list. getItemCount returns 0 for an empty
        // list, so no bind happens and the modulo never divides by zero.
        max=mData.size();
        // With 3 items, position 7 maps to index 1, so rows repeat in the order 0, 1, 2, 0, 1, 2.
        index=position % max;
        holder.content.setText(mData.get(index).getStatus());
    }

    @Override
    public int getItemCount() {
        // Endless list while there is data to cycle through
        return mData == null || mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }


    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            content=itemView.findViewById(R.id.content);
        }
    }
    public void setmData(List<HomeBean.InfoBean> mData){
        this.mData=mData;
        notifyDataSetChanged();
    }


}
