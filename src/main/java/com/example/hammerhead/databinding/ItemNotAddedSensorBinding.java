/*
 * Wraps the item_not_added_sensor layout with references to its two TextViews, either by inflating
 * R.layout.item_not_added_sensor or by binding to a tree of it that was already inflated. Every
 * path ends in the data binding library, and DataBindingUtil.getDefaultComponent() is used when no
 * component is passed.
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

public abstract class ItemNotAddedSensorBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemNotAddedSensorNameTv;

  @NonNull
  public final TextView itemNotAddedSensorTv;

  /**
   * Takes the views in declared order: itemNotAddedSensorNameTv first, then itemNotAddedSensorTv.
   * Because both are TextViews, a swapped pair would compile and set the wrong fields.
   */
  protected ItemNotAddedSensorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemNotAddedSensorNameTv, TextView itemNotAddedSensorTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemNotAddedSensorNameTv = itemNotAddedSensorNameTv;
    this.itemNotAddedSensorTv = itemNotAddedSensorTv;
  }

  @NonNull
  public static ItemNotAddedSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemNotAddedSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component, null or not, is passed unchanged to inflateInternal.
    return ViewDataBinding.<ItemNotAddedSensorBinding>inflateInternal(inflater, R.layout.item_not_added_sensor, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNotAddedSensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ItemNotAddedSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNotAddedSensorBinding>inflateInternal(inflater, R.layout.item_not_added_sensor, null, false, component);
  }

  public static ItemNotAddedSensorBinding bind(@NonNull View view) {
    // Looks up or creates the binding for a view already inflated from item_not_added_sensor.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static ItemNotAddedSensorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is backed by the layout id passed to the lookup.
    return (ItemNotAddedSensorBinding)bind(component, view, R.layout.item_not_added_sensor);
  }
}
