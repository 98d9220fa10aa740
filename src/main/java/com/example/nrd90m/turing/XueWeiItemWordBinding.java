/*
 * Connects one list row to a XueWei item: the item's word and rank fill two TextViews, and a tap
 * on the row is forwarded to a XueWeiAdapter.Listener. An instance is made by inflate or bind and
 * then receives its model and listener through setModel, setListener or setVariable. Setters mark
 * bits in mDirtyFlags and request a rebind, and executeBindings consumes those bits to decide
 * which views to update. Taps reach _internalCallbackOnClick through mCallback6.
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

import com.example.nrd90m.turing.adapter.XueWeiAdapter;
import com.example.nrd90m.turing.model.XueWei;

public class XueWeiItemWordBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private XueWeiAdapter.Listener mListener;
    private XueWei mModel;
    /**
     * Bits of pending view updates, read and written only under synchronized(this); starts with
     * every bit set until the constructor's invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    public final TextView textViewContentXuewei;

    public final TextView textViewIdXuewei;

    /**
     * Created with source id 1, so clicks on the row are routed to _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback6;

    public XueWeiItemWordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Position 0 holds the row container, 1 the rank text, 2 the word text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewContentXuewei = (TextView) bindings[2];
        this.textViewContentXuewei.setTag(null);
        this.textViewIdXuewei = (TextView) bindings[1];
        this.textViewIdXuewei.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        // Placed last so mCallback6 is ready before the first binding pass attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 triggers every update: it matches the 0x4 test for the click listener and
            // the 0x6 test for both texts.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings still has work, as is the case straight after
            // construction.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not declare; a known id with a value of another
        // type throws ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case BR.listener:
                setListener((XueWeiAdapter.Listener) variable);
                break;
            case BR.model:
                setModel((XueWei) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(XueWeiAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 0x1 falls outside both masks, so changing the listener updates no view; it is
            // picked up at the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public XueWeiAdapter.Listener getListener() {
        return mListener;
    }

    public void setModel(XueWei Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 passes the 0x6 test (0x2 & 0x6 = 2) and so refreshes both texts, but fails
            // the 0x4 test, so the click listener is not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public XueWei getModel() {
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
        // Snapshot and reset happen under one lock so that bits set by a later setter survive into
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        XueWeiAdapter.Listener listener = mListener;
        String modelRank = null;
        XueWei model = mModel;
        String modelWord = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // A null model leaves modelRank and modelWord null, and the texts are set to null.
            if (model != null) {
                // read model.rank
                modelRank = model.getRank();
                // read model.word
                modelWord = model.getWord();
            }
        }
        // Only a full refresh reattaches the callback; the same object then stays on the row.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textViewContentXuewei, modelWord);
            TextViewBindingAdapter.setText(this.textViewIdXuewei, modelRank);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // model
        XueWei model = mModel;
        // listener
        XueWeiAdapter.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // The listener is read when the tap happens; without one nothing is called, and a null
        // model is passed through unchanged.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onXueWeiModelClicked(model);
        }
    }

    public static XueWeiItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static XueWeiItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated row joins root.
        return DataBindingUtil.<XueWeiItemWordBinding>inflate(inflater, R.layout.xuewei_list_content, root, attachToRoot, bindingComponent);
    }

    public static XueWeiItemWordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static XueWeiItemWordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent the row is inflated detached and checked by bind.
        return bind(inflater.inflate(R.layout.xuewei_list_content, null, false), bindingComponent);
    }

    public static XueWeiItemWordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static XueWeiItemWordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only views whose tag names this layout pass; anything else, including an untagged view,
        // throws RuntimeException.
        if (!"layout/xuewei_list_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new XueWeiItemWordBinding(bindingComponent, view);
    }
      /* flag mapping
          flag 0 (0x1L): listener
          flag 1 (0x2L): model
          flag 2 (0x4L): null
        flag mapping end*/
}
