package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.ZhiShiItemWordBinding;
import com.example.nrd90m.turing.adapter.ZhiShiAdapter;
import com.example.nrd90m.turing.model.ZhiShi;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One zhishi row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class ZhiShiViewHolder extends SortedListAdapter.ViewHolder<ZhiShi> {

    private final ZhiShiItemWordBinding mBinding;

    public ZhiShiViewHolder(ZhiShiItemWordBinding binding, ZhiShiAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull ZhiShi item) {
        mBinding.setModel(item);
    }
}
