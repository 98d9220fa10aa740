/*
 * Adapts ShiPin models for a RecyclerView on top of SortedListAdapter, which keeps the items
 * sorted by the given comparator. A single Listener, stored at construction, is passed into every
 * view holder.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.ShiPinItemWordBinding;
import com.example.nrd90m.turing.model.ShiPin;
import com.example.nrd90m.turing.viewholder.ShiPinViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class ShiPinAdapter extends SortedListAdapter<ShiPin> {

    public interface Listener {
        void onShiPinModelClicked(ShiPin model);
    }

    private final Listener mListener;

    public ShiPinAdapter(Context context, Comparator<ShiPin> comparator, Listener listener) {
        super(context, ShiPin.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends ShiPin> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The row binding is created unattached, since RecyclerView attaches item views on its
        // own.
        ShiPinItemWordBinding binding = ShiPinItemWordBinding.inflate(inflater, parent, false);
        return new ShiPinViewHolder(binding, mListener);
    }
}
