/*
 * Binds the bingzheng_list_content layout, a LinearLayout root holding two TextViews, to a
 * BingZheng model and a BingZhengAdapter.Listener. The setters store a value, set a dirty bit
 * under the instance lock and request a rebind. executeBindings later takes and clears the bits
 * and writes only what they cover: the model's word and rank into the texts and, on a full
 * refresh, the root's click listener. A click on the root runs _internalCallbackOnClick, which
 * hands the current model to the current listener. The static inflate and bind methods reject any
 * root whose tag is not this layout's.
 */
package com.example.nrd90m.turing;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Implementing OnClickListener.Listener lets the shared click callback object call back into this
 * binding.
 */
public class BingZhengItemWordBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both tables are null because the layout has no included layouts and no views found only by
     * id, so mapBindings locates all three views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final TextView textViewContentBingzheng;
    @NonNull
    public final TextView textViewIdBingzheng;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    private com.example.nrd90m.turing.adapter.BingZhengAdapter.Listener mListener;
    private com.example.nrd90m.turing.model.BingZheng mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public BingZhengItemWordBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, which is why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // The array has three slots filled by tag: slot 0 is the root, 1 the rank text and 2 the
        // word text. Each tag is cleared once its view is captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewContentBingzheng = (android.widget.TextView) bindings[2];
        this.textViewContentBingzheng.setTag(null);
        this.textViewIdBingzheng = (android.widget.TextView) bindings[1];
        this.textViewIdBingzheng.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The click callback, created just above with source id 1, must exist before this first
        // rebind, because the full refresh requested here is what attaches it to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. 0x4 alone makes executeBindings redo everything it
            // can, since it matches both the click-listener mask 0x4 and the text mask 0x6, so
            // pending listener or model bits would add nothing.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the dirty bits are checked, since this layout has no child bindings whose pending
        // work would also count.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than listener and model, for example BR._all, so a caller
        // can tell the variable does not belong to this layout. A value of the wrong type fails
        // the cast with a ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case BR.listener :
                setListener((com.example.nrd90m.turing.adapter.BingZhengAdapter.Listener) variable);
                break;
            case BR.model :
                setModel((com.example.nrd90m.turing.model.BingZheng) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, which neither mask in executeBindings tests, so a new listener redraws
     * nothing. It takes effect on the next click, because the click handler reads mListener at
     * that moment.
     */
    public void setListener(@Nullable com.example.nrd90m.turing.adapter.BingZhengAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Nullable
    public com.example.nrd90m.turing.adapter.BingZhengAdapter.Listener getListener() {
        return mListener;
    }
    /**
     * Bit 0x2 falls inside the 0x6 text mask, so the next executeBindings rewrites both TextViews
     * from the new model, including a null one.
     */
    public void setModel(@Nullable com.example.nrd90m.turing.model.BingZheng Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Nullable
    public com.example.nrd90m.turing.model.BingZheng getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setter running during this pass sets
        // fresh bits for the next pass instead of having them wiped at the end.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // listener
        com.example.nrd90m.turing.adapter.BingZhengAdapter.Listener listener = mListener;
        // model
        com.example.nrd90m.turing.model.BingZheng model = mModel;
        java.lang.String modelRank = null;
        java.lang.String modelWord = null;

        // Example: after setModel alone the flags are 0x2, so the texts are refreshed but the
        // click listener is not set again. After construction they are 0x4, so both blocks run.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model both strings stay null, and the TextViews are given null.
                if (model != null) {
                    // read model.rank
                    modelRank = model.getRank();
                    // read model.word
                    modelWord = model.getWord();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The callback object never changes, so attaching it on a full refresh is enough.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The word goes to the content view and the rank to the id view, matching the slots
            // read in the constructor.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewContentBingzheng, modelWord);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewIdBingzheng, modelRank);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.example.nrd90m.turing.model.BingZheng model = mModel;
        // listener
        com.example.nrd90m.turing.adapter.BingZhengAdapter.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // Model and listener are read at click time, so the latest setter values are used. With no
        // listener the click is ignored, while a null model is still passed on.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            listener.onBingZhengModelClicked(model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static BingZhengItemWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, as the other overloads without one also do.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BingZhengItemWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it if attachToRoot is true, and
        // returns the binding it creates.
        return android.databinding.DataBindingUtil.<BingZhengItemWordBinding>inflate(inflater, com.example.nrd90m.turing.R.layout.bingzheng_list_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BingZhengItemWordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BingZhengItemWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(com.example.nrd90m.turing.R.layout.bingzheng_list_content, null, false), bindingComponent);
    }
    @NonNull
    public static BingZhengItemWordBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BingZhengItemWordBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's tag exactly. A gongfa_list_content root, tagged
        // "layout/gongfa_list_content_0", throws here, and so does an untagged view, whose tag
        // prints as null in the message.
        if (!"layout/bingzheng_list_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BingZhengItemWordBinding(bindingComponent, view);
    }
}
