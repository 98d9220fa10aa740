package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.XuanYongItemWordBinding;
import com.example.nrd90m.turing.adapter.XuanYongAdapter;
import com.example.nrd90m.turing.model.XuanYong;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One xuanyong row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class XuanYongViewHolder extends SortedListAdapter.ViewHolder<XuanYong> {

    private final XuanYongItemWordBinding mBinding;

    public XuanYongViewHolder(XuanYongItemWordBinding binding, XuanYongAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull XuanYong item) {
        mBinding.setModel(item);
    }
}
