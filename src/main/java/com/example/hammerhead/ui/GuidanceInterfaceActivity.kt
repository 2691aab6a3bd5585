/*
 * Shows a single button that leads on from this screen to HammerheadLoginCodeActivity.
 */
package com.example.hammerhead.ui

import android.view.View
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseActivity
import com.example.hammerhead.databinding.ActivityGuidanceInterfaceBinding
import com.example.hammerhead.ui.modes.GuidanceInterfaceViewModel
import com.example.hammerhead.util.NavigationUtils

/**
 * 引导界面
 */
class GuidanceInterfaceActivity :
    BaseActivity<GuidanceInterfaceViewModel, ActivityGuidanceInterfaceBinding>() {

    /**
     * Built directly with the application instead of through ViewModelProvider, so each new
     * activity instance gets its own view model.
     */
    override fun createViewModel(): GuidanceInterfaceViewModel =
        GuidanceInterfaceViewModel(application)

    override fun initListener() {
        setClickListener(viewBinding.guidanceInterfaceBtn)
    }

    override fun initData() {

    }

    override fun onSubClick(v: View, id: Int?) {
        when (id) {
            R.id.guidanceInterfaceBtn -> {
                // Opens the login code screen through NavigationUtils.
                NavigationUtils.goToActivityAndFinish(this, HammerheadLoginCodeActivity::class.java)
            }
        }
    }
}
