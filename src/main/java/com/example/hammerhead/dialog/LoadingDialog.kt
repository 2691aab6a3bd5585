/*
 * A dimmed, wrap-content dialog that cannot be cancelled by the user and shows an animated
 * ProgressDrawable in its loading image. initData starts the drawable, and each dismiss path that
 * marks the dialog dismissed also stops it. A single isDismissed flag is shared by show, dismiss
 * and safeDismiss. Once any dismiss path sets it, later dismiss calls return early and show does
 * nothing, so an instance serves one show-dismiss cycle. Exceptions from the base dialog's show or
 * dismiss are logged and swallowed rather than propagated.
 */
package com.example.hammerhead.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseDialog
import com.example.hammerhead.databinding.DialogLoadingTowBinding
import com.example.hammerhead.util.ProgressDrawable
import kotlinx.coroutines.Job

class LoadingDialog(context: Context) : BaseDialog<DialogLoadingTowBinding>(context) {
    private var progressDrawable = ProgressDrawable()
    private var TAG = "LoadingDialog"
    /**
     * One-way: set before super.dismiss is attempted and never cleared, so a failed dismiss still
     * counts as dismissed.
     */
    private var isDismissed = false

    override fun initWindow(window: Window?, params: WindowManager.LayoutParams?) {
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.attributes?.dimAmount = 0.5f
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Reassigning the attributes object passes the edited fields back to the window so they
        // take effect.
        window?.attributes = window?.attributes
    }

    override fun getLayoutID(): Int {
        return R.layout.dialog_loading_tow
    }

    override fun initListener() {
    }

    override fun initData() {
        progressDrawable.start()
        progressDrawable.setColor(Color.WHITE)
        progressDrawable.setNumber(8, 45)
        dialogDataBinding.loadingImg.setImageDrawable(progressDrawable)
    }

    override fun onSubClick(v: View, id: Int?) {
    }

    override fun addJob(job: () -> Unit): Job {
        TODO("Not yet implemented")
    }

    override fun addJob(timeMillis: Long, job: () -> Unit): Job {
        TODO("Not yet implemented")
    }

    override fun dismiss() {
        Log.i(TAG, "dismiss: ")
        // 防止重复调用dismiss
        if (isDismissed || !isShowing) return
        
        try {
            isDismissed = true
            progressDrawable.stop()
            super.dismiss()
        } catch (e: Exception) {
            Log.i(TAG, "dismiss error: ${e.message}")
        }
    }

    /**
     * 安全的dismiss方法，用于Activity可能已销毁的情况
     */
    fun safeDismiss() {
        if (isDismissed || !isShowing) return
        
        try {
            // 检查Activity是否还存在
            // The dialog's context wraps the Activity in its theme.
            val activity = (context as ContextWrapper).baseContext
            if (activity is Activity) {
                // The window is not touched once the Activity is destroyed. It is only marked
                // dismissed and its animation stopped.
                if (activity.isDestroyed) {
                    Log.i(TAG, "Activity is destroyed, skip dismiss")
                    isDismissed = true
                    progressDrawable.stop()
                    return
                }
            }
            
            isDismissed = true
            progressDrawable.stop()
            super.dismiss()
        } catch (e: Exception) {
            Log.i(TAG, "safeDismiss error: ${e.message}")
            // 即使出错也要停止动画
            isDismissed = true
            progressDrawable.stop()
        }
    }

    override fun show() {
        // 已经dismiss过则不再显示
        if (isDismissed) return
        
        try {
            // Failures from the base show are only logged; isDismissed stays false, so a later
            // show can try again.
            super.show()
        } catch (e: Exception) {
            Log.i(TAG, "show error: ${e.message}")
        }
    }
}
