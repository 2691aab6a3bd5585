/*
 * Gives typed access to 25 views of the activity_hello layout, among them a DrawerLayout, a
 * RecyclerView, a SeekBar and a RealtimeBlurView from the project's util package. The data binding
 * library builds the concrete subclass and hands each view to the protected constructor, which
 * stores it in a public final field. Callers get instances through the static inflate overloads
 * for R.layout.activity_hello, or through bind on an existing tree. The overloads without a
 * component forward DataBindingUtil's default component to the deprecated variants that take it as
 * an Object.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hammerhead.R;
import com.example.hammerhead.util.RealtimeBlurView;

public abstract class ActivityHelloBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogCustomizeGlassesUiLayoutConciseTv;

  @NonNull
  public final TextView dialogCustomizeGlassesUiLayoutDashboardTv;

  @NonNull
  public final TextView dialogCustomizeGlassesUiLayoutDefaultTv;

  @NonNull
  public final LinearLayout llDisplayModeToggle;

  /**
   * Typed as LinearLayout despite the Tv suffix, so TextView methods are not available on it. The
   * same holds for mainDisplayTv, mainGlassesDeviceTv and mainOperatingModesTv.
   */
  @NonNull
  public final LinearLayout mainAudioTv;

  @NonNull
  public final FrameLayout mainContentFl;

  @NonNull
  public final LinearLayout mainDisplayTv;

  @NonNull
  public final FrameLayout mainDrawerFl;

  /**
   * Drawer calls such as openDrawer and closeDrawer go through this field.
   */
  @NonNull
  public final DrawerLayout mainDrawerLayout;

  @NonNull
  public final LinearLayout mainGlassesDeviceTv;

  @NonNull
  public final ImageView mainIvGlassesPurple;

  @NonNull
  public final LinearLayout mainOperatingModesTv;

  /**
   * A view class from com.example.hammerhead.util, so its methods come from that class rather than
   * from the platform.
   */
  @NonNull
  public final RealtimeBlurView mainRealtimeBlurViewDl;

  @NonNull
  public final ImageView ridingAddDeviceIv;

  /**
   * An ImageView despite the TV suffix, so setText cannot be called on it.
   */
  @NonNull
  public final ImageView ridingAddDeviceTV;

  @NonNull
  public final LinearLayout ridingBluetoothLl;

  /**
   * Progress changes arrive through setOnSeekBarChangeListener and stay within the bar's range, up
   * to getMax.
   */
  @NonNull
  public final SeekBar ridingBrightnessProgressBar;

  /**
   * Shows nothing until a caller sets an adapter, and also a layout manager unless the layout
   * supplies one.
   */
  @NonNull
  public final RecyclerView ridingDeviceManagementRv;

  @NonNull
  public final TextView ridingDeviceNameTv;

  @NonNull
  public final LinearLayout ridingLayout;

  @NonNull
  public final LinearLayout ridingLl;

  @NonNull
  public final TextView ridingNameTv;

  @NonNull
  public final TextView ridingPowerTv;

  /**
   * An ImageView despite the Tv suffix.
   */
  @NonNull
  public final ImageView ridingSettingsTv;

  @NonNull
  public final FrameLayout topHalf;

  /**
   * The parameters follow alphabetical field order. The subclass must pass the views in exactly
   * this order, because many share a type (for example, eight LinearLayouts and six TextViews),
   * and the compiler would not catch a swap between them.
   */
  protected ActivityHelloBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogCustomizeGlassesUiLayoutConciseTv,
      TextView dialogCustomizeGlassesUiLayoutDashboardTv,
      TextView dialogCustomizeGlassesUiLayoutDefaultTv, LinearLayout llDisplayModeToggle,
      LinearLayout mainAudioTv, FrameLayout mainContentFl, LinearLayout mainDisplayTv,
      FrameLayout mainDrawerFl, DrawerLayout mainDrawerLayout,
      LinearLayout mainGlassesDeviceTv, ImageView mainIvGlassesPurple,
      LinearLayout mainOperatingModesTv, RealtimeBlurView mainRealtimeBlurViewDl,
      ImageView ridingAddDeviceIv, ImageView ridingAddDeviceTV, LinearLayout ridingBluetoothLl,
      SeekBar ridingBrightnessProgressBar, RecyclerView ridingDeviceManagementRv,
      TextView ridingDeviceNameTv, LinearLayout ridingLayout, LinearLayout ridingLl,
      TextView ridingNameTv, TextView ridingPowerTv, ImageView ridingSettingsTv,
      FrameLayout topHalf) {
    // Must run first; the base class keeps the root view and the count of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCustomizeGlassesUiLayoutConciseTv = dialogCustomizeGlassesUiLayoutConciseTv;
    this.dialogCustomizeGlassesUiLayoutDashboardTv = dialogCustomizeGlassesUiLayoutDashboardTv;
    this.dialogCustomizeGlassesUiLayoutDefaultTv = dialogCustomizeGlassesUiLayoutDefaultTv;
    this.llDisplayModeToggle = llDisplayModeToggle;
    this.mainAudioTv = mainAudioTv;
    this.mainContentFl = mainContentFl;
    this.mainDisplayTv = mainDisplayTv;
    this.mainDrawerFl = mainDrawerFl;
    this.mainDrawerLayout = mainDrawerLayout;
    this.mainGlassesDeviceTv = mainGlassesDeviceTv;
    this.mainIvGlassesPurple = mainIvGlassesPurple;
    this.mainOperatingModesTv = mainOperatingModesTv;
    this.mainRealtimeBlurViewDl = mainRealtimeBlurViewDl;
    this.ridingAddDeviceIv = ridingAddDeviceIv;
    this.ridingAddDeviceTV = ridingAddDeviceTV;
    this.ridingBluetoothLl = ridingBluetoothLl;
    this.ridingBrightnessProgressBar = ridingBrightnessProgressBar;
    this.ridingDeviceManagementRv = ridingDeviceManagementRv;
    this.ridingDeviceNameTv = ridingDeviceNameTv;
    this.ridingLayout = ridingLayout;
    this.ridingLl = ridingLl;
    this.ridingNameTv = ridingNameTv;
    this.ridingPowerTv = ridingPowerTv;
    this.ridingSettingsTv = ridingSettingsTv;
    this.topHalf = topHalf;
  }

  @NonNull
  public static ActivityHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; the four-argument overload accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityHelloBinding>inflateInternal(inflater, R.layout.activity_hello, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the caller must attach the returned root, for example through
    // setContentView.
    return ViewDataBinding.<ActivityHelloBinding>inflateInternal(inflater, R.layout.activity_hello, null, false, component);
  }

  public static ActivityHelloBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_hello.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static ActivityHelloBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library maps this layout id to the generated subclass of this
    // type.
    return (ActivityHelloBinding)bind(component, view, R.layout.activity_hello);
  }
}
