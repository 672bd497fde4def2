/*
 * Adapts a list of DataModel items for a ListView. The ArrayAdapter superclass holds the list, and
 * getView binds each item's SealNo and TID into a row_item layout.
 */
package com.pritavan.sgl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritavan.sgl.databinding.RowItemBinding;

import java.util.ArrayList;

/**
 * Shows each seal as a row_item with its SealNo and TID.
 */
public class CustomAdapter extends ArrayAdapter<DataModel> {

    public CustomAdapter(ArrayList<DataModel> data, Context context) {
        super(context, R.layout.row_item, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again rather than inflated. Inflating with attachToRoot false
        // leaves adding the row to the list view.
        RowItemBinding binding = convertView == null
                ? RowItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : RowItemBinding.bind(convertView);
        DataModel dataModel = getItem(position);
        binding.SealNo.setText(dataModel.SealNo);
        binding.TID.setText(dataModel.TID);
        return binding.getRoot();
    }
}
