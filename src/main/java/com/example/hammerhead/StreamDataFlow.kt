package com.example.hammerhead

import io.hammerhead.karooext.KarooSystemService
import io.hammerhead.karooext.models.StreamState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The Karoo's stream of one data type as a flow: a consumer is registered while the flow is
 * collected and removed when the collection ends.
 */
fun KarooSystemService.streamDataFlow(dataTypeId: String): Flow<StreamState> = callbackFlow {
    val consumerId = addStreamConsumer(dataTypeId) { trySend(it) }
    awaitClose { removeConsumer(consumerId) }
}

@JvmName("streamDataFlowOf")
fun streamDataFlow(karooSystem: KarooSystemService, dataTypeId: String): Flow<StreamState> =
    karooSystem.streamDataFlow(dataTypeId)
