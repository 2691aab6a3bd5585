/*
 * Listens for system notifications from packages whose per-package preference flag is set, and
 * forwards the app label and body text over Bluetooth to a connected spectacles device. Posting
 * and removal both re-check listener access, read the same "notification_allowed_<package>" flag,
 * rebuild the shared companion list and send a "NOTIFICATION_UPDATE" broadcast. Only posting sends
 * to the glasses and adds the app name and title to the broadcast. The list is emptied on
 * disconnect, on lost access and on any error during a rebuild, so readers may find it empty.
 */
package com.example.hammerhead.service

import android.app.Notification
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.example.hammerhead.util.SharedPreUtil
import com.pb.device.command.SpectaclesCommand
import com.pb.device.device.SpectaclesDevice
import com.pb.device.manage.BleManage

class NotificationService : NotificationListenerService() {
    
    companion object {
        private const val TAG = "NotificationService"
        /**
         * Shared through the companion and rebuilt wholesale by updateAllowedNotifications, not
         * appended per event, so its size is the count of active allowed notifications at the last
         * rebuild.
         */
        var notifications: MutableList<StatusBarNotification> = mutableListOf()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        
        // 检查是否有通知监听器权限
        if (!isNotificationListenerEnabled()) {
            Log.w(TAG, "通知监听器权限未授予，无法处理通知")
            return
        }
        
        sbn?.let { notification ->
            val packageName = notification.packageName
            // The default of false means a package that was never opted in is ignored entirely.
            val isAllowed = SharedPreUtil.getBoolean("notification_allowed_$packageName", false)
            if (isAllowed) {
                // 获取应用名称
                val appName = getAppName(packageName)
                // 获取通知标题和内容
                val title = getNotificationTitle(notification)
                // The title is used only in the broadcast; the glasses receive the app name and
                // the content, even when the content is an empty string.
                val content = getNotificationContent(notification)
                
                // 通过蓝牙发送通知到眼镜
                sendNotificationToGlasses(appName, content)
                
                // 更新通知列表
                updateAllowedNotifications()
                
                // 发送通知更新广播
                val intent = Intent("NOTIFICATION_UPDATE").apply {
                    // Setting the package limits delivery of the broadcast to receivers inside
                    // this app.
                    setPackage(this@NotificationService.packageName)
                    // The size is read after the rebuild above, so it already reflects the current
                    // set of active allowed notifications.
                    putExtra("notification_count", notifications.size)
                    putExtra("app_name", appName)
                    putExtra("title", title)
                }
                sendBroadcast(intent)
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
        
        // 检查是否有通知监听器权限
        if (!isNotificationListenerEnabled()) {
            Log.w(TAG, "通知监听器权限未授予，无法处理通知移除")
            return
        }
        
        sbn?.let { notification ->
            val packageName = notification.packageName
            val isAllowed = SharedPreUtil.getBoolean("notification_allowed_$packageName", false)
            if (isAllowed) {
                // 更新通知列表
                updateAllowedNotifications()
                
                // 发送通知更新广播
                val intent = Intent("NOTIFICATION_UPDATE").apply {
                    setPackage(this@NotificationService.packageName)
                    // This count also comes from the rebuild just done, not from removing this one
                    // entry.
                    putExtra("notification_count", notifications.size)
                }
                sendBroadcast(intent)
            }
        }
    }
    
    private fun updateAllowedNotifications() {
        try {
            // 检查权限
            if (!isNotificationListenerEnabled()) {
                Log.w(TAG, "通知监听器权限未授予，清空通知列表")
                notifications.clear()
                return
            }
            
            // The list is cleared before refilling, so a package whose flag was turned off drops
            // out on the next rebuild.
            notifications.clear()
            val activeNotifications = activeNotifications
            // When activeNotifications returns null, nothing is added and the list stays empty.
            activeNotifications?.forEach { notification ->
                val packageName = notification.packageName
                val isAllowed = SharedPreUtil.getBoolean("notification_allowed_$packageName", false)
                if (isAllowed) {
                    notifications.add(notification)
                }
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "访问activeNotifications失败，权限不足: ${e.message}")
            // On failure the list is emptied rather than left holding stale entries.
            notifications.clear()
        } catch (e: Exception) {
            Log.e(TAG, "更新通知列表失败: ${e.message}")
            notifications.clear()
        }
    }
    
    private fun sendNotificationToGlasses(appName: String, message: String) {
        try {
            // 发送数据到眼镜
            val bytes = SpectaclesCommand.sendNotificationData(appName, message)
            val baseDevice = BleManage.getInstance().getBaseDevice(SpectaclesDevice::class.java)
            // When no SpectaclesDevice is registered, the safe call sends nothing, yet the log
            // lines below still run.
            baseDevice?.sendData(bytes)
            
            Log.d(TAG, "通知数据已生成，准备发送给眼镜: $appName - $message")
            Log.d(TAG, "数据包大小: ${bytes.size} 字节")
            
        } catch (e: Exception) {
            Log.e(TAG, "生成通知数据包失败: ${e.message}")
        }
    }
    
    /**
     * 获取应用名称
     */
    private fun getAppName(packageName: String): String {
        return try {
            val packageManager = packageManager
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            // Falls back to the raw package name, for example when the package cannot be found.
            packageName
        }
    }
    
    /**
     * 获取通知标题
     */
    private fun getNotificationTitle(sbn: StatusBarNotification): String {
        return try {
            val notification = sbn.notification
            val extras = notification.extras
            val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
            val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            
            // Worked example: title null and text "Hi" gives "Hi"; when both are null or empty,
            // the fixed default string is returned.
            if (!title.isNullOrEmpty()) title else if (!text.isNullOrEmpty()) text else "新通知"
        } catch (e: Exception) {
            Log.e(TAG, "获取通知标题失败: ${e.message}")
            "新通知"
        }
    }
    
    /**
     * 获取通知内容
     */
    private fun getNotificationContent(sbn: StatusBarNotification): String {
        return try {
            val notification = sbn.notification
            val extras = notification.extras
            val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            val bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString()
            
            // The expanded big text is preferred over the short text; when both are missing the
            // result is "", which is still sent.
            if (!bigText.isNullOrEmpty()) bigText else if (!text.isNullOrEmpty()) text else ""
        } catch (e: Exception) {
            Log.e(TAG, "获取通知内容失败: ${e.message}")
            ""
        }
    }
    
    /**
     * 检查是否有通知监听器权限
     */
    private fun isNotificationListenerEnabled(): Boolean {
        return try {
            val enabledListeners = NotificationManagerCompat.getEnabledListenerPackages(this)
            // Access is judged by whether this app's package name appears among packages with
            // enabled listener access.
            enabledListeners.contains(packageName)
        } catch (e: Exception) {
            Log.e(TAG, "检查通知监听器权限失败: ${e.message}")
            false
        }
    }
    
    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.d(TAG, "通知监听器已连接")
        // Fills the list as soon as the listener connects, so it reflects notifications that were
        // already showing.
        updateAllowedNotifications()
    }
    
    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Log.d(TAG, "通知监听器已断开连接")
        notifications.clear()
    }
}
