/*
 * Presents XuanYong models in a RecyclerView via SortedListAdapter, which holds them in the order
 * set by the constructor's comparator. The Listener from the caller is handed unchanged to each
 * XuanYongViewHolder it builds.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.XuanYongItemWordBinding;
import com.example.nrd90m.turing.model.XuanYong;
import com.example.nrd90m.turing.viewholder.XuanYongViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class XuanYongAdapter extends SortedListAdapter<XuanYong> {

    public interface Listener {
        void onXuanYongModelClicked(XuanYong model);
    }

    private final Listener mListener;

    public XuanYongAdapter(Context context, Comparator<XuanYong> comparator, Listener listener) {
        super(context, XuanYong.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends XuanYong> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // attachToParent stays false; RecyclerView attaches the inflated row view itself.
        XuanYongItemWordBinding binding = XuanYongItemWordBinding.inflate(inflater, parent, false);
        return new XuanYongViewHolder(binding, mListener);
    }
}
