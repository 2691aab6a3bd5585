/*
 * Holds the base URL and builds ApiService instances through ApiFactory, one builder taking a
 * Context and the other using the form-data variant. Each call builds a new instance and
 * overwrites headApi rather than reusing a stored one.
 */
package com.example.hammerhead.http

import android.content.Context

object NetworkService {
    private lateinit var headApi: ApiService
    private const val BASE_URL: String = "https://cdn-app.api.example"
    fun getHeadApi(context: Context): ApiService {
        headApi = ApiFactory.createHeadService(
            BASE_URL,
            ApiService::class.java,
            context
        )
        return headApi
    }

    fun getHeadApi1(): ApiService {
        headApi = ApiFactory.createHeadFormsDataFormatService(
            BASE_URL,
            ApiService::class.java
        )
        return headApi
    }
}
