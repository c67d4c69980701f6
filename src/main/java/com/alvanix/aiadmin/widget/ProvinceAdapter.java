/*
 * RecyclerView adapter that shows a list of provinces as text rows and reports row taps to one
 * callback. setData replaces the list and redraws it. updateSelectedPosition records which row is
 * selected, and each bind then disables the text of the matching row. Callers must set a click
 * listener and keep the selected index valid for the current list.
 */
package com.alvanix.aiadmin.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnViewClickListener onViewClickListener;

    private List<ProvinceBean> mProList = new ArrayList<>();
    /**
     * Index into mProList of the selected province; -1 means nothing is selected and every row
     * stays enabled.
     */
    private int provinceIndex = -1;

    public void setData(List<ProvinceBean> data) {
        // The list is held by reference, so later changes the caller makes to it show up here
        // without another setData call.
        this.mProList = data;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index and does not notify the adapter, so rows already on screen keep their
     * old enabled state until they are rebound.
     */
    public void updateSelectedPosition(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public int getSelectedPosition() {
        return provinceIndex;
    }

    public ProvinceBean getItem(int position) {
        return mProList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ProvinceAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_citypicker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder viewHolder = (MyHolder) holder;
        viewHolder.name.setText(mProList.get(position).getName());
        // The listener is read when a row is tapped, so setOnViewClickListener must be called
        // before any tap, or the call hits a null field.
        holder.itemView.setOnClickListener(v -> onViewClickListener.onClicked(position, mProList.get(position).getId(), mProList.get(position).getName()));
        ProvinceBean provinceModel = getItem(position);
        // The currently selected province is shown disabled
        boolean selectedCheck = provinceIndex == -1 || !(mProList.get(provinceIndex).getName().equals(provinceModel.getName()));
        viewHolder.name.setEnabled(selectedCheck);
    }

    @Override
    public int getItemCount() {
        return mProList.size();
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onClicked(int index, String id, String name);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);

        }
    }
}
