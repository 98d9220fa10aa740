package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.TiZhiItemWordBinding;
import com.example.nrd90m.turing.adapter.TiZhiAdapter;
import com.example.nrd90m.turing.model.TiZhi;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One tizhi row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class TiZhiViewHolder extends SortedListAdapter.ViewHolder<TiZhi> {

    private final TiZhiItemWordBinding mBinding;

    public TiZhiViewHolder(TiZhiItemWordBinding binding, TiZhiAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull TiZhi item) {
        mBinding.setModel(item);
    }
}
