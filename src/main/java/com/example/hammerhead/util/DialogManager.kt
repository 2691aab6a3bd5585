/*
 * Groups the app's prompt dialogs into one stateless object. Nearly every method looks up a title,
 * a message and button labels from string resources and passes them, with a style code and a
 * block, to GeneralDialogUtils.ShowDialogStyleOne. Most methods take an optional onConfirm
 * callback and put onConfirm?.invoke() in that block, so the caller decides the follow-up, and a
 * null callback leaves the block doing nothing. A few methods act on their own instead:
 * openBluetooth asks PermissionUtils to enable Bluetooth, isRestoreFactorySettings opens the
 * system settings page for this app, and bluetoothDisconnect tears down a BleManage connection and
 * clears the stored "macAddress" key. codePopUpFrame and showTimePickerDialog hand user input, a
 * code string or an hour and minute, back through their callbacks. The object holds no fields, so
 * calls share no state and can be made in any order.
 */
package com.example.hammerhead.util

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log
import com.example.hammerhead.R
import com.example.hammerhead.dialog.GeneralDialogUtils
import com.pb.device.manage.BleManage
import java.util.Calendar

/**
 * A Kotlin object, so there is a single shared instance; every method works only from its own
 * arguments and string resources.
 */
object DialogManager {
    /**
     * Takes an Activity rather than a Context because the block passes it on to
     * PermissionUtils.requestEnableBluetooth.
     */
    fun openBluetooth(activity: Activity) {
        GeneralDialogUtils.ShowDialogStyleOne(
            activity, activity.getString(R.string.dialog_title_notification), activity.getString(R.string.dialog_msg_turn_on_bluetooth),
            activity.getString(R.string.dialog_btn_cancel), activity.getString(R.string.dialog_btn_try), "2"
        ) {
            PermissionUtils.requestEnableBluetooth(activity)
        }
    }

    fun informationIncomplete(context: Context, onConfirm: (() -> Unit)? = null) {
        // In every ShowDialogStyleOne call in this object, style code "1" is paired with an empty
        // cancel label and "2" with a real cancel label, so keep the label and the code in step
        // when editing a dialog.
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_notification),
            context.getString(R.string.dialog_msg_complete_info_in_personal_center),
            "",
            context.getString(R.string.dialog_btn_yes),
            "1"
        ) {
            // The safe call makes the default null callback harmless: the block then runs and does
            // nothing.
            onConfirm?.invoke()
        }
    }

    /**
     * Follows the one-button pattern, with an empty cancel label and code "1"; any follow-up
     * belongs to onConfirm.
     */
    fun updateNotification(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_update_notification),
            context.getString(R.string.dialog_msg_latest_version),
            "",
            context.getString(R.string.dialog_btn_ok),
            "1"
        ) {
            onConfirm?.invoke()
        }
    }


    /**
     * Shows the prompt only when PermissionUtils.shouldShowRequestPermissionRationale returns
     * false for BLUETOOTH_SCAN; when it returns true, the method returns without showing anything,
     * so callers must handle that case themselves.
     */
    fun isRestoreFactorySettings(activity: Activity) {
        if(!PermissionUtils.shouldShowRequestPermissionRationale (activity, android.Manifest.permission.BLUETOOTH_SCAN)){
            GeneralDialogUtils.ShowDialogStyleOne(
                activity, activity.getString(R.string.dialog_title_allow_find_bluetooth), activity.getString(R.string.dialog_msg_discovery_not_enabled_some_functions_unavailable),
                activity.getString(R.string.dialog_btn_cancel), activity.getString(R.string.dialog_btn_connect), "2"
            ) {
                // Calls GeneralDialogUtils.dialogDismiss before building the intent, so that step
                // comes ahead of starting the settings screen.
                GeneralDialogUtils.dialogDismiss()
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package URI to know which app's page
                // to open; Uri.fromParts("package", name, null) produces a URI of the form
                // package:<packageName>, with no fragment.
                val uri: Uri = Uri.fromParts(
                    "package",
                    activity.packageName, null
                )
                intent.data = uri
                // Started from the Activity itself, so the intent needs no FLAG_ACTIVITY_NEW_TASK,
                // which a plain non-Activity Context would require.
                activity.startActivity(intent)
            }

        }
    }

    /**
     * The same mac string is passed to both BleManage calls, so it must name the device that
     * should be dropped.
     */
    fun bluetoothDisconnect(context: Context,mac:String) {

        // 检查上下文是否有效
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            // Only an Activity context is checked. A finishing or destroyed Activity has no usable
            // window for a dialog, so the method logs and returns; any other Context type skips
            // this check.
            Log.e("DialogManager", "Activity is finishing or destroyed, cannot show dialog")
            return
        }

        // The outer catch covers building and showing the dialog, such as a failing getString or
        // ShowDialogStyleOne call; the error message is logged and the method returns normally.
        try {
            GeneralDialogUtils.ShowDialogStyleOne(
                context, context.getString(R.string.dialog_title_notification), context.getString(R.string.dialog_confirm_disconnect),
                context.getString(R.string.dialog_btn_cancel), context.getString(R.string.dialog_disconnect), "2"
            ) {
                // 安全地执行设备断开
                try {
                    // Disconnect, GATT teardown and removal of the stored "macAddress" key share
                    // one try and run in that order. A throw in an earlier step skips the later
                    // ones and leaves the key in place, and the error is only logged.
                    BleManage.getInstance().disconnectDeviceAssign(mac)
                    BleManage.getInstance().destroyBluetoothGatt(mac)
                    SharedPreUtil.removeKey("macAddress")
                } catch (e: Exception) {
                    Log.e("DialogManager", "Error disconnecting device: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.e("DialogManager", "Error showing bluetooth disconnect dialog: ${e.message}")
        }
    }

    /**
     * A two-button confirmation about switching the current target; this method changes nothing
     * itself, and the switch happens only in onConfirm.
     */
    fun changeTarget(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_confirm_switch_current_target),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses the same title and buttons as changeTarget, but the message is about cancelling the
     * current active target.
     */
    fun notRidingChangeTarget(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_cancel_current_active_target),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Nothing is deleted here; the caller's onConfirm is the only code that acts on the answer.
     */
    fun deleteTarget(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_delete_target),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses its own title resource, dialog_title_confirm_if_disconnected, with cancel and yes
     * buttons.
     */
    fun deleteSensor(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_confirm_if_disconnected),
            context.getString(R.string.dialog_msg_sensor_configured),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * A one-button notice (empty cancel label, code "1"); called without a callback, it only shows
     * its message.
     */
    fun deleteLastField(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_configure_at_least_one_parameter),
            "",
            context.getString(R.string.dialog_btn_ok),
            "1"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Asks before swapping display positions; uses cancel and OK labels with code "2".
     */
    fun switchField(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_swap_display_position_with_data),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_ok),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Differs from switchField only in its message resource, dialog_msg_data_configured_update.
     */
    fun switchField2(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_data_configured_update),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_ok),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Unlike the other delete prompts, this one uses an empty cancel label and code "1", matching
     * the one-button notices.
     */
    fun deleteField(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_delete_configured_data),
            "",
            context.getString(R.string.dialog_btn_ok),
            "1"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The send step, if any, is done by the caller's onConfirm; this method sends nothing.
     */
    fun sendEmail(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_email_not_registered),
            context.getString(R.string.dialog_msg_send_confirmation_email_complete_registration),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_send),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Goes through ShowDialogStyleThree, whose block receives a String; that value is forwarded
     * unchanged to onConfirm, which is required here rather than nullable. An empty string is
     * passed between the title and the OK label.
     */
    fun codePopUpFrame(context: Context, onConfirm: (String) -> Unit) {
        GeneralDialogUtils.ShowDialogStyleThree(
            context,
            context.getString(R.string.dialog_title_verification_code),
            "",
            context.getString(R.string.dialog_btn_ok)
        ) { code ->
            onConfirm(code)
        }
    }

    /**
     * Offers a cancel button and an email button; switching the login method is left to onConfirm.
     */
    fun authorizationFailed(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_login_error),
            context.getString(R.string.dialog_msg_try_switch_to_email_login),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_email),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses the same cancel and login labels as kickedOut, with a session-expired title and
     * message.
     */
    fun tokenExpired(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_session_expired),
            context.getString(R.string.dialog_msg_please_login_again),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_login),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Shares its button labels with tokenExpired, so callers can route both to the same login flow
     * through onConfirm.
     */
    fun kickedOut(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_login_different_location),
            context.getString(R.string.dialog_msg_update_account_if_not_you),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_login),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }


    /**
     * Appends two line breaks after the message text, as locationPermission does. This method
     * requests no permission itself; any request must happen in onConfirm.
     */
    fun contactPermission(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_notification),
            context.getString(R.string.dialog_msg_need_contact_phone_permissions_for_calls) + "\n\n",
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_allow),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The account is not touched here; the deletion must be done in onConfirm.
     */
    fun deleteAccount(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_please_be_aware),
            context.getString(R.string.dialog_msg_delete_account_confirm),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Confirms stopping an activity that is in progress; stopping is left to the callback.
     */
    fun stopActivity(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_cycling_in_progress),
            context.getString(R.string.dialog_msg_stop_activity_confirm),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Adds the same two trailing line breaks to its message as contactPermission does; the
     * permission request belongs in onConfirm.
     */
    fun locationPermission(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_notification),
            context.getString(R.string.dialog_msg_need_location_permissions_for_glasses) + "\n\n",
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_allow),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Pairs a cancel button with a try button; any retry runs only in onConfirm.
     */
    fun deviceConnectTimeout(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_notification),
            context.getString(R.string.dialog_msg_check_bluetooth_and_try_again),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_try),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }


    /**
     * A one-button notice (empty cancel label, code "1") with the connection-failed title.
     */
    fun glassesConnectTimeout(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_connection_failed),
            context.getString(R.string.dialog_msg_ensure_device_discoverable_range),
            "",
            context.getString(R.string.dialog_btn_ok),
            "1"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Calls ShowDialogStyleOneThree, which takes an extra text from R.string.gggg_98 after the
     * message and a trailing false after the style code; like the other one-button notices, it has
     * an empty cancel label and code "1".
     */
    fun forceUpdate(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOneThree(
            context,
            context.getString(R.string.dialog_title_update_notification),
            context.getString(R.string.dialog_msg_complete_update_before_using),
            context.getString(R.string.gggg_98),
            "",
            context.getString(R.string.dialog_btn_yes),
            "1",
            false
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Shows the same title, message and labels as whetherToDisconnectStrava: the
     * connection-timeout text with a reconnect button.
     */
    fun stravOne(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_msg_connection_timeout),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_reconnect),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Asks whether to upload past activities; the upload itself is done by onConfirm.
     */
    fun stravaTwo(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_msg_upload_past_activities_to_strava),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_upload),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Shows exactly the same strings as whetherToUploadToStrava, so the two dialogs look the same
     * to the user.
     */
    fun stravaThree(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_msg_not_connected_strava_unable_upload),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_disconnect),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The reset runs only through onConfirm; the title and message come from the reset resources.
     */
    fun whetherToResetTheLayout(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_are_you_sure_reset),
            context.getString(R.string.dialog_msg_defaults_restored),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_reset),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses the not-connected message with a disconnect button, the same strings as stravaThree.
     */
    fun whetherToUploadToStrava(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_msg_not_connected_strava_unable_upload),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_disconnect),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }


    /**
     * Despite its name, it shows the connection-timeout message with a reconnect button, the same
     * strings as stravOne.
     */
    fun whetherToDisconnectStrava(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_msg_connection_timeout),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_reconnect),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Asks whether to switch the auto-upload status; the switch itself is left to onConfirm.
     */
    fun whetherToDisconnectStravaTwo(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_msg_switch_auto_upload_status),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_switch),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Opens the picker at the device's current local time: Calendar.getInstance uses the default
     * time zone, and HOUR_OF_DAY gives 0–23, which fits the 24-hour flag true. At 21:07, for
     * example, the picker opens at hour 21, minute 7.
     */
    fun showTimePickerDialog(activity: Activity, onTimeSelected: (hour: Int, minute: Int) -> Unit) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // The listener ignores the TimePicker view and passes the selected hour and minute on
        // unchanged; show() is called on the new dialog at once, and no reference to it is kept.
        TimePickerDialog(
            activity,
            { _, selectedHour, selectedMinute ->
                onTimeSelected(selectedHour, selectedMinute)
            }, hour, minute, true
        ).show()


    }


    /**
     * The message and the confirm label come from R.string.gggg_95 and R.string.gggg_97, with the
     * usual cancel label and code "2".
     */
    fun shouldTheActivityContinueWithUploading(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.gggg_95),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.gggg_97),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses dialog_connection_failed and dialog_ensure_device_range rather than the
     * dialog_title_/dialog_msg_ resources that glassesConnectTimeout uses, and adds a reconnect
     * button.
     */
    fun connectionFailed(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_connection_failed),
            context.getString(R.string.dialog_ensure_device_range),
            context.getString(R.string.dialog_btn_cancel),
            context.getString(R.string.dialog_btn_reconnect),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Shows the same dialog_confirm_disconnect message as bluetoothDisconnect, but leaves the
     * disconnect to onConfirm instead of calling BleManage, and it has no guard for a finishing
     * Activity.
     */
    fun whetherToDisconnectDevice(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_confirm_disconnect),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_disconnect),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Like the other prompts in this group, it takes its title from
     * R.string.permission_management_6 and uses the dialog_cancel label.
     */
    fun deleteLayoutConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_delete_page_config),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_delete),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Confirms discarding edits; nothing is discarded unless onConfirm does it.
     */
    fun whetherToConfirmAbandonModify(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_confirm_abandon),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_confirm),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Shares its title and buttons with whetherToConfirmAbandonModify and differs only in the
     * dialog_confirm_save message.
     */
    fun whetherToConfirmSave(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_confirm_save),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_confirm),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The delete button label is dialog_delete; the record is removed only by the caller's
     * onConfirm.
     */
    fun deleteTrainingPlanConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_delete_record),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_delete),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The confirm button is labelled dialog_save while the message is dialog_apply_changes.
     */
    fun switchTrainingPlanConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_apply_changes),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_save),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses the active-training prompt with the dialog_yes label; the activation is left to
     * onConfirm.
     */
    fun onTheSwitchTrainingPlanConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.permission_management_6),
            context.getString(R.string.dialog_active_training_prompt),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_yes),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * Uses the tips title with a delete button for the route confirmation; the deletion belongs in
     * onConfirm.
     */
    fun deleteMapPackageConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_delete_route_confirm),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_delete),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The upload is stopped only by onConfirm; this method just asks.
     */
    fun terminateUploadMapPackageConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.dialog_terminate_upload_map),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_ok),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The title and message come from R.string.splash_133 and R.string.splash_134; the logout
     * itself is left to onConfirm.
     */
    fun logoutConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.splash_133),
            context.getString(R.string.splash_134),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_confirm),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The message comes from R.string.splash_137; stopping the download is left to the callback.
     */
    fun cancelDownloadMapPackageConfirmation(context: Context, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            context.getString(R.string.splash_137),
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_ok),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }

    /**
     * The message is the caller's code string shown as given, not a resource lookup, so any
     * formatting must be done before the call.
     */
    fun getLoginCodeConfirmation(context: Context, code: String, onConfirm: (() -> Unit)? = null) {
        GeneralDialogUtils.ShowDialogStyleOne(
            context,
            context.getString(R.string.dialog_title_tips),
            code,
            context.getString(R.string.dialog_cancel),
            context.getString(R.string.dialog_ok),
            "2"
        ) {
            onConfirm?.invoke()
        }
    }
}
