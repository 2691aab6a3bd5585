package com.example.hammerhead.http

import android.content.Context
import com.example.hammerhead.util.SharedPreUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /** Setting that points the app at another server; unset, the caller's base URL is used. */
    const val PREF_SERVER_BASE_URL = "server_base_url"

    fun <T> createHeadService(baseUrl: String, service: Class<T>, context: Context): T =
        create(baseUrl, service)

    /** For the multipart (form-data) endpoints. */
    fun <T> createHeadFormsDataFormatService(baseUrl: String, service: Class<T>): T =
        create(baseUrl, service)

    private fun <T> create(baseUrl: String, service: Class<T>): T {
        val url = SharedPreUtil.getString(PREF_SERVER_BASE_URL, "").ifEmpty { baseUrl }
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
