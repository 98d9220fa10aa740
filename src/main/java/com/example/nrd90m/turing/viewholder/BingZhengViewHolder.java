package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.BingZhengItemWordBinding;
import com.example.nrd90m.turing.adapter.BingZhengAdapter;
import com.example.nrd90m.turing.model.BingZheng;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One bingzheng row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class BingZhengViewHolder extends SortedListAdapter.ViewHolder<BingZheng> {

    private final BingZhengItemWordBinding mBinding;

    public BingZhengViewHolder(BingZhengItemWordBinding binding, BingZhengAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull BingZheng item) {
        mBinding.setModel(item);
    }
}
