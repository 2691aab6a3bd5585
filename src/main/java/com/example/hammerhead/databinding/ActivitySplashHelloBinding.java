package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

/**
 * Binding for R.layout.activity_splash_hello. The splash layout has no view with an id, so
 * this class holds no view fields; only the root is available.
 */
public abstract class ActivitySplashHelloBinding extends ViewDataBinding {
  protected ActivitySplashHelloBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySplashHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ActivitySplashHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.activity_splash_hello resolves to this binding.
    return ViewDataBinding.<ActivitySplashHelloBinding>inflateInternal(inflater, R.layout.activity_splash_hello, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashHelloBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ActivitySplashHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashHelloBinding>inflateInternal(inflater, R.layout.activity_splash_hello, null, false, component);
  }

  /**
   * Expects a view from activity_splash_hello, and the result may be null.
   */
  public static ActivitySplashHelloBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static ActivitySplashHelloBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySplashHelloBinding)bind(component, view, R.layout.activity_splash_hello);
  }
}
