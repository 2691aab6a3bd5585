/*
 * Gathers stateless Android helpers for launching activities and other apps, reading screen and
 * device facts, picking or capturing photos, and formatting or parsing dates. Each function works
 * only from its arguments and system services, so calls need no set order. The single field is a
 * Gson instance built lazily on first use. Date helpers use SimpleDateFormat with the device's
 * default locale and time zone, so the same millisecond value can print differently on different
 * devices.
 */
package com.example.hammerhead.util

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.provider.MediaStore
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object Utils {

    fun startAPP(context: Context, appPackageName: String) {
        val packageManager = context.packageManager
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity; the function then returns without starting anything.
        val intent = packageManager.getLaunchIntentForPackage(appPackageName) ?: return
        context.startActivity(intent)
    }

    /**
     *
     * @param str String to be checked
     * @return true if the string is empty
     */
    private fun isEmpty(str: String?): Boolean {
        return TextUtils.isEmpty(str)
    }


    @Throws(IOException::class)
    fun getProcessName(pid: Int): String {
        // The kernel exposes the command line of process pid here, so the first line holds the
        // process name.
        val reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        try {
            // A file with no line makes readLine return null, and the !! then throws.
            var processName = reader.readLine()!!
            if (!isEmpty(processName)) {
                // cmdline is NUL-padded, so strip control characters as well as spaces
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } finally {
            // Runs on both the return and any exception, so the reader is closed either way.
            reader.close()
        }
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Width in pixels of the default display.
        val width = windowManager.defaultDisplay.width
        return width
    }



    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val height = windowManager.defaultDisplay.height
        return height
    }

    fun getStatusHeight(context: Context): Int {
        // Looks the status bar height up as a framework dimen resource and returns it in pixels.
        return context.resources.getDimensionPixelSize(
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        )
    }

    /**
     * Drops the leading character of numbers below ten, e.g. "05" -> "5"
     */
    fun formatNumToTen(num: String): String {
        var num = num
        // parseInt throws NumberFormatException for non-numeric text; for "07" the value 7 is
        // below ten, so the first char is cut and "7" is returned.
        if (Integer.parseInt(num) < 10) {
            num = num.substring(1)
        }
        return num
    }

    /**
     * Jump to the specified activity by class name
     */

    fun openActByClass(context: Context, actClass: String) {
        val intent = Intent(Intent.ACTION_MAIN)
        // setClassName with a Context resolves actClass inside the caller's own package.
        intent.setClassName(context, actClass)
        context.startActivity(intent)
    }

    /**
     * Jump to the specified activity by class name
     */
    fun openActByClass(context: Context, packages: String, activitys: String) {
        val intent = Intent(Intent.ACTION_VIEW)

        // NEW_TASK lets this start from a non-Activity context such as a service or application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The explicit component names both the target package and the activity, so no intent
        // resolution takes place.
        val cmp = ComponentName(packages, activitys)
        intent.component = cmp
        context.startActivity(intent)
    }

    /**
     *
     * @param context
     * @return true on and false off
     */
    fun checkWifiIsEnable(context: Context): Boolean {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiinfo = wifiManager.isWifiEnabled
        return wifiinfo
    }

    /**
     * Get resource id by variable name
     *
     * @param variableName variable name
     * @param c            The class where the variables are located
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getResId(variableName: String, c: Class<*>): Int {
        val idField = c.getDeclaredField(variableName)
        // Field.getInt ignores its object argument for a static field, which is how generated R id
        // fields are read.
        return idField.getInt(idField)
    }

    /**
     * Determine the current device is a mobile phone or a tablet
     */
    fun isPad(context: Context): Boolean {
        // Masking keeps only the screen size bits, so both LARGE and XLARGE layouts count as a
        // tablet.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun getToken(context: Context): String {
        return "SpConstant.ACCESS_TOKEN"
    }

    /**
     * Open the system album
     *
     * @param requestCode Jump back code
     */
    fun openSystemAlbum(context: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // The picked image comes back in onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode)
    }

    fun openSystemCamera(activity: Activity, result: Int, cameraPath: String) {
        val checkCallPhonePermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        )
        // With the permission already granted, the camera opens at once; otherwise only a
        // permission request is made and the caller must try again after it is answered.
        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            //If there is permission
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                activity,
                "com.hss.grow.grownote.fileprovider", File(cameraPath)
            )
            //add permission flags
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The camera app writes the full image to this URI instead of returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

            activity.startActivityForResult(intent, result)
        } else {
            //If there is no permission, the user is requested to open
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.CAMERA),
                223
            )
        }

    }



    /**
     * Built on first access and then reused.
     */
    private val mGson: Gson by lazy {
        Gson()
    }

    /**
     * Convert milliseconds to a time string in the given pattern
     */
    fun getDateToString(milSecond: Long, pattern: String): String {

        val date = Date(milSecond)

        // pattern must be a valid SimpleDateFormat pattern, or the constructor throws
        // IllegalArgumentException.
        val format = SimpleDateFormat(pattern)

        return format.format(date)
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss"
     */
    fun getTime(): String {

        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val timeString = format.format(System.currentTimeMillis())

        return timeString
    }

    fun getWeek(milSecond: Long): String {
        // Seven labels indexed Sunday first, matching Calendar's DAY_OF_WEEK numbering.
        val weekDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance()

        cal.time = Date(milSecond)

        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one gives indexes 0 to 6.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }

        return weekDays[w]
    }

    /**
     * Convert timestamp to date
     *
     * @param s 1583494800000
     * @return ：2020-03-06 23:00
     */
    fun stampToDate(s: Long): String {
        var res: String
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = Date(s)
        res = simpleDateFormat.format(date)
        return res
    }

    /**
     * Convert date to timestamp
     *
     * @param dateStr "yyyy-MM-dd HH:mm:ss"
     *
     * @throws ParseException
     */

    @Throws(ParseException::class)
    fun dateStr2timeStamp(dateStr: String): Long {
        val pattern = "yyyy-MM-dd HH:mm:ss"
        val simpleDateFormat = SimpleDateFormat(pattern)
        // Throws ParseException when dateStr does not start with text in the pattern above; the
        // result is epoch milliseconds in the default time zone.
        val date = simpleDateFormat.parse(dateStr)
        val timeStamp = date.time
        return timeStamp
    }


    fun getGrade(grade: Int): String {
        // Values 1 to 11 each map to their own label; any other value, including 0 or negatives,
        // falls through to the else label.
        return when (grade) {
            1 -> "一年级"
            2 -> "二年级"
            3 -> "三年级"
            4 -> "四年级"
            5 -> "五年级"
            6 -> "六年级"
            7 -> "初一"
            8 -> "初二"
            9 -> "初三"
            10 -> "高一"
            11 -> "高二"
            else -> "高三"
        }

    }

    fun getAppVersion(activity: Context): String {
        val packageName = activity.packageName
        val pm = activity.packageManager
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            val version = packageInfo.versionName
            // versionName is prefixed with "v", so a version name of 2.3 yields "v2.3".
            return "v$version"

        } catch (e: Exception) {
            // Any lookup failure returns this fixed string rather than throwing.
            return "v1.0"
        }

    }
}
