/*
 * Wraps the item_device_management layout with typed references to six views: two ImageViews,
 * three TextViews and a FrameLayout. The constructor only keeps the references it is handed. The
 * static factories either inflate R.layout.item_device_management through
 * ViewDataBinding.inflateInternal or bind to a tree of that layout that was already inflated. When
 * no component is passed, they use DataBindingUtil.getDefaultComponent().
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class ItemDeviceManagementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemDeviceManagementBatteryIv;

  @NonNull
  public final TextView itemDeviceManagementBatteryTv;

  @NonNull
  public final FrameLayout itemDeviceManagementFl;

  @NonNull
  public final ImageView itemDeviceManagementIv;

  @NonNull
  public final TextView itemDeviceManagementNameTv;

  @NonNull
  public final TextView itemDeviceManagementStatusTv;

  /**
   * Parameter order is the contract with subclasses. The three TextView parameters and the two
   * ImageView parameters can be reordered without a compile error, so a mismatch would only show
   * up at run time as text or images in the wrong views.
   */
  protected ItemDeviceManagementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemDeviceManagementBatteryIv, TextView itemDeviceManagementBatteryTv,
      FrameLayout itemDeviceManagementFl, ImageView itemDeviceManagementIv,
      TextView itemDeviceManagementNameTv, TextView itemDeviceManagementStatusTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDeviceManagementBatteryIv = itemDeviceManagementBatteryIv;
    this.itemDeviceManagementBatteryTv = itemDeviceManagementBatteryTv;
    this.itemDeviceManagementFl = itemDeviceManagementFl;
    this.itemDeviceManagementIv = itemDeviceManagementIv;
    this.itemDeviceManagementNameTv = itemDeviceManagementNameTv;
    this.itemDeviceManagementStatusTv = itemDeviceManagementStatusTv;
  }

  @NonNull
  public static ItemDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false with a non-null root only uses
    // root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceManagementBinding>inflateInternal(inflater, R.layout.item_device_management, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false gives a detached tree with no parent layout
    // parameters applied.
    return ViewDataBinding.<ItemDeviceManagementBinding>inflateInternal(inflater, R.layout.item_device_management, null, false, component);
  }

  public static ItemDeviceManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static ItemDeviceManagementBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an item_device_management tree; the cast matches the layout id given to
    // the lookup.
    return (ItemDeviceManagementBinding)bind(component, view, R.layout.item_device_management);
  }
}
