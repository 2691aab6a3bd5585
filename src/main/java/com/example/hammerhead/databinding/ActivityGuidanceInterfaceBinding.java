package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

/**
 * Holds the single button of R.layout.activity_guidance_interface. The field is final and assigned
 * once.
 */
public abstract class ActivityGuidanceInterfaceBinding extends ViewDataBinding {
  @NonNull
  public final Button guidanceInterfaceBtn;

  /**
   * _localFieldCount tells the base class how many observed fields to track.
   */
  protected ActivityGuidanceInterfaceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button guidanceInterfaceBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidanceInterfaceBtn = guidanceInterfaceBtn;
  }

  @NonNull
  public static ActivityGuidanceInterfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityGuidanceInterfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params.
    return ViewDataBinding.<ActivityGuidanceInterfaceBinding>inflateInternal(inflater, R.layout.activity_guidance_interface, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGuidanceInterfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityGuidanceInterfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params.
    return ViewDataBinding.<ActivityGuidanceInterfaceBinding>inflateInternal(inflater, R.layout.activity_guidance_interface, null, false, component);
  }

  public static ActivityGuidanceInterfaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static ActivityGuidanceInterfaceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an inflated activity_guidance_interface layout.
    return (ActivityGuidanceInterfaceBinding)bind(component, view, R.layout.activity_guidance_interface);
  }
}
