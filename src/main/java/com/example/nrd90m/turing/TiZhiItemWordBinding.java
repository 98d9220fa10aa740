/*
 * Binds one row of the tizhi list layout to a TiZhi model and a TiZhiAdapter.Listener. The rank
 * and word go into two TextViews, and a click on the root LinearLayout hands the current model to
 * the listener. Setters mark changes as bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the bits and updates only the views those bits cover.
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

import com.example.nrd90m.turing.adapter.TiZhiAdapter;
import com.example.nrd90m.turing.model.TiZhi;

public class TiZhiItemWordBinding extends ViewDataBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;
  private TiZhiAdapter.Listener mListener;
  private TiZhi mModel;
  /**
   * Bits: 0x1 listener, 0x2 model, 0x4 a full pass. invalidateAll in the constructor turns the
   * starting -1 into 4.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  public final TextView textViewContentTizhi;

  public final TextView textViewIdTizhi;

  private final View.OnClickListener mCallback9;

  public TiZhiItemWordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root LinearLayout, slot 1 the rank TextView and slot 2 the word TextView, in
    // the order the casts rely on.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textViewContentTizhi = (TextView) bindings[2];
    this.textViewContentTizhi.setTag(null);
    this.textViewIdTizhi = (TextView) bindings[1];
    this.textViewIdTizhi.setTag(null);
    setRootTag(root);
    // listeners
    mCallback9 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The 0x4 bit by itself triggers a full pass, since executeBindings checks it for the
        // click listener and, as part of 0x6, for both texts.
        mDirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Returns false for ids this layout does not declare; a value of the wrong type throws
      // ClassCastException at the cast.
      switch(variableId) {
        case BR.listener:
          setListener((TiZhiAdapter.Listener) variable);
          break;
        case BR.model:
          setModel((TiZhi) variable);
          break;
        default:
          variableSet = false;
      }
    return variableSet;
  }

  public void setListener(TiZhiAdapter.Listener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // No update depends on 0x1 alone, because the click callback reads mListener only when a
      // click arrives.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }
  public TiZhiAdapter.Listener getListener() {
    return mListener;
  }
  public void setModel(TiZhi Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }
  public TiZhi getModel() {
    return mModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default :
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits together under the lock means changes made while views are
      // being updated trigger a further pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TiZhiAdapter.Listener listener = mListener;
    String modelRank = null;
    TiZhi model = mModel;
    String modelWord = null;

    // Example: flags 0x2 from setModel give 0x2 & 0x6 nonzero, so rank and word are read, and 0x2
    // & 0x4 zero, so the click listener is not set again; a null model passes null to both setText
    // calls.
    if ((dirtyFlags & 0x6L) != 0) {
      if (model != null) {
        // read model.rank
        modelRank = model.getRank();
        // read model.word
        modelWord = model.getWord();
      }
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.mboundView0.setOnClickListener(mCallback9);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.textViewContentTizhi, modelWord);
      TextViewBindingAdapter.setText(this.textViewIdTizhi, modelRank);
    }
  }

  /**
   * Called for clicks on the root LinearLayout through mCallback9; as the only callback, its
   * source id 1 goes unchecked.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // model
    TiZhi model = mModel;
    // listener
    TiZhiAdapter.Listener listener = mListener;
    // listener != null
    boolean listenerJavaLangObjectNull = false;

    // Without a listener the click is dropped; the model passed is whatever mModel holds at click
    // time, null included.
    listenerJavaLangObjectNull = (listener) != (null);
    if (listenerJavaLangObjectNull) {


      listener.onTiZhiModelClicked(model);
    }
  }

  public static TiZhiItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static TiZhiItemWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<TiZhiItemWordBinding>inflate(inflater, R.layout.tizhi_list_content, root, attachToRoot, bindingComponent);
  }

  public static TiZhiItemWordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TiZhiItemWordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.tizhi_list_content, null, false), bindingComponent);
  }

  public static TiZhiItemWordBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TiZhiItemWordBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a view carrying this layout's root tag is accepted; anything else throws a
    // RuntimeException showing the tag found.
    if (!"layout/tizhi_list_content_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new TiZhiItemWordBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): listener
      flag 1 (0x2L): model
      flag 2 (0x4L): null
    flag mapping end*/
}
