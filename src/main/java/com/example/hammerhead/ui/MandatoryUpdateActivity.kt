/*
 * Fills the forced-update screen. The glasses' name and serial come from BleData, and when the
 * intent names a package under "checkUpdate", that package is downloaded while the progress bar
 * shows, and its version is read from the file.
 */
package com.example.hammerhead.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.example.hammerhead.base.BaseActivity
import com.example.hammerhead.base.BaseViewModel
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.databinding.ActivityMandatoryUpdateBinding
import com.example.hammerhead.ota.ActVersion
import com.example.hammerhead.ota.LabelUtils
import com.example.hammerhead.util.DownloadManager

/**
 * The forced firmware update: the glasses' name and serial, and the version of the package that
 * the extra "checkUpdate" names, once it is downloaded.
 */
class MandatoryUpdateActivity : BaseActivity<BaseViewModel, ActivityMandatoryUpdateBinding>() {

    override fun createViewModel(): BaseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]

    override fun initListener() {}

    override fun initData() {
        // An unknown name or serial shows as empty text.
        viewBinding.mandatoryUpdateNameTv.text = BleData.spectaclesData.deviceName.value ?: ""
        viewBinding.mandatoryUpdateSnTv.text = BleData.spectaclesData.sn.value ?: ""
        // Without the extra the screen stops at name and serial, with no progress bar shown.
        val url = intent.getStringExtra("checkUpdate") ?: return
        viewBinding.progressBar.visibility = View.VISIBLE
        DownloadManager.getInstance().downloadFirmware(this, url) { file ->
            viewBinding.progressBar.visibility = View.GONE
            val version = file?.let { ActVersion.getInstance().getVersion(it.path) }
            // A failed download gives a null file and an unreadable package gives ERROR_CODE; both
            // leave the version text as it was, with only the progress bar hidden.
            if (version != null && version != LabelUtils.ERROR_CODE) {
                viewBinding.mandatoryUpdateVersionTv.text = version
            }
        }
    }

    override fun onSubClick(v: View, id: Int?) {}
}
