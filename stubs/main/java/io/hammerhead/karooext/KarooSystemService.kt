// Stand-in for the Karoo system service (io.hammerhead:karoo-ext is not served here): the Karoo's
// side of the connection, written from the app's callers. KarooHost plays the Karoo itself: a run
// or a test feeds it the ride state and stream values, and it hands them to the consumers that the
// connected services registered, and the route or destination it navigates.
package io.hammerhead.karooext

import android.content.Context
import io.hammerhead.karooext.models.DataPoint
import io.hammerhead.karooext.models.OnNavigationState
import io.hammerhead.karooext.models.RideState
import io.hammerhead.karooext.models.StreamState
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class KarooSystemService(val context: Context) {
    internal val rideStateConsumers = ConcurrentHashMap<String, (RideState) -> Unit>()
    internal val streamConsumers = ConcurrentHashMap<String, Pair<String, (StreamState) -> Unit>>()
    internal val navigationConsumers = ConcurrentHashMap<String, (OnNavigationState) -> Unit>()

    val connected: Boolean get() = this in KarooHost.services

    /** Connects to the Karoo; [onConnection] gets true once connected. */
    fun connect(onConnection: (Boolean) -> Unit) {
        if (!connected) KarooHost.services.add(this)
        onConnection(true)
    }

    fun disconnect() {
        KarooHost.services.remove(this)
        rideStateConsumers.clear()
        streamConsumers.clear()
        navigationConsumers.clear()
    }

    /** [consumer] gets the current ride state at once, then each change. Returns the consumer's id. */
    fun addRideStateConsumer(consumer: (RideState) -> Unit): String {
        val id = UUID.randomUUID().toString()
        rideStateConsumers[id] = consumer
        consumer(KarooHost.rideState)
        return id
    }

    /** [consumer] gets the stream's latest value, if any, then each new one. Returns the consumer's id. */
    fun addStreamConsumer(dataTypeId: String, consumer: (StreamState) -> Unit): String {
        val id = UUID.randomUUID().toString()
        streamConsumers[id] = dataTypeId to consumer
        KarooHost.latest[dataTypeId]?.let(consumer)
        return id
    }

    /** [consumer] gets what the Karoo navigates, if anything, then each new navigation. Returns the consumer's id. */
    fun addNavigationStateConsumer(consumer: (OnNavigationState) -> Unit): String {
        val id = UUID.randomUUID().toString()
        navigationConsumers[id] = consumer
        KarooHost.navigationState?.let(consumer)
        return id
    }

    fun removeConsumer(consumerId: String) {
        rideStateConsumers.remove(consumerId)
        streamConsumers.remove(consumerId)
        navigationConsumers.remove(consumerId)
    }
}

/** The Karoo itself: what a run or a test feeds. */
object KarooHost {
    internal val services = CopyOnWriteArrayList<KarooSystemService>()
    internal val latest = ConcurrentHashMap<String, StreamState>()

    @Volatile
    var rideState: RideState = RideState.IDLE
        private set

    fun setRideState(state: RideState) {
        rideState = state
        services.forEach { s -> s.rideStateConsumers.values.forEach { it(state) } }
    }

    @Volatile
    var navigationState: OnNavigationState? = null
        private set

    /** Starts navigating a route or to a destination. */
    fun setNavigationState(state: OnNavigationState) {
        navigationState = state
        services.forEach { s -> s.navigationConsumers.values.forEach { it(state) } }
    }

    /** Sends one value of the stream [dataTypeId], e.g. mapOf("value" to 8.3). */
    fun sendStream(dataTypeId: String, values: Map<String, Double>) {
        val state = StreamState.Streaming(DataPoint(dataTypeId, values))
        latest[dataTypeId] = state
        services.forEach { s ->
            s.streamConsumers.values.forEach { (type, consumer) -> if (type == dataTypeId) consumer(state) }
        }
    }

    /** Back to a Karoo with no ride, no streams, no navigation and nothing connected. */
    fun reset() {
        services.clear()
        latest.clear()
        navigationState = null
        rideState = RideState.IDLE
    }
}
