/*
 * Shows LiLiao models in a RecyclerView, with SortedListAdapter keeping them in the order the
 * constructor's comparator defines. The Listener from the caller is shared by every
 * LiLiaoViewHolder this adapter creates.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.LiLiaoItemWordBinding;
import com.example.nrd90m.turing.model.LiLiao;
import com.example.nrd90m.turing.viewholder.LiLiaoViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class LiLiaoAdapter extends SortedListAdapter<LiLiao> {

    public interface Listener {
        void onLiLiaoModelClicked(LiLiao model);
    }

    private final Listener mListener;

    public LiLiaoAdapter(Context context, Comparator<LiLiao> comparator, Listener listener) {
        super(context, LiLiao.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends LiLiao> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Not attached to parent here; the RecyclerView attaches each row view when laying it out.
        LiLiaoItemWordBinding binding = LiLiaoItemWordBinding.inflate(inflater, parent, false);
        return new LiLiaoViewHolder(binding, mListener);
    }
}
