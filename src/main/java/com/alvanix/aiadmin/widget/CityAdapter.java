/*
 * Lists CityBean names as picker rows and passes each tap's position, id and name to an
 * OnViewClickListener. setData swaps in a new list and refreshes. updateSelectedPosition stores
 * the chosen index, and binding disables the name text of every row whose name matches the chosen
 * entry.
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

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Index into mCityList of the chosen city. The starting value -1 leaves every row enabled.
     */
    private int provinceIndex = -1;
    private List<CityBean> mCityList = new ArrayList<>();

    public void setData(List<CityBean> cityBeans) {
        mCityList = cityBeans;
        notifyDataSetChanged();
    }

    public void updateSelectedPosition(int provinceIndex) {
        // No refresh is triggered here. The index is read only when rows are bound again.
        this.provinceIndex = provinceIndex;
    }
    public int getSelectedPosition(){
        return provinceIndex;
    }


    public CityBean getItem(int index){
        return mCityList.get(index);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_citypicker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.name.setText(mCityList.get(position).getName());
        // Each click reads the list at the position captured at bind time. The listener has to be
        // set before any row is clicked.
        holder.itemView.setOnClickListener(view -> onViewClickListener.onClicked(position, mCityList.get(position).getId(), mCityList.get(position).getName()));

        CityBean value = getItem(position);
        // Matching is by name, so two cities with the same name at indexes 1 and 4 are both
        // disabled when provinceIndex is 1.
        boolean isSelected = provinceIndex != -1 && mCityList.get(provinceIndex).getName().equals(value.getName());
        myHolder.name.setEnabled(!isSelected);
    }

    @Override
    public int getItemCount() {
        return mCityList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        TextView name;

        MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    public interface OnViewClickListener {
        void onClicked(int position, String id, String name);
    }

    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }


}
