/*
 * Binds GongFa models to RecyclerView rows with SortedListAdapter, which orders them with the
 * supplied comparator. Each view holder built here receives the same Listener instance given at
 * construction.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.GongFaItemWordBinding;
import com.example.nrd90m.turing.model.GongFa;
import com.example.nrd90m.turing.viewholder.GongFaViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class GongFaAdapter extends SortedListAdapter<GongFa> {

    public interface Listener {
        void onGongFaModelClicked(GongFa model);
    }

    private final Listener mListener;

    public GongFaAdapter(Context context, Comparator<GongFa> comparator, Listener listener) {
        super(context, GongFa.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends GongFa> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to its parent itself.
        GongFaItemWordBinding binding = GongFaItemWordBinding.inflate(inflater, parent, false);
        return new GongFaViewHolder(binding, mListener);
    }
}
