package com.example.hammerhead.util

import android.content.Context
import java.io.File

object FileUtils {
    /**
     * The FIT file of the ride being recorded, one path for every ride. An uploaded ride's file is
     * renamed to `<id>.fit` in the same folder, so a file here under this name was never uploaded.
     */
    fun getFitFile(context: Context): File {
        val dir = File(context.filesDir, "fit")
        dir.mkdirs()
        return File(dir, "ride.fit")
    }
}
