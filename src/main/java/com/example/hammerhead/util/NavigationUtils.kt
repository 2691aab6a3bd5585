/*
 * Wraps Android activity launches in Intents. Most methods launch from
 * HammerheadApp.currentActivity and either return silently or log when it is null. Others take an
 * explicit Context or Fragment. Extras are passed as a Bundle, a single String, or an Int under a
 * caller-given or fixed key. Result-based variants pass reqCode so the launching activity or
 * fragment can match the reply in its onActivityResult.
 */
package com.example.hammerhead.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.example.hammerhead.HammerheadApp

/**
 * <pre>
 *     desc   : 页面跳转工具类
 * </pre>
 */
object NavigationUtils {

    fun goToActivity(context: Context, activityClass: Class<*>) {
        val intent = Intent(context, activityClass)
        // 如果context不是Activity，添加FLAG_ACTIVITY_NEW_TASK
        if (context !is Activity) {
            // startActivity from a non-Activity context without this flag throws an
            // AndroidRuntimeException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
    
    /**
     * Finishes whatever HammerheadApp.currentActivity holds, which need not be the context used to
     * launch. Unlike goToActivity, no FLAG_ACTIVITY_NEW_TASK is added here.
     */
    fun goToActivityAndFinish(context: Context, clz: Class<out Activity>) {
        val intent = Intent(context, clz)
        context.startActivity(intent)
        HammerheadApp.currentActivity?.finish()
    }

    /**
     * A null bundle still launches, just without extras. A missing current activity only logs.
     */
    fun goActivityBundle(clz: Class<out Activity>, bundle: Bundle?) {
        val activity = HammerheadApp.currentActivity
        if (activity != null) {
            val intent = Intent(activity, clz)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        } else {
            Log.e("NavigationUtils", "getCurrentActivity() returned null")
        }
    }

    fun goActivityBundle(name: String, value: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(name, value)
    }

    fun goActivityStr(clz: Class<out Activity>, type: String, message: String) {
        val activity = HammerheadApp.currentActivity ?: return
        val intent = Intent(activity, clz)
        intent.putExtra(type, message)
        activity.startActivity(intent)
    }

    fun goActivityIntWithTag(clz: Class<out Activity>, tag: String, extra: Int) {
        val activity = HammerheadApp.currentActivity ?: return
        val intent = Intent(activity, clz)
        intent.putExtra(tag, extra)
        activity.startActivity(intent)
    }

    /**
     * The extra is always stored under the literal key "TAG", so the receiving activity must read
     * that key.
     */
    fun goActivityInt(clz: Class<out Activity>, extra: Int) {
        val activity = HammerheadApp.currentActivity ?: return
        val intent = Intent(activity, clz)
        intent.putExtra("TAG", extra)
        activity.startActivity(intent)
    }

    /**
     * The result is delivered to the current activity's onActivityResult with reqCode.
     */
    fun goActivityOnResult(clz: Class<*>?, reqCode: Int) {
        val activity = HammerheadApp.currentActivity ?: return
        val intent = Intent(activity, clz)
        activity.startActivityForResult(intent, reqCode)
    }
    
    fun goActivityOnResultFromFragment(fragment: Fragment, clz: Class<*>, reqCode: Int) {
        val intent = Intent(fragment.context, clz)
        // The result comes back to this fragment's onActivityResult, not to its host activity's.
        fragment.startActivityForResult(intent, reqCode)
    }

    /**
     * Unlike the other goActivityBundle, a null bundle aborts the launch here. Launch exceptions
     * such as an unresolvable class are logged, not rethrown.
     */
    fun goActivityOnResult(clz: Class<*>?, bundle: Bundle?, reqCode: Int) {
        val activity = HammerheadApp.currentActivity
        if (activity == null) {
            Log.e("NavigationUtils", "getCurrentActivity() returned null, cannot start activity")
            return
        }
        if (bundle == null) {
            Log.e("NavigationUtils", "Bundle is null, cannot start activity")
            return
        }
        
        try {
            val intent = Intent(activity, clz)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, reqCode)
        } catch (e: Exception) {
            Log.e("NavigationUtils", "Failed to start activity: ${e.message}", e)
        }
    }
    
    fun clearStackAndGoToActivity(context: Context, activityClass: Class<*>) {
        val intent = Intent(context, activityClass)
        // setFlags replaces any existing flags. CLEAR_TASK only takes effect together with
        // NEW_TASK, and it removes every activity in the task so the target becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
