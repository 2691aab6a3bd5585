package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

/**
 * Holds typed references to the views of R.layout.activity_mandatory_update: the title,
 * the glasses name, SN and version lines and the update progress bar. Every field is final
 * and set once in the constructor.
 */
public abstract class ActivityMandatoryUpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView mandatoryUpdateNameTv;

  @NonNull
  public final TextView mandatoryUpdateSnTv;

  @NonNull
  public final TextView mandatoryUpdateTitle;

  @NonNull
  public final TextView mandatoryUpdateVersionTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Each argument is stored in the field of the same name, so callers must pass the views in
   * this exact order.
   */
  protected ActivityMandatoryUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView mandatoryUpdateNameTv, TextView mandatoryUpdateSnTv,
      TextView mandatoryUpdateTitle, TextView mandatoryUpdateVersionTv, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mandatoryUpdateNameTv = mandatoryUpdateNameTv;
    this.mandatoryUpdateSnTv = mandatoryUpdateSnTv;
    this.mandatoryUpdateTitle = mandatoryUpdateTitle;
    this.mandatoryUpdateVersionTv = mandatoryUpdateVersionTv;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityMandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ActivityMandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.activity_mandatory_update resolves to this binding.
    return ViewDataBinding.<ActivityMandatoryUpdateBinding>inflateInternal(inflater, R.layout.activity_mandatory_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static ActivityMandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMandatoryUpdateBinding>inflateInternal(inflater, R.layout.activity_mandatory_update, null, false, component);
  }

  /**
   * Expects a view from activity_mandatory_update, and the result may be null.
   */
  public static ActivityMandatoryUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static ActivityMandatoryUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMandatoryUpdateBinding)bind(component, view, R.layout.activity_mandatory_update);
  }
}
