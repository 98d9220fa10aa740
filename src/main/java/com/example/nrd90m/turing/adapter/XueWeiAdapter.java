/*
 * Puts XueWei models into a RecyclerView using SortedListAdapter, which keeps them sorted by the
 * comparator passed at construction. Every view holder created receives the same stored Listener.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.XueWeiItemWordBinding;
import com.example.nrd90m.turing.model.XueWei;
import com.example.nrd90m.turing.viewholder.XueWeiViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class XueWeiAdapter extends SortedListAdapter<XueWei> {

    public interface Listener {
        void onXueWeiModelClicked(XueWei model);
    }

    private final Listener mListener;

    public XueWeiAdapter(Context context, Comparator<XueWei> comparator, Listener listener) {
        super(context, XueWei.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends XueWei> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Inflated unattached because RecyclerView takes care of adding the row view to the list.
        XueWeiItemWordBinding binding = XueWeiItemWordBinding.inflate(inflater, parent, false);
        return new XueWeiViewHolder(binding, mListener);
    }
}
