/*
 * Ties one list row to a ZhiShi item, writing its word and rank into two TextViews and sending
 * taps on the row to a ZhiShiAdapter.Listener. After inflate or bind creates the binding, callers
 * set the model and listener with setModel, setListener or setVariable. Every setter marks a bit
 * in mDirtyFlags and asks for a rebind; executeBindings then takes the marked bits and refreshes
 * only the matching views. Row taps go through mCallback7 to _internalCallbackOnClick.
 */
package com.example.nrd90m.turing;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nrd90m.turing.adapter.ZhiShiAdapter;
import com.example.nrd90m.turing.model.ZhiShi;

public class ZhiShiItemWordBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private ZhiShiAdapter.Listener mListener;
    private ZhiShi mModel;
    /**
     * Pending-update bits, accessed only under synchronized(this); all bits are set at first, and
     * the constructor's invalidateAll narrows them to 4.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    public final TextView textViewContentZhishi;

    public final TextView textViewIdZhishi;

    /**
     * The row's only click callback, with source id 1, dispatching to _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback7;

    public ZhiShiItemWordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Views come back by index: 0 the row container, 1 the rank text, 2 the word text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewContentZhishi = (TextView) bindings[2];
        this.textViewContentZhishi.setTag(null);
        this.textViewIdZhishi = (TextView) bindings[1];
        this.textViewIdZhishi.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        // Called after mCallback7 is built so the first binding pass can attach it to the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 on its own covers every update, since it passes both the 0x4 listener test and the
            // 0x6 text test.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while executeBindings has not yet consumed some bit, for instance right after
            // construction.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids outside this layout return false; for a known id a value of the wrong type fails the
        // cast with ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case BR.listener:
                setListener((ZhiShiAdapter.Listener) variable);
                break;
            case BR.model:
                setModel((ZhiShi) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(ZhiShiAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // 0x1 lies outside the 0x6 and 0x4 masks, so no view is updated; the new listener is
            // used at the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public ZhiShiAdapter.Listener getListener() {
        return mListener;
    }

    public void setModel(ZhiShi Model) {
        this.mModel = Model;
        synchronized (this) {
            // With 0x2, 0x2 & 0x6 = 2 updates both texts, while 0x2 & 0x4 = 0 skips the click
            // listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ZhiShi getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change report returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the same lock keeps bits from setters that run afterwards for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ZhiShiAdapter.Listener listener = mListener;
        String modelRank = null;
        ZhiShi model = mModel;
        String modelWord = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // When the model is null both strings remain null and are passed to the TextViews as
            // null.
            if (model != null) {
                // read model.rank
                modelRank = model.getRank();
                // read model.word
                modelWord = model.getWord();
            }
        }
        // Reattached only on a full refresh; the callback object does not change after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textViewContentZhishi, modelWord);
            TextViewBindingAdapter.setText(this.textViewIdZhishi, modelRank);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // model
        ZhiShi model = mModel;
        // listener
        ZhiShiAdapter.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // The listener is fetched at tap time, so taps with no listener are ignored and a null
        // model is passed to it unchanged.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onZhiShiModelClicked(model);
        }
    }

    public static ZhiShiItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ZhiShiItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // attachToRoot chooses whether the row is added to root.
        return DataBindingUtil.<ZhiShiItemWordBinding>inflate(inflater, R.layout.zhishi_list_content, root, attachToRoot, bindingComponent);
    }

    public static ZhiShiItemWordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ZhiShiItemWordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then handed to bind for the tag check.
        return bind(inflater.inflate(R.layout.zhishi_list_content, null, false), bindingComponent);
    }

    public static ZhiShiItemWordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ZhiShiItemWordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag or one from another layout throws RuntimeException before construction.
        if (!"layout/zhishi_list_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZhiShiItemWordBinding(bindingComponent, view);
    }
      /* flag mapping
          flag 0 (0x1L): listener
          flag 1 (0x2L): model
          flag 2 (0x4L): null
        flag mapping end*/
}
