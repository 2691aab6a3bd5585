/*
 * Keeps the spectacles' readings and settings as separate MutableLiveData fields, so UI code can
 * observe each one and react when it changes; volume and sleep time are integers, the rest are
 * strings.
 */
package com.alvator.cyclingai.bean.ble_data

import androidx.lifecycle.MutableLiveData

/**
 * Each field starts as an empty MutableLiveData, so its value is null until something sets or
 * posts one.
 */
class SpectaclesData {
    var deviceName: MutableLiveData<String> = MutableLiveData()
    var version: MutableLiveData<String> = MutableLiveData()

    //电量
    var electricity: MutableLiveData<String> = MutableLiveData()

    //亮度
    var brightness: MutableLiveData<String> = MutableLiveData()

    //音量
    var volume: MutableLiveData<Int> = MutableLiveData()
    var sn: MutableLiveData<String> = MutableLiveData()
    var mac: MutableLiveData<String> = MutableLiveData()

    //关闭/开启 眼镜显示
    var displayStatus: MutableLiveData<String> = MutableLiveData()

    //UI样式
    var uiModel: MutableLiveData<String> = MutableLiveData()

    //休眠时长
    var sleepTime: MutableLiveData<Int> = MutableLiveData()

    //是否绑定头盔
    var isTheHelmetBound: MutableLiveData<String> = MutableLiveData()
}
