/*
 * Feeds BingZheng models into a RecyclerView through the SortedListAdapter library, which keeps
 * items ordered by the comparator passed to the constructor. The caller's Listener goes to every
 * view holder created, so one callback object serves all rows.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.BingZhengItemWordBinding;
import com.example.nrd90m.turing.model.BingZheng;
import com.example.nrd90m.turing.viewholder.BingZhengViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class BingZhengAdapter extends SortedListAdapter<BingZheng> {

    public interface Listener {
        void onBingZhengModelClicked(BingZheng model);
    }

    private final Listener mListener;

    public BingZhengAdapter(Context context, Comparator<BingZheng> comparator, Listener listener) {
        super(context, BingZheng.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends BingZheng> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because the RecyclerView attaches the row view
        // itself.
        BingZhengItemWordBinding binding = BingZhengItemWordBinding.inflate(inflater, parent, false);
        return new BingZhengViewHolder(binding, mListener);
    }
}
