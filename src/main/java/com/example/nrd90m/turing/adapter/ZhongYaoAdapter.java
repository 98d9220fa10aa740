/*
 * Backs the ZhongYao list with SortedListAdapter, sorting items by the supplied comparator.
 * ZhongYaoItemListActivity passes COMPARATOR and its click handler, and that one Listener reaches
 * every ZhongYaoViewHolder built here.
 */
package com.example.nrd90m.turing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.nrd90m.turing.ZhongYaoItemWordBinding;
import com.example.nrd90m.turing.model.ZhongYao;
import com.example.nrd90m.turing.viewholder.ZhongYaoViewHolder;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

public class ZhongYaoAdapter extends SortedListAdapter<ZhongYao> {

    public interface Listener {
        void onZhongYaoModelClicked(ZhongYao model);
    }

    private final Listener mListener;

    public ZhongYaoAdapter(Context context, Comparator<ZhongYao> comparator, Listener listener) {
        super(context, ZhongYao.class, comparator);
        mListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder<? extends ZhongYao> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because RecyclerView adds the row view to the list
        // itself.
        ZhongYaoItemWordBinding binding = ZhongYaoItemWordBinding.inflate(inflater, parent, false);
        return new ZhongYaoViewHolder(binding, mListener);
    }
}
