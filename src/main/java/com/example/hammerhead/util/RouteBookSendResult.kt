/*
 * Defines every outcome of sending a route book: Success carries the uploaded points and encoded
 * size, UnexpectedFailure an optional throwable, and each other case is a stateless singleton
 * naming the step that failed.
 */
package com.example.hammerhead.util

import com.mapbox.geojson.Point

sealed class RouteBookSendResult {
    data class Success(
        val uploadedPoints: List<Point>,
        val encodedSize: Int
    ) : RouteBookSendResult()

    object InvalidPoints : RouteBookSendResult()

    object PayloadTooLarge : RouteBookSendResult()

    object DeviceUnavailable : RouteBookSendResult()

    object ClearRouteBookFailed : RouteBookSendResult()

    object StartAckFailed : RouteBookSendResult()

    object DataAckRetryLimitReached : RouteBookSendResult()

    object DataAckTimeout : RouteBookSendResult()

    object FinalResultFailed : RouteBookSendResult()

    data class UnexpectedFailure(
        val throwable: Throwable? = null
    ) : RouteBookSendResult()
}
