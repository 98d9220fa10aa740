package com.example.nrd90m.turing.viewholder;

import android.support.annotation.NonNull;

import com.example.nrd90m.turing.GongFaItemWordBinding;
import com.example.nrd90m.turing.adapter.GongFaAdapter;
import com.example.nrd90m.turing.model.GongFa;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

/**
 * One gongfa row: binds its model, and the adapter's listener that a click on the row reaches.
 */
public class GongFaViewHolder extends SortedListAdapter.ViewHolder<GongFa> {

    private final GongFaItemWordBinding mBinding;

    public GongFaViewHolder(GongFaItemWordBinding binding, GongFaAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(@NonNull GongFa item) {
        mBinding.setModel(item);
    }
}
