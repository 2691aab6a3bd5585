/*
 * Base activity whose onCreate runs a fixed setup sequence. It makes the status bar transparent,
 * registers the activity with ActivityCollector, adapts AutoSize density, creates the view model,
 * and inflates and sets the generic view binding. It then calls the initView, initListener and
 * initData hooks and, if requested, registers with EventBus. Clicks from onClick and safeClick
 * share one debounce timestamp. Messages on a main-looper handler are routed to handleMessage, and
 * onDestroy unregisters EventBus and clears pending messages.
 */
package com.example.hammerhead.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.example.hammerhead.HammerheadApp
import com.example.hammerhead.util.ActivityCollector
import com.example.hammerhead.util.AndroidVersion
import com.example.hammerhead.util.AppTheme
import com.example.hammerhead.util.HandlerHelper
import com.example.hammerhead.util.IEvent
import com.example.hammerhead.util.UiOperation
import com.example.hammerhead.util.ViewUtil

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.internal.CancelAdapt
import me.jessyan.autosize.internal.CustomAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<VM : BaseViewModel,VB : ViewBinding> : AppCompatActivity(), UiOperation, Handler.Callback {

    /**
     * Clicks closer than this many milliseconds to the last accepted click are dropped;
     * lastClickTime is shared by onClick and safeClick, so one debounce window covers both.
     */
    private val clickInterval = 500L // 点击间隔(毫秒)
    private var lastClickTime: Long = 0 // 上次点击时间

    /**
     * Handler on the looper of HandlerHelper.mMainHandler that forwards every message to this
     * activity's handleMessage, ignoring its Boolean result; onDestroy clears its queue.
     */
    private val mHandler: Handler = object : Handler(HandlerHelper.mMainHandler.looper) {
        override fun handleMessage(msg: Message) {
            this@BaseActivity.handleMessage(msg)
        }
    }
    lateinit var viewModel: VM
    lateinit var viewBinding: VB

    lateinit var rootView: View

    protected open fun initView(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppTheme.setStatusBarTransparent(this)
        //沉浸式状态栏函数
        if (!AndroidVersion.hasS()) {
            window.statusBarColor = Color.TRANSPARENT
        } else {
            AppTheme.setStatusBarTransparent(this)
        }
        ActivityCollector.add(WeakReference(this))

        // 在 setContentView 之前调用适配逻辑
        adaptAutoSizeBeforeInflate()

        // The view model and binding both exist before initView, initListener and initData run, so
        // those hooks can use either.
        viewModel = createViewModel()
        // The inflated binding is cast to VB without a compile-time check.
        viewBinding = ViewUtil.inflateWithGeneric(this, layoutInflater) as VB
        rootView = viewBinding.root
        setContentView(rootView)
        initView(savedInstanceState)
        initListener()
        initData()
        // useEventBus is read here and again in onDestroy, so an override should return the same
        // value both times.
        if (useEventBus()) {
            registerEventBus()
        }
    }

    /**
     * Must run before inflation so views are laid out with the adapted density; because when
     * checks in order, CustomAdapt wins if a subclass implements both interfaces.
     */
    private fun adaptAutoSizeBeforeInflate() {
        when {
            // 如果是 CustomAdapt 子类
            this is CustomAdapt -> AutoSize.autoConvertDensityOfCustomAdapt(this, this)

            // 如果是 CancelAdapt 子类
            this is CancelAdapt -> AutoSize.cancelAdapt(this)

            // 默认适配
            else -> AutoSize.autoConvertDensityOfGlobal(this)
        }
    }


    protected open fun useEventBus(): Boolean {
        return false
    }
    /**
     * Guards register and unregister so each takes effect at most once.
     */
    private var isEventBusRegistered = false

    private fun registerEventBus() {
        if (!isEventBusRegistered) {
            EventBus.getDefault().register(this)
            isEventBusRegistered = true
        }
    }

    private fun unregisterEventBus() {
        if (isEventBusRegistered) {
            EventBus.getDefault().unregister(this)
            isEventBusRegistered = false
        }
    }

    /**
     * Called on the main thread for posted IEvent instances, but only while registered, which
     * requires useEventBus to return true; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventReceived(event: IEvent) {
        // Handle the received event
    }

    /**
     * Posts to the default EventBus, so any registered subscriber, this activity included, may
     * receive it.
     */
    protected fun postEvent(event: IEvent) {
        EventBus.getDefault().post(event)
    }

    // 抽象方法，由子类实现以提供 ViewModel 的具体创建
    abstract fun createViewModel(): VM

    /**
     * The default consumes every message without acting on it.
     */
    override fun handleMessage(msg: Message): Boolean {
        return true
    }

    override fun onDestroy() {
        if (useEventBus()) {
            unregisterEventBus()
        }
        ActivityCollector.remove(WeakReference(this))
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // 点击事件分发
    override fun onClick(v: View?) {
        // A click within clickInterval of the last accepted one is dropped, and a null view is
        // ignored.
        if (isClickable()) { // 检查是否可点击
            v?.let { onSubClick(it, it.id) }
        }
    }

    // 防抖点击封装
    protected fun safeClick(action: () -> Unit) {
        if (isClickable()) {
            action()
        }
    }

    // 判断是否可点击（基于时间间隔）
    protected fun isClickable(): Boolean {
        // With lastClickTime 1000 and an interval of 500, a click at 1400 returns false and leaves
        // the time unchanged, while one at 1501 returns true and stores 1501; starting from 0, the
        // first click passes.
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime > clickInterval) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    // 初始化监听
    open fun initListener() {}

    // 设置点击监听
    protected fun setClickListener(vararg views: View) {
        // Each view gets this activity as its listener, so clicks pass the onClick debounce and
        // reach onSubClick with the view id.
        views.forEach { view ->
            view.setOnClickListener(this)
        }
    }

    open fun initData() {
    }

    /**
     * Throws ClassCastException if the application is not a HammerheadApp.
     */
    val app: HammerheadApp
        get() = application as HammerheadApp

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val uiMode = newConfig.uiMode
    }

    open fun sendEmptyMessage(what: Int) {
        // Removing queued messages with the same code first means repeated calls leave only one of
        // them pending.
        mHandler.removeMessages(what)
        mHandler.sendEmptyMessage(what)
    }

    open fun getHandler(): Handler {
        return mHandler
    }
}
