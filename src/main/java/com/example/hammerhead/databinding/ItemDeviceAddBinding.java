/*
 * Wraps the item_device_add layout, whose one exposed view is a FrameLayout, by inflating the
 * layout or binding to an existing view tree. All inflate overloads end in
 * ViewDataBinding.inflateInternal, and both bind overloads end in the library lookup, each keyed
 * by R.layout.item_device_add.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class ItemDeviceAddBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout itemDeviceManagementFl;

  /**
   * Only stores the FrameLayout it is given; finding it in the tree is left to the subclass.
   */
  protected ItemDeviceAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout itemDeviceManagementFl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDeviceManagementFl = itemDeviceManagementFl;
  }

  @NonNull
  public static ItemDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever DataBindingUtil.getDefaultComponent() returns, including null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceAddBinding>inflateInternal(inflater, R.layout.item_device_add, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Built with no parent and not attached, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<ItemDeviceAddBinding>inflateInternal(inflater, R.layout.item_device_add, null, false, component);
  }

  public static ItemDeviceAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static ItemDeviceAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the lookup result, which is keyed by R.layout.item_device_add.
    return (ItemDeviceAddBinding)bind(component, view, R.layout.item_device_add);
  }
}
