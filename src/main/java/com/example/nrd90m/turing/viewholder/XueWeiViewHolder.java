package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.XueWeiItemWordBinding;
import com.example.nrd90m.turing.adapter.XueWeiAdapter;
import com.example.nrd90m.turing.model.XueWei;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One xuewei row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class XueWeiViewHolder extends SortedListAdapter.ViewHolder<XueWei> {

    private final XueWeiItemWordBinding mBinding;

    public XueWeiViewHolder(XueWeiItemWordBinding binding, XueWeiAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull XueWei item) {
        mBinding.setModel(item);
    }
}
