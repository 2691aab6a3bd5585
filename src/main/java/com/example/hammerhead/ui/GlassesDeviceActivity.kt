/*
 * Shows and drives the helmet pairing state of a device reached through the connected
 * SpectaclesDevice, drawing one of three helmet views: bound, scanning or unbound. Two observers
 * feed the UI: one watches the glasses connection map and one watches the helmet-bound value. Both
 * share the isHelmetPairingInProgress flag with the button handler and a 15-second timeout. A tap
 * sends a pairing command of type 1 to start pairing, or type 0 to unbind. Type 0 is also sent
 * when pairing times out or the screen is destroyed mid-pairing.
 */
package com.example.hammerhead.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseActivity
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.databinding.ActivityGlassesDeviceBinding
import com.example.hammerhead.ui.modes.GlassesDeviceViewModel
import com.example.hammerhead.util.ProgressDrawable
import com.example.hammerhead.util.ToastUtil
import com.pb.device.callback.BluetoothStatus
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

class GlassesDeviceActivity : BaseActivity<GlassesDeviceViewModel, ActivityGlassesDeviceBinding>() {

    private val TAG = "GlassesDeviceActivity"
    private val helmetBindingTimeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending timeout so cancelHelmetBindingTimeout can remove exactly that callback; it
     * is null when no timeout is pending.
     */
    private var helmetBindingTimeoutRunnable: Runnable? = null
    /**
     * Set just before the type 1 command goes out. Cleared on a bound value, a failed send, the
     * timeout, a glasses disconnect while unbound, or destroy. While true and the glasses are
     * connected, the scanning view wins over the unbound one.
     */
    private var isHelmetPairingInProgress = false

    override fun useEventBus(): Boolean = true

    override fun createViewModel(): GlassesDeviceViewModel =
        ViewModelProvider(this)[GlassesDeviceViewModel::class.java]

    override fun initListener() {
        setClickListener(viewBinding.glassesDeviceBtSave, viewBinding.glassesDeviceIvGlassesPurple)
    }

    override fun initData() {
        // The drawable is attached before any observer can call renderScanningState, which starts
        // it.
        viewBinding.glassesDeviceHelmetLoadingIv.setImageDrawable(progressDrawable)

        observeGlassesConnectionState()
        observeHelmetBindingState()
        // Renders from the current values at once rather than waiting for an observer callback.
        updateHelmetUi()
    }

    override fun onSubClick(v: View, id: Int?) {
        when (id) {
            R.id.glassesDeviceBtSave -> handleHelmetBindingAction()
            R.id.glassesDeviceIvGlassesPurple -> finish()
        }
    }

    private fun observeGlassesConnectionState() {
        BleData.bleConnectState.observe(this) { connectMap ->
            val status = connectMap[SpectaclesDevice::class.java.name]
            when {
                status == BluetoothStatus.STATUS_CONNECTED -> {
                    // A reconnect during unfinished pairing keeps the scanning view instead of
                    // resetting to the bound/unbound view.
                    if (isHelmetPairingInProgress && !isHelmetBound()) {
                        renderScanningState()
                    } else {
                        updateHelmetUi()
                    }
                }

                status == BluetoothStatus.STATUS_DISCONNECTED ||
                    status == BluetoothStatus.STATUS_CONNECT_FAILURE ||
                    status == BluetoothStatus.STATUS_CONNECT_TIMEOUT -> {
                    // A bound helmet's view survives a glasses disconnect. Only an unbound one
                    // drops pairing, and renderDisconnectedState also cancels the timeout.
                    if (!isHelmetBound()) {
                        isHelmetPairingInProgress = false
                        renderDisconnectedState()
                    }
                }
            }
        }
    }

    private fun observeHelmetBindingState() {
        BleData.spectaclesData.isTheHelmetBound.observe(this) { accessory ->
            Log.d(TAG, "observeHelmetBindingState: $accessory")
            when {
                // renderConnectedState also cancels the pending timeout, so a bound value ends
                // pairing completely.
                isHelmetBound(accessory) -> {
                    isHelmetPairingInProgress = false
                    renderConnectedState()
                }

                // For example, "0" arriving while pairing with the glasses connected keeps the
                // scanning view rather than flipping to unbound.
                isHelmetPairingInProgress && isGlassesConnected() -> renderScanningState()
                else -> renderDisconnectedState()
            }
        }
    }

    private fun handleHelmetBindingAction() {
        if (!isGlassesConnected()) {
            ToastUtil.ShouToast(
                getString(R.string.dialog_title_bt_glasses_not_connecting),
                R.drawable.rounded_background_red
            )
            return
        }

        // The button is disabled while scanning, but this guard still stops a second pairing
        // command and timer.
        if (isHelmetPairingInProgress) {
            return
        }

        // An unbind clears the flag whatever the result, but it redraws as unbound only if the
        // type 0 command reached a device object.
        if (isHelmetBound()) {
            isHelmetPairingInProgress = false
            if (sendHelmetBindingCommand(0)) {
                renderDisconnectedState()
            }
            return
        }

        // Flag, view and timer are set before sending. isGlassesConnected can pass on the LiveData
        // status alone while getBaseDevice returns null, so a failed send rolls all three back.
        isHelmetPairingInProgress = true
        renderScanningState()
        startHelmetBindingTimeout()

        if (!sendHelmetBindingCommand(1)) {
            isHelmetPairingInProgress = false
            renderDisconnectedState()
        }
    }

    private fun updateHelmetUi() {
        // The priority is bound first, then scanning only if the glasses are connected, else
        // unbound.
        when {
            isHelmetBound() -> renderConnectedState()
            isHelmetPairingInProgress && isGlassesConnected() -> renderScanningState()
            else -> renderDisconnectedState()
        }
    }

    private fun renderConnectedState() {
        // Both end states stop the spinner and the timer; only renderScanningState leaves them
        // running.
        progressDrawable.stop()
        cancelHelmetBindingTimeout()
        viewBinding.glassesDeviceHelmetScanLl.visibility = View.GONE
        viewBinding.glassesDeviceHelmetStateIv.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.green_circle_2dp)
        )
        viewBinding.glassesDeviceHelmetStateTv.text = getString(R.string.home_2)
        setHelmetButtonState(
            enabled = true,
            textRes = R.string.helmet_unbind,
            backgroundRes = R.drawable.bg_cta_pill_orange
        )
    }

    private fun renderScanningState() {
        viewBinding.glassesDeviceHelmetScanLl.visibility = View.VISIBLE
        viewBinding.glassesDeviceHelmetStateIv.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.gray_circle_2dp)
        )
        viewBinding.glassesDeviceHelmetStateTv.text = getString(R.string.home_1)
        viewBinding.glassesDeviceHelmetRemindTv.text = getString(R.string.pop_up_17)
        // The running check keeps repeated scanning renders from restarting the animation.
        if (!progressDrawable.isRunning) {
            progressDrawable.start()
        }
        setHelmetButtonState(
            enabled = false,
            textRes = R.string.helmet_binding,
            backgroundRes = R.drawable.ic_30_solid_dark_grey
        )
    }

    private fun renderDisconnectedState() {
        progressDrawable.stop()
        cancelHelmetBindingTimeout()
        viewBinding.glassesDeviceHelmetScanLl.visibility = View.GONE
        viewBinding.glassesDeviceHelmetStateIv.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.gray_circle_2dp)
        )
        viewBinding.glassesDeviceHelmetStateTv.text = getString(R.string.home_1)
        setHelmetButtonState(
            enabled = true,
            textRes = R.string.helmet_bind,
            backgroundRes = R.drawable.bg_cta_pill_orange
        )
    }

    private fun setHelmetButtonState(enabled: Boolean, textRes: Int, backgroundRes: Int) {
        val button = viewBinding.glassesDeviceBtSave
        button.isEnabled = enabled
        button.isClickable = enabled
        button.text = getString(textRes)
        button.setBackgroundResource(backgroundRes)
        // Alpha is forced to 1 in every state, so the disabled scanning button shows its grey
        // background rather than fading.
        button.alpha = 1f
    }

    private fun startHelmetBindingTimeout() {
        // Cancelling first keeps at most one timeout pending.
        cancelHelmetBindingTimeout()
        helmetBindingTimeoutRunnable = Runnable {
            // This rechecks state at fire time. For example, a tap at 0 ms with no bound value by
            // 15000 ms sends type 0 and shows unbound. A helmet bound in between makes it do
            // nothing.
            if (isHelmetPairingInProgress && !isHelmetBound()) {
                isHelmetPairingInProgress = false
                sendHelmetBindingCommand(0)
                renderDisconnectedState()
            }
        }
        helmetBindingTimeoutHandler.postDelayed(
            helmetBindingTimeoutRunnable!!,
            helmetBindingTimeoutMs
        )
    }

    private fun cancelHelmetBindingTimeout() {
        helmetBindingTimeoutRunnable?.let {
            helmetBindingTimeoutHandler.removeCallbacks(it)
        }
        helmetBindingTimeoutRunnable = null
    }

    private fun isGlassesConnected(): Boolean {
        val bleManage = BleManage.getInstance()
        // A live device object counts as connected even when the status map says otherwise.
        val connectedDevice = bleManage.getBaseDevice(SpectaclesDevice::class.java)
        if (connectedDevice != null) {
            return true
        }

        return BleData.bleConnectState.value?.get(SpectaclesDevice::class.java.name) ==
            BluetoothStatus.STATUS_CONNECTED
    }

    // A blank value or "0" means no helmet is bound
    private fun isHelmetBound(
        accessory: String? = BleData.spectaclesData.isTheHelmetBound.value
    ): Boolean = !accessory.isNullOrBlank() && accessory != "0"

    private fun stopHelmetPairingIfNeeded() {
        // The cancel command is sent only for unfinished pairing, so leaving the screen never
        // unbinds an already bound helmet.
        if (isHelmetPairingInProgress && !isHelmetBound()) {
            sendHelmetBindingCommand(0)
        }
        isHelmetPairingInProgress = false
        cancelHelmetBindingTimeout()
    }

    /**
     * Returns true once the command is handed to the device object; it does not confirm the device
     * acted on it.
     */
    private fun sendHelmetBindingCommand(type: Byte): Boolean {
        val connectedDevice =
            BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)

        return if (connectedDevice != null) {
            connectedDevice.sendData(SpectaclesCommand.buildAccessoryPairingCommand(type))
            true
        } else {
            Log.w(TAG, "设备未连接，无法发送数据")
            false
        }
    }

    /**
     * 15 seconds from the start of pairing to the forced cancel.
     */
    private val helmetBindingTimeoutMs = 15000L

    /**
     * Created on first use in initData and reused by every render method.
     */
    private val progressDrawable by lazy {
        ProgressDrawable().apply {
            setColor(ContextCompat.getColor(this@GlassesDeviceActivity, R.color.white))
            setNumber(8, 45)
        }
    }

    override fun onDestroy() {
        // Ends any unfinished pairing and removes the pending timeout, so it cannot fire after the
        // activity is gone.
        stopHelmetPairingIfNeeded()
        progressDrawable.stop()
        super.onDestroy()
    }
}
