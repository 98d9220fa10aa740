package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.LiLiaoItemWordBinding;
import com.example.nrd90m.turing.adapter.LiLiaoAdapter;
import com.example.nrd90m.turing.model.LiLiao;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One liliao row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class LiLiaoViewHolder extends SortedListAdapter.ViewHolder<LiLiao> {

    private final LiLiaoItemWordBinding mBinding;

    public LiLiaoViewHolder(LiLiaoItemWordBinding binding, LiLiaoAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull LiLiao item) {
        mBinding.setModel(item);
    }
}
