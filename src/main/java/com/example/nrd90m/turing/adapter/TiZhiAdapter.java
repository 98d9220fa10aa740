/*
 * Supplies TiZhi rows to a RecyclerView through SortedListAdapter, which orders the items with the
 * comparator passed in. Every TiZhiViewHolder it creates gets the one Listener given to the
 * constructor.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.TiZhiItemWordBinding;
import com.example.nrd90m.turing.model.TiZhi;
import com.example.nrd90m.turing.viewholder.TiZhiViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class TiZhiAdapter extends SortedListAdapter<TiZhi> {

    public interface Listener {
        void onTiZhiModelClicked(TiZhi model);
    }

    private final Listener mListener;

    public TiZhiAdapter(Context context, Comparator<TiZhi> comparator, Listener listener) {
        super(context, TiZhi.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends TiZhi> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds each row view itself.
        TiZhiItemWordBinding binding = TiZhiItemWordBinding.inflate(inflater, parent, false);
        return new TiZhiViewHolder(binding, mListener);
    }
}
