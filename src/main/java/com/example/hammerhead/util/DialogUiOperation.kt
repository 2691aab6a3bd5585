/*
 * Declares the contract a dialog implements: it supplies a layout id, sets up data and listeners,
 * routes clicks through onSubClick, schedules coroutine jobs, and exposes its presenter.
 */
package com.example.hammerhead.util

import android.view.View
import com.example.hammerhead.base.BasePresenter
import kotlinx.coroutines.Job

interface DialogUiOperation : View.OnClickListener {

    fun getLayoutID(): Int

    fun initData()

    fun initListener()

    fun onSubClick(v: View, id: Int?)

    fun addJob(job: () -> Unit):Job

    fun addJob(timeMillis: Long,job:() -> Unit):Job

    fun getMPresenter(): BasePresenter<out UiOperation>

}
