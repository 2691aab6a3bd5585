/*
 * Receives parsed real-time callbacks from the spectacles and copies each reported value into the
 * riding view model, shared preferences and the LiveData in BleData. postValue lets these writes
 * come from any thread. The activation callback also steers the flow: it may schedule a delayed
 * activation resend and then asks the view model to continue the connection. Log payloads are
 * filtered before the view model saves them to file.
 */
package com.example.hammerhead.ui.modes

import android.util.Log

import androidx.lifecycle.viewModelScope

import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.util.CommonSendDataThread
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.parser.spectacles.SpectaclesRealTimeParser

import kotlinx.coroutines.launch

class SpectaclesRealTimeParserListener(private val viewModel: RidingViewModel) :
    SpectaclesRealTimeParser() {
    override fun onChangeDeviceVersion(version: String?) {
        //返回设备固件版本
        viewModel.firmware_version = version.toString()
        SharedPreUtil.putString("version", version)
        BleData.spectaclesData.version.postValue(version)
    }

    override fun onChangeDeviceElectricity(electricity: String) {
        //返回设备电量
        viewModel.versionElectricity = electricity
        BleData.spectaclesData.electricity.postValue(electricity)
    }

    override fun onChangeDeviceBrightness(brightness: String) {
        BleData.spectaclesData.brightness.postValue(brightness)
    }

    override fun onChangeDeviceVolume(volume: Int) {
        super.onChangeDeviceVolume(volume)
    }

    override fun onChangeDeviceSnNumber(sn: String?) {
        //返回SN号
        viewModel.sn_number = sn.toString()
        SharedPreUtil.putString("sn", sn)
        BleData.spectaclesData.sn.postValue(sn)
        super.onChangeDeviceSnNumber(sn)
    }

    override fun onChangeDeviceShowStatus(status: String?) {
        //返回显示状态
        super.onChangeDeviceShowStatus(status)
    }

    override fun onChangeDeviceUIMode(mode: String?) {
        //返回UI模式
        super.onChangeDeviceUIMode(mode)
    }

    override fun onChangeSleepTime(seconds: Int) {
        //返回休眠时间  秒
        super.onChangeSleepTime(seconds)
        // Posted only after the base class has handled the value.
        BleData.spectaclesData.sleepTime.postValue(seconds)
    }

    override fun onChangeActivationStatus(status: Boolean) {
        //返回激活状态
        super.onChangeActivationStatus(status)
        Log.e("RidingViewModel", "激活状态：" + status)
        Log.e("RidingViewModel", "SN：" + viewModel.sn_number)
        // 未激活时延迟补发激活指令
        if (!status) {
            // Launched without waiting, so deviceConnection below runs before the 350 ms resend
            // happens.
            viewModel.viewModelScope.launch(CommonSendDataThread.getCoroutineScope()) {
                viewModel.delayedActivation()
            }
        }
        // Runs for both true and false status.
        viewModel.deviceConnection()
    }

    override fun onChangeAccessoryBinding(bindingType: Int, accessoryId: Long) {
        //返回配件绑定
        super.onChangeAccessoryBinding(bindingType, accessoryId)
        Log.e("RidingViewModel", "获取配件绑定：" + bindingType + "---" + accessoryId)

        // Only the accessory id is posted, as text. bindingType is only logged.
        BleData.spectaclesData.isTheHelmetBound
            .postValue(accessoryId.toString())

    }

    override fun onChangeUnitSwitch(unitType: Int) {
        //返回公英制切换
        super.onChangeUnitSwitch(unitType)
        Log.e("RidingViewModel", "获取公英制切换：" + unitType)
    }

    override fun onChangePhoneLogDataConfirmed(consultType: String?) {
        super.onChangePhoneLogDataConfirmed(consultType)
        // Returns for null, empty and the fixed placeholder payloads listed here, so only other
        // content reaches saveLogToFile.
        if (consultType.isNullOrEmpty() || consultType == "null" || consultType == "{}"||consultType=="0x01"||consultType=="\u0001????") {
            return
        }
        Log.d("RidingViewModeliii", "onChangePhoneLogDataConfirmed: $consultType")
        viewModel.saveLogToFile(consultType)
    }
}
