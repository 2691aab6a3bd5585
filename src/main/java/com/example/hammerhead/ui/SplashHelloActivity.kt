package com.example.hammerhead.ui

import android.view.View
import com.example.hammerhead.base.BaseActivity
import com.example.hammerhead.databinding.ActivitySplashHelloBinding
import com.example.hammerhead.ui.modes.SplashHelloViewModel
import com.example.hammerhead.util.NavigationUtils
import com.example.hammerhead.util.NetworkConstant
import com.example.hammerhead.util.SharedPreUtil

/**
 * 启动页 (the launcher): shown for a moment, then the main screen when a login token is stored,
 * else the guide.
 */
class SplashHelloActivity : BaseActivity<SplashHelloViewModel, ActivitySplashHelloBinding>() {

    override fun createViewModel(): SplashHelloViewModel = SplashHelloViewModel(application)

    override fun initData() {
        // Posted on the activity's handler, which drops it if the splash is destroyed first.
        getHandler().postDelayed({
            val loggedIn = !SharedPreUtil.getString(NetworkConstant.HAMMERHEAD_USER_TOKEN, "").isNullOrEmpty()
            NavigationUtils.goToActivityAndFinish(
                this,
                if (loggedIn) HelloActivity::class.java else GuidanceInterfaceActivity::class.java
            )
        }, 1000)
    }

    override fun onSubClick(v: View, id: Int?) {
    }
}
