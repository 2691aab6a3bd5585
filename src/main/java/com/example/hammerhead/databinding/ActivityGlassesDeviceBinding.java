/*
 * Holds typed references to seven views of the activity_glasses_device layout. Each is set once by
 * the protected constructor when the data binding library builds the concrete subclass. Callers
 * get an instance either through the static inflate overloads, which inflate
 * R.layout.activity_glasses_device, or through bind for a tree already inflated from that layout.
 * The overloads without a component argument fill in DataBindingUtil's default component and
 * forward to the deprecated ones that take it as an Object.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class ActivityGlassesDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button glassesDeviceBtSave;

  @NonNull
  public final ImageView glassesDeviceHelmetLoadingIv;

  @NonNull
  public final TextView glassesDeviceHelmetRemindTv;

  @NonNull
  public final LinearLayout glassesDeviceHelmetScanLl;

  @NonNull
  public final ImageView glassesDeviceHelmetStateIv;

  @NonNull
  public final TextView glassesDeviceHelmetStateTv;

  @NonNull
  public final ImageView glassesDeviceIvGlassesPurple;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register.
   * The views follow in the order the subclass casts them, and several share a type, so a swapped
   * argument would still compile.
   */
  protected ActivityGlassesDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button glassesDeviceBtSave, ImageView glassesDeviceHelmetLoadingIv,
      TextView glassesDeviceHelmetRemindTv, LinearLayout glassesDeviceHelmetScanLl,
      ImageView glassesDeviceHelmetStateIv, TextView glassesDeviceHelmetStateTv,
      ImageView glassesDeviceIvGlassesPurple) {
    // Java requires the base constructor to run first, and the base class is what keeps the root
    // view that getRoot returns.
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so these references stay fixed for the life of the binding; a
    // re-inflated layout needs a new binding.
    this.glassesDeviceBtSave = glassesDeviceBtSave;
    this.glassesDeviceHelmetLoadingIv = glassesDeviceHelmetLoadingIv;
    this.glassesDeviceHelmetRemindTv = glassesDeviceHelmetRemindTv;
    this.glassesDeviceHelmetScanLl = glassesDeviceHelmetScanLl;
    this.glassesDeviceHelmetStateIv = glassesDeviceHelmetStateIv;
    this.glassesDeviceHelmetStateTv = glassesDeviceHelmetStateTv;
    this.glassesDeviceIvGlassesPurple = glassesDeviceIvGlassesPurple;
  }

  @NonNull
  public static ActivityGlassesDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if none was registered with
    // DataBindingUtil.setDefaultComponent; the overload below accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityGlassesDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. Otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityGlassesDeviceBinding>inflateInternal(inflater, R.layout.activity_glasses_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGlassesDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityGlassesDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller has to add the returned root view to
    // a container itself.
    return ViewDataBinding.<ActivityGlassesDeviceBinding>inflateInternal(inflater, R.layout.activity_glasses_device, null, false, component);
  }

  public static ActivityGlassesDeviceBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_glasses_device.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static ActivityGlassesDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library's mapper pairing this layout id with the generated subclass
    // of this type.
    return (ActivityGlassesDeviceBinding)bind(component, view, R.layout.activity_glasses_device);
  }
}
