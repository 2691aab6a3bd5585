/*
 * Decodes a FIT file's session summary off the main thread and, when its mileage is at least 1000,
 * hands an upload step to a dialog callback; that step sends the file and the summary as a
 * multipart request. Data flows from extractSessionMessageDataFromFitFile into a RecordData, then
 * into uploadFitFile. uploadFitFile turns every field into a text part and passes them to
 * NetWorkModel.request. A response code of 200 renames the local file after the returned id and
 * records the new path in the shared bundle. All coroutines run in the object's single scope, and
 * getCurrentSportMode reads the chosen sport from saved preferences.
 */
package com.example.hammerhead.manager

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.example.hammerhead.R
import com.example.hammerhead.bean.ble_data.BleData
import com.example.hammerhead.http.NetWorkModel
import com.example.hammerhead.http.NetworkService
import com.example.hammerhead.util.DialogManager
import com.example.hammerhead.util.SharedPreUtil
import com.example.hammerhead.util.ToastUtil
import com.example.hammerhead.util.UnitConverter
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 补全FIT文件管理类
 */
object SupplementFitFileManagement {
    /**
     * Log tag shared by every log line in this object, so a single filter shows the whole decode,
     * upload and rename sequence.
     */
    private const val TAG = "SupplementFitFile"
    
    // 创建协程作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    /**
     * Created on first use and shared for the lifetime of the object; each successful rename
     * overwrites its "record" entry, so it holds only the latest renamed path.
     */
    private val supplementFitFileBundle: Bundle by lazy {
        Bundle()
    }

    /**
     * 异步解析FIT文件中的Session数据
     *
     * @param activity 调用此方法的Activity
     * @param inputPath 输入的FIT文件路径
     */
    fun extractSessionMessageDataFromFitFile(activity: Activity, inputPath: String) {
        // Decoding runs on the IO dispatcher, with logging switched back to Main. The scope uses a
        // SupervisorJob, so a failure in one launched job does not cancel later uploads; any
        // exception here is caught below anyway.
        scope.launch(Dispatchers.IO) {
            try {
                Log.d(TAG, "开始解析FIT文件:$inputPath")
                
                // 在IO线程中解析FIT文件
                val sessionData = CyclingDocumentsManager.decodeFitFileAndGetSessionData(inputPath)
                
                // The decoder's result is read as a triple: first is the summary, second the start
                // time and third the end time. A null triple and a null summary each stop the flow
                // with an error log.
                if (sessionData != null) {
                    val summaryData = sessionData.first
                    if (summaryData != null) {
                        // Summary values are copied field by field; RecordData properties not
                        // passed here, such as startLocation, endLocation and totalSteps, keep
                        // their defaults and are still sent later.
                        val recordData = CyclingDocumentsManager.RecordData(
                            mileage = summaryData.mileage,
                            maxHeartRate = summaryData.maxHeartRate,
                            avgHeartRate = summaryData.avgHeartRate,
                            calorie = summaryData.calorie,
                            activityTime = summaryData.activityTime,
                            totalTime = summaryData.totalTime,
                            maxPower = summaryData.maxPower,
                            avgPower = summaryData.avgPower,
                            maxCadence = summaryData.maxCadence,
                            avgCadence = summaryData.avgCadence,
                            maxSpeed = summaryData.maxSpeed, // km/h
                            avgSpeed = summaryData.avgSpeed, // km/h
                            maxAltitude = summaryData.maxAltitude,
                            minAltitude = summaryData.minAltitude,
                            avgAltitude = summaryData.avgAltitude,
                            startTime = sessionData.second,
                            endTime = sessionData.third,
                            totalClimb = summaryData.totalClimb,
                            totalDecline = summaryData.totalDecline
                        )

                        // 在主线程中更新UI并处理解析结果
                        withContext(Dispatchers.Main) {
                            // Runs on Main because the dialog below needs the UI thread.
                            Log.d(TAG, "开始上传FIT文件:${recordData.mileage}")
                            // Mileage below 1000 (for example 999) logs success but shows no
                            // dialog and uploads nothing; 1000 or more leads to the dialog.
                            if(recordData.mileage >= 1000){
                                // uploadFitFile is reached only when DialogManager invokes this
                                // lambda, so a dialog that never calls it means no upload.
                                DialogManager.shouldTheActivityContinueWithUploading(activity) {
                                    uploadFitFile(activity,File(inputPath),recordData)
                                }
                            }
                            Log.d(TAG, "Session数据解析成功: $summaryData")
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Log.e(TAG, "Session数据为空")
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Log.e(TAG, "无法解析FIT文件中的Session数据")
                    }
                }
            } catch (e: Exception) {
                // Any exception from decoding or building RecordData ends here and is only logged;
                // nothing is shown to the user.
                withContext(Dispatchers.Main) {
                    Log.e(TAG, "解析Session数据时出错: ${e.message}", e)
                }
            }
        }
    }

    /**
     * 上传FIT文件（使用RecordData封装请求数据）
     */
    private fun uploadFitFile(
        activity: Activity,
        fitFile: File,
        recordData: CyclingDocumentsManager.RecordData
    ) {
        // 创建文件部分
        val filePart = MultipartBody.Part.createFormData(
            "file",
            fitFile.name,
            fitFile.asRequestBody("application/octet-stream".toMediaType())
        )

        // 最大速度在100到999之间时按99处理
        if (recordData.maxSpeed.toDouble() in 100.0..999.0) {
            // maxSpeed is in km/h here, as the session decoder gives it. Values from 100 to
            // 999 inclusive are sent as 99, so 150 becomes 99. Values above 999 pass through
            // unchanged.
            recordData.maxSpeed = 99f
        }

        
        // 根据当前语言设置判断语言代码
        val currentLanguage = Locale.getDefault().language
        // Only zh, en and ja pass through; any other language, such as "fr" or "de", is sent as
        // "en".
        val language = when (currentLanguage) {
            "zh" -> "zh"  // 中文
            "en" -> "en"  // 英文
            "ja" -> "ja"  // 日文
            else -> "en"  // 默认英文
        }
        
        // 创建RequestBody对象
        val tokenRequestBody = SharedPreUtil.getString(
            "HammerheadToken",
            ""
        )!!.toRequestBody("text/plain".toMediaType())

        // A non-null SN from the connected device wins, even if it is empty, and the saved "sn"
        // preference is used only when that value is null. An empty or null result makes
        // snRequestBody null and blocks the upload below.
        var sn = if (BleData.spectaclesData.sn.value != null) {
            // 当存在设备数据时使用设备SN
            BleData.spectaclesData.sn.value
        } else {
            // 当不存在设备数据时使用本地保存的SN
            SharedPreUtil.getString("sn", "")
        }

        // 当SN为空时显示提示并阻止上传
        val snRequestBody = sn?.takeIf { it.isNotEmpty() }?.toRequestBody("text/plain".toMediaType())
        // 该请求体未被使用
        "1".toRequestBody("text/plain".toMediaType())
        // The data source field is always sent as "2" from this path.
        val dataSourceRequestBody = "2".toRequestBody("text/plain".toMediaType())
        // From here on, numeric fields use Kotlin's default toString, so they are sent unrounded,
        // such as "12.5" for a Float or "3600" for an Int.
        val mileageRequestBody = recordData.mileage.toString().toRequestBody("text/plain".toMediaType())
        val maxHeartrateRequestBody = recordData.maxHeartRate.toString().toRequestBody("text/plain".toMediaType())
        // Only maxSpeed is rounded to two decimals (8.333 becomes "8.33"). String.format uses the
        // US locale, so the decimal separator is always a dot. The other speeds
        // use Float.toString.
        val maxSpeedRequestBody = String.format(Locale.US, "%.2f", recordData.maxSpeed).toRequestBody("text/plain".toMediaType())
        val calorieRequestBody = recordData.calorie.toString().toRequestBody("text/plain".toMediaType())
        val activityTimeRequestBody = recordData.activityTime.toString().toRequestBody("text/plain".toMediaType())
        val totalTimeRequestBody = recordData.totalTime.toString().toRequestBody("text/plain".toMediaType())
        val maxPowerRequestBody = recordData.maxPower.toString().toRequestBody("text/plain".toMediaType())
        val maxCadenceRequestBody = recordData.maxCadence.toString().toRequestBody("text/plain".toMediaType())
        val avgHeartrateRequestBody = recordData.avgHeartRate.toString().toRequestBody("text/plain".toMediaType())
        val avgSpeedRequestBody = recordData.avgSpeed.toString().toRequestBody("text/plain".toMediaType())
        val avgPowerRequestBody = recordData.avgPower.toString().toRequestBody("text/plain".toMediaType())
        val avgCadenceRequestBody = recordData.avgCadence.toString().toRequestBody("text/plain".toMediaType())
        val maxAltitudeRequestBody = recordData.maxAltitude.toString().toRequestBody("text/plain".toMediaType())
        val minAltitudeRequestBody = recordData.minAltitude.toString().toRequestBody("text/plain".toMediaType())
        val avgAltitudeRequestBody = recordData.avgAltitude.toString().toRequestBody("text/plain".toMediaType())
        val startTimeRequestBody = recordData.startTime.toString().toRequestBody("text/plain".toMediaType())
        val endTimeRequestBody = recordData.endTime.toString().toRequestBody("text/plain".toMediaType())
        val startLocationRequestBody = recordData.startLocation.toRequestBody("text/plain".toMediaType())
        val endLocationRequestBody = recordData.endLocation.toRequestBody("text/plain".toMediaType())
        val totalDeclineRequestBody = recordData.totalDecline.toString().toRequestBody("text/plain".toMediaType())
        val totalClimbRequestBody = recordData.totalClimb.toString().toRequestBody("text/plain".toMediaType())
        // Unit code is "1" when UnitConverter reports metric and "2" otherwise.
        val unitRequestBody = if (UnitConverter.isMetricUnit()) {
            "1".toRequestBody("text/plain".toMediaType())
        }else{
            "2".toRequestBody("text/plain".toMediaType())
        }
        // Mapping runs once per character, so this empty string yields an empty list and no
        // ai_ids[] parts are added.
        val aiIds = ""
        val aiIdsParts = aiIds.map { char ->
            MultipartBody.Part.createFormData("ai_ids[]", char.toString())
        }
        val totalSteps = recordData.totalSteps.toString().toRequestBody("text/plain".toMediaType())
        val languageRequestBody = language.toRequestBody("text/plain".toMediaType())
        // Read at upload time, so the sport sent is whatever is checked now, not when the ride was
        // recorded.
        val exerciseType = getCurrentSportMode()
        
        // 确保SN不为null
        if (snRequestBody == null) {
            // Every part has already been built, but returning here means no coroutine is launched
            // and no request is sent.
            ToastUtil.ShouToast("设备 SN 为空，无法上传", R.drawable.rounded_background_red)
            return
        }
        
        // 发起网络请求
        scope.launch {
            // Launched on the Main dispatcher of the shared scope; the request and both result
            // callbacks are handled by NetWorkModel.request.
            kotlin.run {
                // The request is issued once the caller's upload dialog has been confirmed.
                run {
                    // request receives the activity and then three lambdas: one that performs the
                    // API call, one that gets an exception and shows its localized message as a
                    // red toast, and one that gets the response bean.
                    NetWorkModel()
                        .request(
                            activity,
                            {
                                // Arguments are positional, so their order must match
                                // nonAPPActivityEnd's parameter list exactly. Swapping two text
                                // parts of the same type would still compile but send values under
                                // the wrong fields.
                                NetworkService.getHeadApi1().nonAPPActivityEnd(
                                    tokenRequestBody,
                                    snRequestBody,
                                    dataSourceRequestBody,
                                    mileageRequestBody,
                                    maxHeartrateRequestBody,
                                    maxSpeedRequestBody,
                                    calorieRequestBody,
                                    activityTimeRequestBody,
                                    totalTimeRequestBody,
                                    maxPowerRequestBody,
                                    maxCadenceRequestBody,
                                    avgHeartrateRequestBody,
                                    avgSpeedRequestBody,
                                    avgPowerRequestBody,
                                    avgCadenceRequestBody,
                                    maxAltitudeRequestBody,
                                    minAltitudeRequestBody,
                                    avgAltitudeRequestBody,
                                    startTimeRequestBody,
                                    endTimeRequestBody,
                                    startLocationRequestBody,
                                    endLocationRequestBody,
                                    totalDeclineRequestBody,
                                    totalClimbRequestBody,
                                    filePart,
                                    unitRequestBody,
                                    exerciseType.toString()
                                        .toRequestBody("text/plain".toMediaType()),
                                    aiIdsParts,
                                    languageRequestBody,
                                    totalSteps
                                )
                            },
                            { exception ->
                                ToastUtil.ShouToast(
                                    exception.localizedMessage,
                                    R.drawable.rounded_background_red
                                )
                            },
                            { bean ->
                                // 检查服务器返回的 code 是否为 200
                                if (bean.code == 200) {
                                    // 获取 data 中的 id 并更新文件名
                                    scope.launch(Dispatchers.IO) {
                                        // With an id of 42 the file becomes "42.fit" in the same
                                        // directory as the original.
                                        val newFileName = "${bean.data.id}.fit"
                                        val newFile = File(fitFile.parentFile, newFileName)
                                        // renameTo returns false rather than throwing on failure;
                                        // in that case the file keeps its old name and the bundle
                                        // is left unchanged.
                                        val renameSuccess = fitFile.renameTo(newFile)
                                        
                                        // The result is handled on Main, so writes to the shared
                                        // bundle all happen on one thread.
                                        withContext(Dispatchers.Main) {
                                            if (renameSuccess) {
                                                Log.d(TAG, "文件重命名成功: $newFileName+$newFile")
                                                // Stores the new path under "record", replacing any
                                                // earlier value.
                                                supplementFitFileBundle.putString("record", newFile.toString())
                                            } else {
                                                Log.e(TAG, "文件重命名失败")
                                            }
                                        }
                                    }
                                } else if (bean.code == 8006 || bean.code == 8002) {
                                    // 被踢
                                    DialogManager.kickedOut(activity) {
                                        // Codes 8006 and 8002 show the kicked-out dialog. The
                                        // token is removed from its callback.
                                        SharedPreUtil.removeKey("HammerheadToken")
                                    }
                                }
                            },
                        )
                }
            }
        }
    }

    /**
     * Preferences are checked in a fixed order: cycling, then hiking, then running. If both hiking
     * and running are checked the result is 3; if none is checked it falls back to 1. Note that
     * running maps to 2 and hiking to 3.
     */
    fun getCurrentSportMode(): Int {
        val cyclingChecked = SharedPreUtil.getBoolean("cycling_checked",false)
        val hikingChecked = SharedPreUtil.getBoolean("hiking_checked",false)
        val runningChecked = SharedPreUtil.getBoolean("running_checked",false)
        
        return when {
            cyclingChecked -> 1  // 骑行
            hikingChecked -> 3  // 徒步
            runningChecked -> 2  // 跑步
            else -> 1 // 默认骑行
        }
    }
}
