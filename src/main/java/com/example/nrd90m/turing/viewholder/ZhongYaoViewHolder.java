package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.ZhongYaoItemWordBinding;
import com.example.nrd90m.turing.adapter.ZhongYaoAdapter;
import com.example.nrd90m.turing.model.ZhongYao;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One zhongyao row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class ZhongYaoViewHolder extends SortedListAdapter.ViewHolder<ZhongYao> {

    private final ZhongYaoItemWordBinding mBinding;

    public ZhongYaoViewHolder(ZhongYaoItemWordBinding binding, ZhongYaoAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull ZhongYao item) {
        mBinding.setModel(item);
    }
}
