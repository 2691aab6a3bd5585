/*
 * Exposes the button and the four EditText views of the activity_hammerhead_login_code layout as
 * final fields, filled by the protected constructor when the data binding library creates the
 * concrete subclass. The static inflate overloads inflate that layout, and bind attaches to one
 * already inflated. The variants without a component forward DataBindingUtil's default component
 * to the deprecated ones that take it as an Object.
 */
package com.example.hammerhead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public abstract class ActivityHammerheadLoginCodeBinding extends ViewDataBinding {
  @NonNull
  public final Button hammerheadLoginCodeBtn;

  /**
   * Et1 through Et4 are four separate EditText views, and the binding keeps no link between them.
   */
  @NonNull
  public final EditText hammerheadLoginCodeEt1;

  @NonNull
  public final EditText hammerheadLoginCodeEt2;

  @NonNull
  public final EditText hammerheadLoginCodeEt3;

  @NonNull
  public final EditText hammerheadLoginCodeEt4;

  /**
   * The four EditText parameters share one type, so the subclass must pass them in Et1 to Et4
   * order; the compiler would not catch a swap.
   */
  protected ActivityHammerheadLoginCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button hammerheadLoginCodeBtn, EditText hammerheadLoginCodeEt1,
      EditText hammerheadLoginCodeEt2, EditText hammerheadLoginCodeEt3,
      EditText hammerheadLoginCodeEt4) {
    // Must come before the assignments, since Java requires super first; the base class keeps the
    // root view.
    super(_bindingComponent, _root, _localFieldCount);
    this.hammerheadLoginCodeBtn = hammerheadLoginCodeBtn;
    this.hammerheadLoginCodeEt1 = hammerheadLoginCodeEt1;
    this.hammerheadLoginCodeEt2 = hammerheadLoginCodeEt2;
    this.hammerheadLoginCodeEt3 = hammerheadLoginCodeEt3;
    this.hammerheadLoginCodeEt4 = hammerheadLoginCodeEt4;
  }

  @NonNull
  public static ActivityHammerheadLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent may return null, which the four-argument overload accepts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityHammerheadLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityHammerheadLoginCodeBinding>inflateInternal(inflater, R.layout.activity_hammerhead_login_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHammerheadLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  @NonNull
  public static ActivityHammerheadLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller attaches the returned root itself.
    return ViewDataBinding.<ActivityHammerheadLoginCodeBinding>inflateInternal(inflater, R.layout.activity_hammerhead_login_code, null, false, component);
  }

  public static ActivityHammerheadLoginCodeBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_hammerhead_login_code.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static ActivityHammerheadLoginCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the library maps this layout id to the generated subclass.
    return (ActivityHammerheadLoginCodeBinding)bind(component, view, R.layout.activity_hammerhead_login_code);
  }
}
