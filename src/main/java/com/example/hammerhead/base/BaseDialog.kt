/*
 * Base dialog whose onCreate removes the title and lets the subclass configure the window. It then
 * adapts density and inflates the data-binding layout from getLayoutID. Finally it sets that
 * layout as content and runs initSize, initListener and initData in that order. show adapts
 * density again before the dialog appears. showByBottom gives subclasses a bottom-anchored,
 * full-width, undimmed, transparent style.
 */
package com.example.hammerhead.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.example.hammerhead.R
import com.example.hammerhead.dialog.AutoSizeDialogHelper
import com.example.hammerhead.dialog.DialogUtils
import com.example.hammerhead.util.DialogUiOperation
import com.example.hammerhead.util.UiOperation

/**公共的dialog，所有的dialog需继承此dialog
 * */
abstract class BaseDialog<V : ViewDataBinding> : Dialog, DialogUiOperation {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var dialogDataBinding: V
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context) : super(context)

    override fun getMPresenter(): BasePresenter<out UiOperation> {
        TODO("Not yet implemented")
    }


    /**
     * Called after the title feature is removed and before content is set; either argument may be
     * null.
     */
    abstract fun initWindow(window: Window?, params: WindowManager.LayoutParams?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, because Android rejects feature requests once content
        // exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initWindow(this.window, this.window?.attributes)
        val displayMetrics = context.resources
        AutoSizeDialogHelper.adapt(displayMetrics)
        // Inflated without a parent; the cast to V is unchecked.
        dialogDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutID(), null, false) as V

        setContentView(dialogDataBinding.root)
        this.initSize()
        this.initListener()
        this.initData()
    }
    override fun show() {
        val displayMetrics = context.resources
        AutoSizeDialogHelper.adapt(displayMetrics)
        super.show()
    }

    open fun initSize() {}
    /**
     * dialog从底部显示
     */
    protected fun showByBottom() {
        // A dim amount of 0 keeps the background undimmed, and MATCH_PARENT width with zero decor
        // padding stretches the dialog edge to edge.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.attributes?.windowAnimations = R.style.bottomDialogAnimation
        window?.attributes?.dimAmount = 0f
        //填满全屏
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = window?.attributes
        DialogUtils.hideBottomNav(this)
    }

    override fun onClick(v: View?) {
        // Unlike BaseActivity, no debounce is applied; a null view is ignored.
        v?.let { onSubClick(it, it.id) }
    }
}
