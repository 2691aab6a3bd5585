/*
 * Gives typed access to the views of the activity_about_ota layout. The static inflate and bind
 * factories pass R.layout.activity_about_ota to the data binding library, which builds the
 * concrete subclass and hands each view it finds to the protected constructor. Each public final
 * field is set once there and never reassigned, so callers just read the fields afterwards. The
 * overloads without a component argument fill in DataBindingUtil's default component and forward
 * to the deprecated overloads that take it as an Object, so creation ends in either
 * inflateInternal or the inherited bind.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class ActivityAboutOtaBinding extends ViewDataBinding {
  /**
   * Held as a Button even though the name ends in Tv. Button extends TextView in Android, so text
   * setters still work on it.
   */
  @NonNull
  public final Button aboutOtaGlassesCheckUpdatesTv;

  @NonNull
  public final FrameLayout aboutOtaGlassesFl;

  @NonNull
  public final ImageView aboutOtaGlassesIv;

  @NonNull
  public final TextView aboutOtaGlassesNameTv;

  @NonNull
  public final ProgressBar aboutOtaGlassesProgressPb;

  @NonNull
  public final TextView aboutOtaGlassesProgressTv;

  @NonNull
  public final Button aboutOtaGlassesRestoreFactorySettingsTv;

  @NonNull
  public final TextView aboutOtaGlassesSnTv;

  @NonNull
  public final ScrollView aboutOtaGlassesVersionContentSv;

  @NonNull
  public final TextView aboutOtaGlassesVersionContentTv;

  @NonNull
  public final TextView aboutOtaGlassesVersionTitleTv;

  @NonNull
  public final TextView aboutOtaGlassesVersionTv;

  /**
   * This is the binding object of the included title bar layout, not a raw view. The views inside
   * that include are reached through its own fields.
   */
  @NonNull
  public final IncludeTitleBarTwoBinding aboutOtaTitle;

  /**
   * The view arguments arrive already cast from the library's mapped binding array.
   * _localFieldCount is the number of observed fields the base class tracks;
   * ActivityAboutOtaBindingImpl passes 1, for the included title binding.
   */
  protected ActivityAboutOtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button aboutOtaGlassesCheckUpdatesTv, FrameLayout aboutOtaGlassesFl, ImageView aboutOtaGlassesIv,
      TextView aboutOtaGlassesNameTv, ProgressBar aboutOtaGlassesProgressPb,
      TextView aboutOtaGlassesProgressTv, Button aboutOtaGlassesRestoreFactorySettingsTv,
      TextView aboutOtaGlassesSnTv, ScrollView aboutOtaGlassesVersionContentSv,
      TextView aboutOtaGlassesVersionContentTv, TextView aboutOtaGlassesVersionTitleTv,
      TextView aboutOtaGlassesVersionTv, IncludeTitleBarTwoBinding aboutOtaTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutOtaGlassesCheckUpdatesTv = aboutOtaGlassesCheckUpdatesTv;
    this.aboutOtaGlassesFl = aboutOtaGlassesFl;
    this.aboutOtaGlassesIv = aboutOtaGlassesIv;
    this.aboutOtaGlassesNameTv = aboutOtaGlassesNameTv;
    this.aboutOtaGlassesProgressPb = aboutOtaGlassesProgressPb;
    this.aboutOtaGlassesProgressTv = aboutOtaGlassesProgressTv;
    this.aboutOtaGlassesRestoreFactorySettingsTv = aboutOtaGlassesRestoreFactorySettingsTv;
    this.aboutOtaGlassesSnTv = aboutOtaGlassesSnTv;
    this.aboutOtaGlassesVersionContentSv = aboutOtaGlassesVersionContentSv;
    this.aboutOtaGlassesVersionContentTv = aboutOtaGlassesVersionContentTv;
    this.aboutOtaGlassesVersionTitleTv = aboutOtaGlassesVersionTitleTv;
    this.aboutOtaGlassesVersionTv = aboutOtaGlassesVersionTv;
    this.aboutOtaTitle = aboutOtaTitle;
  }

  @NonNull
  public static ActivityAboutOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was registered through
    // DataBindingUtil.setDefaultComponent, which may be null. The four-argument overload accepts
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityAboutOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters, as with LayoutInflater.inflate.
    return ViewDataBinding.<ActivityAboutOtaBinding>inflateInternal(inflater, R.layout.activity_about_ota, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityAboutOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view gets no layout parameters from a parent and
    // the caller has to attach it.
    return ViewDataBinding.<ActivityAboutOtaBinding>inflateInternal(inflater, R.layout.activity_about_ota, null, false, component);
  }

  public static ActivityAboutOtaBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_about_ota.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static ActivityAboutOtaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library's mapper pairs this layout id with the generated subclass
    // of this type.
    return (ActivityAboutOtaBinding)bind(component, view, R.layout.activity_about_ota);
  }
}
