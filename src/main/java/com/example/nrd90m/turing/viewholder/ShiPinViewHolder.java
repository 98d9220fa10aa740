package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.ShiPinItemWordBinding;
import com.example.nrd90m.turing.adapter.ShiPinAdapter;
import com.example.nrd90m.turing.model.ShiPin;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One shipin row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class ShiPinViewHolder extends SortedListAdapter.ViewHolder<ShiPin> {

    private final ShiPinItemWordBinding mBinding;

    public ShiPinViewHolder(ShiPinItemWordBinding binding, ShiPinAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull ShiPin item) {
        mBinding.setModel(item);
    }
}
