/*
 * Presenter base holding its view through a SoftReference, so the view may be collected and must
 * be null-checked.
 */
package com.example.hammerhead.base

import com.example.hammerhead.util.UiOperation

import java.lang.ref.SoftReference

/**
 * Presenter的基类, 所有的Presenter都继承于此类
 */
abstract class BasePresenter<V : UiOperation>(v: V) {
    // 绑定View和Presenter的点-1
    open var mView: SoftReference<V> = SoftReference(v)

    // 绑定View和Presenter的点-3
    open fun detachView() {
        // After this, mView.get() returns null.
        mView.clear()
    }
}
