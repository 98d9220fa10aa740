/*
 * Drives a RecyclerView of ZhiShi models on SortedListAdapter, which maintains the order given by
 * the constructor's comparator. One Listener, kept from construction, is shared by all view
 * holders built here.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.ZhiShiItemWordBinding;
import com.example.nrd90m.turing.model.ZhiShi;
import com.example.nrd90m.turing.viewholder.ZhiShiViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class ZhiShiAdapter extends SortedListAdapter<ZhiShi> {

    public interface Listener {
        void onZhiShiModelClicked(ZhiShi model);
    }

    private final Listener mListener;

    public ZhiShiAdapter(Context context, Comparator<ZhiShi> comparator, Listener listener) {
        super(context, ZhiShi.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends ZhiShi> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The binding is not attached to parent, since RecyclerView attaches item views itself.
        ZhiShiItemWordBinding binding = ZhiShiItemWordBinding.inflate(inflater, parent, false);
        return new ZhiShiViewHolder(binding, mListener);
    }
}
