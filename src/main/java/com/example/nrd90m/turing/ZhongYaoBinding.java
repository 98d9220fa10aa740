/*
 * Wraps the zhongyao_item_list view tree and gives typed access to its toolbar, list and progress
 * bar. All the views are resolved once, in the constructor, through mapBindings. The only state is
 * a dirty flag: invalidateAll sets it and requests a rebind, and executeBindings clears it and
 * leaves every view as it is. Each route to construction, through bind or inflate, checks the
 * root's layout tag before the constructor runs.
 */
package com.example.nrd90m.turing;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Binding of the zhongyao list screen: the toolbar, the list and the progress bar shown while an
 * edit runs, found by id. The layout has no variables, so nothing is bound.
 */
public class ZhongYaoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * View id to bindings array slot: toolbar 1, list 2, progress bar 3. The root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolBar_zhongyao, 1);
        sViewsWithIds.put(R.id.recyclerView_zhongyao, 2);
        sViewsWithIds.put(R.id.editProgressBar_zhongyao, 3);
    }

    /**
     * Replaced by 1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    private final FrameLayout mboundView0;

    public final ProgressBar editProgressBarZhongyao;

    public final RecyclerView recyclerViewZhongyao;

    public final Toolbar toolBarZhongyao;

    public ZhongYaoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots cover the root and the three views with ids; this count must grow if
        // sViewsWithIds gains an entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root is located by its tag, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        this.editProgressBarZhongyao = (ProgressBar) bindings[3];
        this.recyclerViewZhongyao = (RecyclerView) bindings[2];
        this.toolBarZhongyao = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only flag is 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so the answer is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending flag; no view is written.
            mDirtyFlags = 0;
        }
    }

    public static ZhongYaoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ZhongYaoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ZhongYaoBinding>inflate(inflater, R.layout.zhongyao_item_list, root, attachToRoot, bindingComponent);
    }

    public static ZhongYaoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ZhongYaoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached; bind then checks the tag.
        return bind(inflater.inflate(R.layout.zhongyao_item_list, null, false), bindingComponent);
    }

    public static ZhongYaoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ZhongYaoBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails as well, since equals is called on the literal; the thrown message
        // includes the tag that was found.
        if (!"layout/zhongyao_item_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZhongYaoBinding(bindingComponent, view);
    }
}
