/*
 * Holds typed references to the six views of the item_sensor_device layout and creates those
 * holders. Each inflate overload inflates that layout through ViewDataBinding.inflateInternal, and
 * bind attaches to a view that already exists. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

/**
 * Abstract, so callers get an instance from the static inflate and bind methods instead of using
 * new.
 */
public abstract class ItemSensorDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemSensorDeviceIcoIv;

  @NonNull
  public final LinearLayout itemSensorDeviceLl;

  @NonNull
  public final TextView itemSensorDeviceNameTv;

  @NonNull
  public final ImageView itemSensorDeviceStateIv;

  @NonNull
  public final TextView itemSensorDeviceStateTv;

  @NonNull
  public final TextView ridingElectricityLevelTv;

  /**
   * Each view reference is assigned once here and is final, so it cannot point to a different view
   * later.
   */
  protected ItemSensorDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemSensorDeviceIcoIv, LinearLayout itemSensorDeviceLl,
      TextView itemSensorDeviceNameTv, ImageView itemSensorDeviceStateIv,
      TextView itemSensorDeviceStateTv, TextView ridingElectricityLevelTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSensorDeviceIcoIv = itemSensorDeviceIcoIv;
    this.itemSensorDeviceLl = itemSensorDeviceLl;
    this.itemSensorDeviceNameTv = itemSensorDeviceNameTv;
    this.itemSensorDeviceStateIv = itemSensorDeviceStateIv;
    this.itemSensorDeviceStateTv = itemSensorDeviceStateTv;
    this.ridingElectricityLevelTv = ridingElectricityLevelTv;
  }

  @NonNull
  public static ItemSensorDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSensorDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root. When root is null, nothing
    // is attached.
    return ViewDataBinding.<ItemSensorDeviceBinding>inflateInternal(inflater, R.layout.item_sensor_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSensorDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSensorDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned binding's
    // root view to a parent itself.
    return ViewDataBinding.<ItemSensorDeviceBinding>inflateInternal(inflater, R.layout.item_sensor_device, null, false, component);
  }

  public static ItemSensorDeviceBinding bind(@NonNull View view) {
    // Uses the default component, the same way the one-argument inflate does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSensorDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated item_sensor_device layout. The result is
    // cast to this type.
    return (ItemSensorDeviceBinding)bind(component, view, R.layout.item_sensor_device);
  }
}
