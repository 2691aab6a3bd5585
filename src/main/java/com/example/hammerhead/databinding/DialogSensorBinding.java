/*
 * Gives typed access to the views of the dialog_sensor layout, either by inflating the layout or
 * by binding to a view tree that was already inflated. Each public final field holds one view from
 * that layout. The constructor only stores the references it is handed and leaves finding them to
 * a subclass. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.dialog_sensor, and both bind overloads end in the library lookup for that same layout
 * id. Overloads without a component argument use DataBindingUtil.getDefaultComponent() instead.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hammerhead.R;
import com.example.hammerhead.util.RealtimeBlurView;

/**
 * Abstract, so callers get an instance only through inflate or bind, which return the subclass
 * whose constructor locates the views.
 */
public abstract class DialogSensorBinding extends ViewDataBinding {
  @NonNull
  public final View privacyPolicyOverlay;

  @NonNull
  public final TextView ridingElectricityLevelTv;

  @NonNull
  public final RealtimeBlurView sensorBlurView;

  @NonNull
  public final Button sensorCancelBtn;

  @NonNull
  public final Button sensorConnectBtn;

  @NonNull
  public final FrameLayout sensorDeviceDetailsLl;

  @NonNull
  public final LinearLayout sensorDeviceListLl;

  @NonNull
  public final LinearLayout sensorDeviceLl;

  @NonNull
  public final TextView sensorDeviceNameTv;

  @NonNull
  public final RecyclerView sensorDiscoverDeviceRv;

  @NonNull
  public final ImageView sensorLoadingIv;

  @NonNull
  public final TextView sensorNameTv;

  @NonNull
  public final FrameLayout sensorNoDataLl;

  @NonNull
  public final Button sensorRemoveBtn;

  @NonNull
  public final Button sensorScanTv;

  @NonNull
  public final TextView sensorSkipTv;

  @NonNull
  public final RecyclerView sensorSourceDeviceSrv;

  @NonNull
  public final TextView sensorStateTv;

  @NonNull
  public final TextView sensorStatusDescriptionTv;

  @NonNull
  public final ImageView sensorStatusIv;

  @NonNull
  public final ImageView sensorTitleBackImg;

  /**
   * Stores the references in the order given, so a subclass must pass them in exactly this
   * parameter order. Neighbours of the same type, such as the five Button parameters, would still
   * compile if swapped and would quietly point the fields at the wrong views.
   */
  protected DialogSensorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View privacyPolicyOverlay, TextView ridingElectricityLevelTv,
      RealtimeBlurView sensorBlurView, Button sensorCancelBtn, Button sensorConnectBtn,
      FrameLayout sensorDeviceDetailsLl, LinearLayout sensorDeviceListLl,
      LinearLayout sensorDeviceLl, TextView sensorDeviceNameTv,
      RecyclerView sensorDiscoverDeviceRv, ImageView sensorLoadingIv, TextView sensorNameTv,
      FrameLayout sensorNoDataLl, Button sensorRemoveBtn, Button sensorScanTv,
      TextView sensorSkipTv, RecyclerView sensorSourceDeviceSrv, TextView sensorStateTv,
      TextView sensorStatusDescriptionTv, ImageView sensorStatusIv,
      ImageView sensorTitleBackImg) {
    // _localFieldCount sizes the base class's tracking of observable fields; a subclass with none
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyPolicyOverlay = privacyPolicyOverlay;
    this.ridingElectricityLevelTv = ridingElectricityLevelTv;
    this.sensorBlurView = sensorBlurView;
    this.sensorCancelBtn = sensorCancelBtn;
    this.sensorConnectBtn = sensorConnectBtn;
    this.sensorDeviceDetailsLl = sensorDeviceDetailsLl;
    this.sensorDeviceListLl = sensorDeviceListLl;
    this.sensorDeviceLl = sensorDeviceLl;
    this.sensorDeviceNameTv = sensorDeviceNameTv;
    this.sensorDiscoverDeviceRv = sensorDiscoverDeviceRv;
    this.sensorLoadingIv = sensorLoadingIv;
    this.sensorNameTv = sensorNameTv;
    this.sensorNoDataLl = sensorNoDataLl;
    this.sensorRemoveBtn = sensorRemoveBtn;
    this.sensorScanTv = sensorScanTv;
    this.sensorSkipTv = sensorSkipTv;
    this.sensorSourceDeviceSrv = sensorSourceDeviceSrv;
    this.sensorStateTv = sensorStateTv;
    this.sensorStatusDescriptionTv = sensorStatusDescriptionTv;
    this.sensorStatusIv = sensorStatusIv;
    this.sensorTitleBackImg = sensorTitleBackImg;
  }

  @NonNull
  public static DialogSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, a non-null root only supplies layout parameters for the inflated
    // root view; when it is true, the tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static DialogSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates R.layout.dialog_sensor and returns the binding registered for that
    // layout; the component, null included, is passed to it unchanged.
    return ViewDataBinding.<DialogSensorBinding>inflateInternal(inflater, R.layout.dialog_sensor, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static DialogSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSensorBinding>inflateInternal(inflater, R.layout.dialog_sensor, null, false, component);
  }

  public static DialogSensorBinding bind(@NonNull View view) {
    // view must be the root of a dialog_sensor tree; bind reuses an existing binding for it or
    // builds a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static DialogSensorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by R.layout.dialog_sensor.
    return (DialogSensorBinding)bind(component, view, R.layout.dialog_sensor);
  }
}
