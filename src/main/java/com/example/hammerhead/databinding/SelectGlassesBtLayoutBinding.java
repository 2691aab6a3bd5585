/*
 * Holds typed references to the nine views of the select_glasses_bt_layout layout and creates
 * those holders. These views include a RecyclerView for a data list, labels for title, MAC and SN
 * text, a connect label and a RealtimeBlurView. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that already exists. The overloads
 * without a component argument delegate with DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.hammerhead.R;
import com.example.hammerhead.util.RealtimeBlurView;

/**
 * Abstract, so instances come only from the static inflate and bind factories below.
 */
public abstract class SelectGlassesBtLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout glassesLl;

  @NonNull
  public final RealtimeBlurView glassesRealtimeBlurView;

  @NonNull
  public final ImageView icBluetooth;

  @NonNull
  public final RecyclerView rvBtData;

  @NonNull
  public final LinearLayout selectGlassesLlTwo;

  @NonNull
  public final TextView selectGlassesTvMac;

  @NonNull
  public final TextView selectGlassesTvSn;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view reference once in a final field. _localFieldCount is passed to the superclass
   * unchanged.
   */
  protected SelectGlassesBtLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout glassesLl, RealtimeBlurView glassesRealtimeBlurView,
      ImageView icBluetooth, RecyclerView rvBtData, LinearLayout selectGlassesLlTwo,
      TextView selectGlassesTvMac, TextView selectGlassesTvSn, TextView tvConnect,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glassesLl = glassesLl;
    this.glassesRealtimeBlurView = glassesRealtimeBlurView;
    this.icBluetooth = icBluetooth;
    this.rvBtData = rvBtData;
    this.selectGlassesLlTwo = selectGlassesLlTwo;
    this.selectGlassesTvMac = selectGlassesTvMac;
    this.selectGlassesTvSn = selectGlassesTvSn;
    this.tvConnect = tvConnect;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static SelectGlassesBtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectGlassesBtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated layout becomes a child of root. With a null root it
    // stays detached.
    return ViewDataBinding.<SelectGlassesBtLayoutBinding>inflateInternal(inflater, R.layout.select_glasses_bt_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SelectGlassesBtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectGlassesBtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view must be added to a hierarchy by
    // the caller.
    return ViewDataBinding.<SelectGlassesBtLayoutBinding>inflateInternal(inflater, R.layout.select_glasses_bt_layout, null, false, component);
  }

  public static SelectGlassesBtLayoutBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectGlassesBtLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a select_glasses_bt_layout inflation. The result is cast to
    // this type.
    return (SelectGlassesBtLayoutBinding)bind(component, view, R.layout.select_glasses_bt_layout);
  }
}
