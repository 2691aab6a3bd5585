package com.example.hammerhead.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.hammerhead.bean.IndicatorListBean
import com.alvator.cyclingai.bean.CheckForFirmwareUpdatesBean
import com.alvator.cyclingai.bean.UserBean

object UserDetailsManager {

    // MutableLiveData used to update user details, encapsulated to allow internal modifications
    private val _userDetails = MutableLiveData<UserBean?>()
    // LiveData exposed externally for UI observation
    val userDetails: LiveData<UserBean?> get() = _userDetails
    // MutableLiveData used to update target data bean, encapsulated to allow internal modifications
    private val _targetData = MutableLiveData<IndicatorListBean?>()

    // LiveData exposed externally for UI observation
    val targetData: LiveData<IndicatorListBean?> get() = _targetData

    // MutableLiveData used to update firmware update data, encapsulated to allow internal modifications
    private val _checkForFirmwareUpdatesBean = MutableLiveData<CheckForFirmwareUpdatesBean?>()

    // LiveData exposed externally for UI observation
    val checkForFirmwareUpdatesBean: LiveData<CheckForFirmwareUpdatesBean?> get() = _checkForFirmwareUpdatesBean

    // Updates user details
    fun updateUserDetails(newDetails: UserBean?) {
        // postValue may be called from any thread. Observers get the value later on the main
        // thread, and several posts before that dispatch deliver only the last one.
        _userDetails.postValue(newDetails)
    }

    // Clears user details
    fun clearUserDetails() {
        // Observers receive null, so they must treat null as "no user".
        _userDetails.postValue(null)
    }

    // Updates target data
    fun updateTargetData(newData: IndicatorListBean?) {
        _targetData.postValue(newData)
    }

    /**
     * Same rules as updateUserDetails: callable from any thread, and only the last of rapid posts
     * reaches observers.
     */
    fun firmwareUpdateData(newData: CheckForFirmwareUpdatesBean?){
        _checkForFirmwareUpdatesBean.postValue(newData)
    }
}
