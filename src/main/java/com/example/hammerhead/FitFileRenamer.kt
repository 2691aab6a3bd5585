/*
 * Renames an uploaded FIT file in its own directory to the returned activity id plus ".fit", then
 * logs the outcome on the main dispatcher.
 */
package com.example.hammerhead

import android.util.Log

import com.example.hammerhead.base.BaseBean
import com.example.hammerhead.bean.NonAppActivityEndBean

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notifyUploadComplete(response: BaseBean<NonAppActivityEndBean>, fitFile: File) {
    // 获取新文件名
    val newFileName = "${response.data.id}.fit"
    // For example, id 42 turns track.fit into 42.fit in the same folder.
    val newFile = File(fitFile.parentFile, newFileName)
    // 重命名文件
    val renameSuccess = fitFile.renameTo(newFile)
    // Only the logging moves to the main dispatcher; the rename above runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        if (renameSuccess) {
            Log.d("FitFileManager", "文件重命名成功: $newFileName" + "+" + newFile)
        } else {
            Log.e("FitFileManager", "文件重命名失败")
        }
    }
}
