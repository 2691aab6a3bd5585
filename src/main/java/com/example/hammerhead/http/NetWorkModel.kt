/*
 * Runs network calls as coroutines on the main dispatcher, wrapping each one with a loading
 * dialog, a toast for API result codes and error logging. request launches the work through
 * loadHttp in GlobalScope and stores the Job so that cancelAllRequests can cancel every stored job
 * and clear the dialog. All requests share one dialog and one weak reference to its Activity. Each
 * new request dismisses and replaces the dialog, and any request that finishes clears it.
 */
package com.example.hammerhead.http

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseBean
import com.example.hammerhead.dialog.LoadingDialog
import com.example.hammerhead.util.ToastUtil
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class NetWorkModel {
    // 请求任务列表，用于统一取消
    private val requestJobList by lazy { mutableListOf<Job>() }
    private var loadingDialog: LoadingDialog? = null
    /**
     * Held weakly so that a pending request does not keep its Activity alive; safeHideLoading
     * reads it to decide whether the dialog can still be dismissed.
     */
    private var activityRef: WeakReference<Activity>? = null
    // 网络状态检查
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network and having no capabilities both count as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    // 请求处理：显示弹窗、执行请求、处理结果并关闭弹窗
    private fun <T> loadHttp(
        scope: CoroutineScope,
        activity: Activity,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> T,
        onError: (Exception) -> Unit = {
            when {
                // The connectivity check runs first, so an offline device logs only this message
                // whatever the exception type.
                !isNetworkAvailable(activity) -> Log.e("NetworkError", "没有网络连接")
                // SocketException is a subclass of IOException, so it has to be tested before the
                // IOException branch or it would never match.
                it is SocketException -> Log.e("NetworkError", "网络连接异常，5秒后重试", it)
                it is IOException -> Log.e("NetworkError", "网络IO异常", it)
                else -> Log.e("NetworkError", "未知网络错误", it)
            }
        },
        onComplete: (T) -> Unit = {},
        showDialog: Boolean = true
    ): Job {
        // request passes Dispatchers.Main here, so the dialog and both callbacks run on the UI
        // thread while block may suspend.
        return scope.launch(context) {
            showLoading(activity, showDialog)
            try {
                val response = block()
                // Only BaseBean results have their code checked, and onComplete still runs after a
                // non-200 code has shown its toast.
                if (response is BaseBean<*>){
                    handleApiCode(activity,response.code)
                }
                onComplete(response)
            } catch (e: Exception) {
                // Exceptions from block, handleApiCode or onComplete all land here;
                // CancellationException is also an Exception, so a cancelled request reaches
                // onError too.
                onError(e)
            } finally {
                // 安全关闭弹窗
                safeHideLoading()
                // Cancels the launched job itself once cleanup is done.
                cancel()
            }
        }
    }
    private fun handleApiCode(activity: Activity, code: Int) {
        when(code) {
            200 -> Unit // 成功
            else -> {
                Log.d("NetWorkModel", "handleApiCode: $code")
                // A return of 0 means no message exists for the code; for example, a code of 500
                // with no message shows the text for 9906 instead, and nothing is shown if that is
                // also 0.
                val resId = ApiCodes.messageResId(activity, code)
                        if (resId != 0) {
                    val errorMsg = activity.getString(resId)
                    ToastUtil.ShouToast(errorMsg,R.drawable.rounded_background_red)
                } else {
                    val defaultResId = ApiCodes.messageResId(activity, 9906)
                          if (defaultResId != 0) {
                        ToastUtil.ShouToast( activity.getString(defaultResId),R.drawable.rounded_background_red)
                    }
                }
            }
        }
    }
    private fun showLoading(activity: Activity, showDialog: Boolean = true) {
        if (!showDialog) return
        if (isValidForDialog(activity)) {
            activityRef = WeakReference(activity)
            // Dismisses any dialog left by an earlier request so that only one is ever showing.
            loadingDialog?.safeDismiss() // 确保旧实例关闭
            loadingDialog = LoadingDialog(activity).apply {
                show()
            }
        }
    }

    private fun hideLoading() {
        loadingDialog?.safeDismiss()
        loadingDialog = null
        activityRef = null
    }

    private fun safeHideLoading() {
        try {
            // 检查Activity状态
            val activity = activityRef?.get()
            // If the Activity is gone or finishing, the dialog is only dropped by nulling the
            // field, without being dismissed.
            if (activity != null &&
                isValidForDialog(activity)) {
                loadingDialog?.safeDismiss()
            } else {
                loadingDialog = null
            }
        } catch (e: Exception) {
            Log.e("NetWorkModel", "safeHideLoading error: ${e.message}")
        } finally {
            // Both fields are cleared even when dismissing throws.
            loadingDialog = null
            activityRef = null
        }
    }

    fun <T> request(
        activity: Activity,
        block: suspend CoroutineScope.() -> T,
        onError: (Exception) -> Unit = { Log.e("NetworkError", "请求失败", it) },
        onComplete: (T) -> Unit = {},
        showDialog: Boolean = true
    ) {
        // Jobs in GlobalScope are not tied to the Activity lifecycle, so stopping them depends on
        // cancelAllRequests.
        requestJobList.add(
            loadHttp(GlobalScope, activity, Dispatchers.Main, block, onError, onComplete, showDialog)
        )
    }
    // 弹窗验证：Activity 未销毁且未结束
    private fun isValidForDialog(activity: Activity): Boolean {
        return !activity.isDestroyed &&
                !activity.isFinishing
    }
    // 取消所有请求
    fun cancelAllRequests() {
        // Only jobs that are still active are cancelled; the list is then emptied and the shared
        // dialog cleared.
        requestJobList.forEach { job ->
            if (job.isActive) job.cancel()
        }
        requestJobList.clear()
        safeHideLoading() // 清理弹窗
    }
}
