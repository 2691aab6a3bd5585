/*
 * Wraps the item_glasses_equipment layout and exposes its two TextViews, either by inflating
 * R.layout.item_glasses_equipment or by binding to an existing tree of it. Overloads without a
 * component fall back to DataBindingUtil.getDefaultComponent().
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class ItemGlassesEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemGlassesEquipmentMacTv;

  @NonNull
  public final TextView itemGlassesEquipmentSnTv;

  /**
   * Both views are TextViews, so swapping the two arguments in a subclass would still compile and
   * would show each text in the other view.
   */
  protected ItemGlassesEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemGlassesEquipmentMacTv, TextView itemGlassesEquipmentSnTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGlassesEquipmentMacTv = itemGlassesEquipmentMacTv;
    this.itemGlassesEquipmentSnTv = itemGlassesEquipmentSnTv;
  }

  @NonNull
  public static ItemGlassesEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, which does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemGlassesEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGlassesEquipmentBinding>inflateInternal(inflater, R.layout.item_glasses_equipment, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGlassesEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemGlassesEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<ItemGlassesEquipmentBinding>inflateInternal(inflater, R.layout.item_glasses_equipment, null, false, component);
  }

  public static ItemGlassesEquipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static ItemGlassesEquipmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds if view came from item_glasses_equipment, the layout id the lookup is
    // keyed by.
    return (ItemGlassesEquipmentBinding)bind(component, view, R.layout.item_glasses_equipment);
  }
}
