/*
 * Gives typed access to the five views of the include_title_bar_two layout: two ImageViews, two
 * ImageButtons and a TextView. An instance comes either from inflating that layout or from binding
 * to a tree that was already inflated. The constructor stores the references its subclass finds.
 * Every factory below resolves to R.layout.include_title_bar_two and uses the default component
 * where none is given.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class IncludeTitleBarTwoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final ImageButton tvRight;

  @NonNull
  public final ImageView tvRightDelete;

  @NonNull
  public final ImageButton tvRightTwo;

  @NonNull
  public final TextView tvTitle;

  /**
   * A subclass must follow this parameter order. ibBack and tvRightDelete share a type, as do
   * tvRight and tvRightTwo, so swapping either pair would compile yet bind the wrong views.
   */
  protected IncludeTitleBarTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ibBack, ImageButton tvRight, ImageView tvRightDelete, ImageButton tvRightTwo,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.tvRight = tvRight;
    this.tvRightDelete = tvRightDelete;
    this.tvRightTwo = tvRightTwo;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static IncludeTitleBarTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static IncludeTitleBarTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeTitleBarTwoBinding>inflateInternal(inflater, R.layout.include_title_bar_two, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeTitleBarTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @NonNull
  @Deprecated
  public static IncludeTitleBarTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root is not attached to anything and gets no parent layout
    // parameters.
    return ViewDataBinding.<IncludeTitleBarTwoBinding>inflateInternal(inflater, R.layout.include_title_bar_two, null, false, component);
  }

  public static IncludeTitleBarTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static IncludeTitleBarTwoBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from include_title_bar_two; the result is cast back from the lookup keyed by
    // that layout id.
    return (IncludeTitleBarTwoBinding)bind(component, view, R.layout.include_title_bar_two);
  }
}
