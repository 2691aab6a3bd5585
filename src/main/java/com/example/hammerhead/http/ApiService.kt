/*
 * Declares the Retrofit endpoints as suspend functions, so each call runs inside a coroutine and
 * yields the converted body. All but privacyAgreement return BaseBean wrappers; that one returns
 * the raw Response so the HTML page and its status can be read directly. Every path begins with a
 * slash, so Retrofit resolves it against the host of the base URL and drops any path in that URL.
 * Simple endpoints pass values as query parameters, even on POST, while the two upload endpoints
 * send multipart form parts.
 */
package com.example.hammerhead.http

import com.example.hammerhead.base.BaseBean
import com.example.hammerhead.bean.GetTheLoginCodeBean
import com.example.hammerhead.bean.HammerheadTokenBean
import com.example.hammerhead.bean.NonAppActivityEndBean
import com.alvator.cyclingai.bean.CheckForFirmwareUpdatesBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    /**
     * Query parameters on a POST go into the URL, leaving the request body empty.
     */
    @POST("/v1/device/connect.json")
    suspend fun deviceConnection(
        @Query("model") model: String,
        @Query("sub_model") subModel: String,
        @Query("firmware_version") firmwareVersion: String,

        ): BaseBean<Any?>

    @POST("/v0/ota/update.json")
    suspend fun checkForFirmwareUpdates(
        @Query("model") model: String,
        @Query("version") version: String
    ): BaseBean<CheckForFirmwareUpdatesBean>

    /**
     * Because the return type is not Response, Retrofit throws HttpException for a non-2xx status
     * instead of returning a BaseBean.
     */
    @GET("/v2/user/login/code/get.json")
    suspend fun getTheLoginCode(): BaseBean<GetTheLoginCodeBean>

    /**
     * The Int code is converted with toString into the query string.
     */
    @GET("/v2/user/login/code.json")
    suspend fun codeLogin(
        @Query("code") code: Int
    ): BaseBean<HammerheadTokenBean>

    /**
     * Null values for the nullable sn and file parts are left out of the request, and each element
     * of ai_ids becomes its own part.
     */
    @Multipart
    @POST("/v2/activity/other/end.json")
    suspend fun nonAPPActivityEnd(
        @Part("token") token: RequestBody,
        @Part("sn") sn: RequestBody?,
        @Part("data_source") data_source: RequestBody,
        @Part("mileage") mileage: RequestBody,
        @Part("max_heartrate") max_heartrate: RequestBody,
        @Part("max_speed") max_speed: RequestBody,
        @Part("calorie") calorie: RequestBody,
        @Part("activity_time") activity_time: RequestBody,
        @Part("total_time") total_time: RequestBody,
        @Part("max_power") max_power: RequestBody,
        @Part("max_cadence") max_cadence: RequestBody,
        @Part("avg_heartrate") avg_heartrate: RequestBody,
        @Part("avg_speed") avg_speed: RequestBody,
        @Part("avg_power") avg_power: RequestBody,
        @Part("avg_cadence") avg_cadence: RequestBody,
        @Part("max_altitude") max_altitude: RequestBody,
        @Part("min_altitude") min_altitude: RequestBody,
        @Part("avg_altitude") avg_altitude: RequestBody,
        @Part("start_time") start_time: RequestBody,
        @Part("end_time") end_time: RequestBody,
        @Part("start_location") start_location: RequestBody,
        @Part("end_location") end_location: RequestBody,
        @Part("total_decline") total_decline: RequestBody,
        @Part("total_climb") total_climb: RequestBody,
        @Part file: MultipartBody.Part?,
        @Part("unit") unit: RequestBody,
        @Part("activity_type") activity_type: RequestBody,
        @Part ai_ids: List<MultipartBody.Part>,
        @Part("language") language: RequestBody,
        @Part("step") step: RequestBody,
    ): BaseBean<NonAppActivityEndBean>

    @Multipart
    @POST("/v1/statistics/garmin/upload/log.json")
    suspend fun uploadJingMingOperationLog(
        @Part("uid") uid: RequestBody,
        @Part file: MultipartBody.Part?
    ): BaseBean<Any?>

    /**
     * The body is not converted, so the caller reads the HTML stream and must close it.
     */
    @GET("/v1/common/privacy_policy.html")
    suspend fun privacyAgreement(
        @Query("language") language: String // 语言
    ): Response<ResponseBody>

}
