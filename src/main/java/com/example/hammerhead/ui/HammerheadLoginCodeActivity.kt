package com.example.hammerhead.ui

import android.view.View
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseActivity
import com.example.hammerhead.databinding.ActivityHammerheadLoginCodeBinding
import com.example.hammerhead.ui.modes.HammerheadLoginCodeViewModel
import com.example.hammerhead.util.DialogManager
import com.example.hammerhead.util.NavigationUtils

/**
 * 登录码登录: on opening, a login code issued by the server is shown to the rider; the rider
 * enters it in the four boxes, and the login button trades it for a token and opens the main
 * screen.
 */
class HammerheadLoginCodeActivity :
    BaseActivity<HammerheadLoginCodeViewModel, ActivityHammerheadLoginCodeBinding>() {

    override fun createViewModel(): HammerheadLoginCodeViewModel =
        HammerheadLoginCodeViewModel(application)

    override fun initListener() {
        setClickListener(viewBinding.hammerheadLoginCodeBtn)
    }

    override fun initData() {
        viewModel.getTheLoginCode(this) { code ->
            DialogManager.getLoginCodeConfirmation(this, code.toString())
        }
    }

    override fun onSubClick(v: View, id: Int?) {
        when (id) {
            R.id.hammerheadLoginCodeBtn -> {
                // The boxes in order, one digit each.
                val code = with(viewBinding) {
                    listOf(hammerheadLoginCodeEt1, hammerheadLoginCodeEt2, hammerheadLoginCodeEt3, hammerheadLoginCodeEt4)
                }.joinToString("") { it.text }
                viewModel.codeLogin(this, code) {
                    NavigationUtils.goToActivityAndFinish(this, HelloActivity::class.java)
                }
            }
        }
    }
}
