/*
 * Attaches one list row to a ZhongYao item: the item's word and rank go into two TextViews, and a
 * tap on the row is reported to a ZhongYaoAdapter.Listener. inflate or bind produces the binding,
 * and setModel, setListener or setVariable then provide the model and listener. Each setter
 * records a bit in mDirtyFlags and requests a rebind, after which executeBindings clears the
 * recorded bits and updates only the views they cover. Row taps travel through mCallback8 into
 * _internalCallbackOnClick.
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

import com.example.nrd90m.turing.adapter.ZhongYaoAdapter;
import com.example.nrd90m.turing.model.ZhongYao;

public class ZhongYaoItemWordBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private ZhongYaoAdapter.Listener mListener;
    private ZhongYao mModel;
    /**
     * Bits for pending updates, touched only inside synchronized(this); all bits start set, and
     * the constructor's invalidateAll reduces the value to 4.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    public final TextView textViewContentXuewei;

    public final TextView textViewIdXuewei;

    /**
     * Single click callback for the row, created with source id 1 so taps land in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback8;

    public ZhongYaoItemWordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the row container, 1 the rank text (textViewIdXuewei) and 2 the word text
        // (textViewContentXuewei).
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewContentXuewei = (TextView) bindings[2];
        this.textViewContentXuewei.setTag(null);
        this.textViewIdXuewei = (TextView) bindings[1];
        this.textViewIdXuewei.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // Comes after mCallback8 is assigned, because the first binding pass attaches it to the
        // row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single value of 4 refreshes everything: 4 & 0x4 reattaches the click listener and
            // 4 & 0x6 rewrites both texts.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports work pending whenever any bit remains, which holds right after construction.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids not used by this layout; a known id paired with a value of another
        // type throws ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case BR.listener:
                setListener((ZhongYaoAdapter.Listener) variable);
                break;
            case BR.model:
                setModel((ZhongYao) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(ZhongYaoAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // 0x1 is tested by neither mask, so no view changes; the tap handler reads the newest
            // listener itself.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public ZhongYaoAdapter.Listener getListener() {
        return mListener;
    }

    public void setModel(ZhongYao Model) {
        this.mModel = Model;
        synchronized (this) {
            // 0x2 & 0x6 = 2, so both texts are refreshed; 0x2 & 0x4 = 0, so the click listener is
            // left as is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ZhongYao getModel() {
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
        // Taking and resetting the bits under one lock means a setter called afterwards leaves its
        // bit for the following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ZhongYaoAdapter.Listener listener = mListener;
        String modelRank = null;
        ZhongYao model = mModel;
        String modelWord = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // A null model leaves modelRank and modelWord null, and those nulls are what the
            // TextViews get.
            if (model != null) {
                // read model.rank
                modelRank = model.getRank();
                // read model.word
                modelWord = model.getWord();
            }
        }
        // Only a full refresh attaches the callback; the same object stays on the row from then
        // on.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textViewContentXuewei, modelWord);
            TextViewBindingAdapter.setText(this.textViewIdXuewei, modelRank);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // model
        ZhongYao model = mModel;
        // listener
        ZhongYaoAdapter.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // Listener and model are read at tap time; with no listener the tap goes nowhere, and a
        // null model reaches the listener as null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onZhongYaoModelClicked(model);
        }
    }

    public static ZhongYaoItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ZhongYaoItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the row is added to root.
        return DataBindingUtil.<ZhongYaoItemWordBinding>inflate(inflater, R.layout.zhongyao_list_content, root, attachToRoot, bindingComponent);
    }

    public static ZhongYaoItemWordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ZhongYaoItemWordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and lets bind check the tag.
        return bind(inflater.inflate(R.layout.zhongyao_list_content, null, false), bindingComponent);
    }

    public static ZhongYaoItemWordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ZhongYaoItemWordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's tag, including one with no tag at all, makes bind throw
        // RuntimeException.
        if (!"layout/zhongyao_list_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZhongYaoItemWordBinding(bindingComponent, view);
    }
      /* flag mapping
          flag 0 (0x1L): listener
          flag 1 (0x2L): model
          flag 2 (0x4L): null
        flag mapping end*/
}
