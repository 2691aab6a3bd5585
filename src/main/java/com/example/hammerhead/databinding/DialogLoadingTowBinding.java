package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

/**
 * Holder for dialog_loading_tow: the spinner ImageView and the LinearLayout card around it.
 * Both fields are final and fixed at construction.
 */
public abstract class DialogLoadingTowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingLl;

  /**
   * loadingImg comes first, then loadingLl. Any subclass must pass them in this order.
   */
  protected DialogLoadingTowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingImg, LinearLayout loadingLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingImg = loadingImg;
    this.loadingLl = loadingLl;
  }

  @NonNull
  public static DialogLoadingTowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static DialogLoadingTowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.dialog_loading_tow resolves to this binding.
    return ViewDataBinding.<DialogLoadingTowBinding>inflateInternal(inflater, R.layout.dialog_loading_tow, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoadingTowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static DialogLoadingTowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogLoadingTowBinding>inflateInternal(inflater, R.layout.dialog_loading_tow, null, false, component);
  }

  /**
   * Expects a view from dialog_loading_tow, and the result may be null.
   */
  public static DialogLoadingTowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static DialogLoadingTowBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLoadingTowBinding)bind(component, view, R.layout.dialog_loading_tow);
  }
}
