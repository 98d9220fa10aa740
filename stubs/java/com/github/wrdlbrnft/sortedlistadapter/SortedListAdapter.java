/*
 * Stand-in for the sorted-list-adapter library, which no registry here serves: only the members
 * this app calls, written from its callers, on RecyclerView's own SortedList. Edits run at once
 * on the calling thread.
 */
package com.github.wrdlbrnft.sortedlistadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps its rows sorted by the comparator it is given. Rows change only through edit(), whose
 * commit tells each callback that an edit starts and ends.
 */
public abstract class SortedListAdapter<T extends SortedListAdapter.ViewModel>
        extends RecyclerView.Adapter<SortedListAdapter.ViewHolder<? extends T>> {

    /** A row: the list matches rows by isSameModelAs and redraws those whose content differs. */
    public interface ViewModel {
        <T> boolean isSameModelAs(@NonNull T model);

        <T> boolean isContentTheSameAs(@NonNull T model);
    }

    public interface Callback {
        void onEditStarted();

        void onEditFinished();
    }

    public interface Editor<T> {
        Editor<T> replaceAll(@NonNull List<T> items);

        void commit();
    }

    public abstract static class ViewHolder<T extends ViewModel> extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected abstract void performBind(@NonNull T item);
    }

    /** Orders rows of each registered class by its comparator, classes in registration order. */
    public static class ComparatorBuilder<T extends ViewModel> {
        private final List<Class<?>> mClasses = new ArrayList<>();
        private final List<Comparator<?>> mComparators = new ArrayList<>();

        public <M extends T> ComparatorBuilder<T> setOrderForModel(@NonNull Class<M> modelClass, @NonNull Comparator<M> comparator) {
            mClasses.add(modelClass);
            mComparators.add(comparator);
            return this;
        }

        public Comparator<T> build() {
            return new Comparator<T>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(T a, T b) {
                    final int first = indexOf(a);
                    final int second = indexOf(b);
                    if (first != second || first < 0) {
                        return Integer.compare(first, second);
                    }
                    return ((Comparator<T>) mComparators.get(first)).compare(a, b);
                }
            };
        }

        private int indexOf(T model) {
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isInstance(model)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private final LayoutInflater mInflater;
    private final SortedList<T> mSortedList;
    private final List<Callback> mCallbacks = new ArrayList<>();

    public SortedListAdapter(@NonNull Context context, @NonNull Class<T> itemClass, @NonNull final Comparator<T> comparator) {
        mInflater = LayoutInflater.from(context);
        mSortedList = new SortedList<>(itemClass, new SortedListAdapterCallback<T>(this) {
            @Override
            public int compare(T a, T b) {
                return comparator.compare(a, b);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return oldItem.isContentTheSameAs(newItem);
            }

            @Override
            public boolean areItemsTheSame(T item1, T item2) {
                return item1.isSameModelAs(item2);
            }
        });
    }

    @NonNull
    protected abstract ViewHolder<? extends T> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public final ViewHolder<? extends T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(mInflater, parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull ViewHolder<? extends T> holder, int position) {
        ((ViewHolder<T>) holder).performBind(mSortedList.get(position));
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public void addCallback(@NonNull Callback callback) {
        mCallbacks.add(callback);
    }

    /** Collects the changes; commit applies them and tells the callbacks. */
    public Editor<T> edit() {
        return new Editor<T>() {
            private List<T> mItems;

            @Override
            public Editor<T> replaceAll(@NonNull List<T> items) {
                // Only replaceAll exists on this stub's Editor, unlike the library's Editor, which
                // also offers add and remove.
                mItems = new ArrayList<>(items);
                return this;
            }

            // Here the callbacks are told of a start and an end even when replaceAll was never
            // called and nothing changes.
            @Override
            public void commit() {
                for (Callback callback : mCallbacks) {
                    callback.onEditStarted();
                }
                if (mItems != null) {
                    mSortedList.replaceAll(mItems);
                }
                for (Callback callback : mCallbacks) {
                    callback.onEditFinished();
                }
            }
        };
    }
}
