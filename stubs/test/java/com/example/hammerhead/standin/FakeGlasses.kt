/*
 * Stand-in for the rider's smart glasses (a device, not rebuilt): on Robolectric's Bluetooth
 * shadows it advertises the glasses' scan service, accepts the app's GATT connection, records
 * every frame the app writes, and answers from its own state: the get-info requests (serial,
 * version, battery, brightness, activation, helmet binding), activation, helmet pairing and the
 * phone-log request. Written for this project's tests and runs.
 */
package com.example.hammerhead.standin

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.Looper
import com.example.hammerhead.testing.FakeGatt
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.UUID

class FakeGlasses(
    val mac: String = "C0:FF:EE:00:00:01",
    val name: String = "SYC02-GLASSES",
    var serial: String = "SYC02A00000042",
    var version: String = "V2.1.7",
    var battery: Int = 85,
    var brightness: Int = 60,
    var activated: Boolean = true,
    var helmetId: Long = 0,
    var phoneLog: String = "",
    /** The most route points the glasses can hold; a larger route book is refused. */
    var routeBookCapacity: Int = 10_000
) {
    companion object {
        val SERVICE: UUID = UUID.fromString("8FE4E987-0824-8B2C-2E59-22C7287395C3")
        val WRITE: UUID = UUID.fromString("8FE4E988-0824-8B2C-2E59-22C7287395C3")
        val NOTIFY: UUID = UUID.fromString("8FE4E989-0824-8B2C-2E59-22C7287395C3")
        val SCAN_SERVICE: UUID = UUID.fromString("0000E48F-0000-1000-8000-00805f9b34fb")
        const val HELMET_ID = 0x00A1B2C3L

        /** A frame in the command layout: E9 87 04 type, CRC-16/ARC of the body, length, body. */
        fun frame(type: Int, body: ByteArray): ByteArray {
            var crc = 0
            for (b in body) {
                crc = crc xor (b.toInt() and 0xFF)
                repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
            }
            return byteArrayOf(0xE9.toByte(), 0x87.toByte(), 0x04, type.toByte(),
                (crc shr 8).toByte(), crc.toByte(), (body.size shr 8).toByte(), body.size.toByte()) + body
        }
    }

    /** Every frame the app wrote, reassembled by its length field (the app writes from several threads). */
    val frames: MutableList<ByteArray> = java.util.concurrent.CopyOnWriteArrayList()
    private val pending = ByteArrayOutputStream()
    private val handler = Handler(Looper.getMainLooper())
    lateinit var gatt: BluetoothGatt
        private set

    /** The route book as uploaded: its encoded polyline. */
    var routeBook = ByteArray(0)
        private set
    private var routeBookPoints = 0
    private var routeBookCrc = 0
    private var routeBookChunks = 0

    /** Puts the glasses' advertisement (the 0xE48F scan service) in the air. */
    fun advertise() = FakeGatt.advertise(mac, name, SCAN_SERVICE)

    /** Accepts the connection the app opened, listening to its writes from the first one. */
    fun accept(): BluetoothGatt {
        val device = FakeGatt.device(mac)
        shadowOf(device).setName(name)
        val opened = shadowOf(device).bluetoothGatts.last()
        gatt = opened
        val app = shadowOf(opened).gattCallback
        shadowOf(opened).setGattCallback(object : BluetoothGattCallback() {
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                @Suppress("DEPRECATION")
                if (c.uuid == WRITE) received(c.value)
                app.onCharacteristicWrite(g, c, status)
            }

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(g, d, status)

            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)

            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(g, status, newState)

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) =
                @Suppress("DEPRECATION") app.onCharacteristicChanged(g, c)
        })
        return FakeGatt.accept(mac, FakeGatt.service(SERVICE, WRITE, NOTIFY))
    }

    /** Frames whose type byte is [type] and whose body starts with [body]. */
    fun framesOf(type: Int, vararg body: Int): List<ByteArray> = frames.filter { f ->
        f[3].toInt() == type && body.indices.all { f.size > 8 + it && f[8 + it] == body[it].toByte() }
    }

    /** Sends a reply frame to the app, as a notification after the current write returns. */
    fun reply(type: Int, body: ByteArray) {
        handler.post {
            val c = gatt.getService(SERVICE).getCharacteristic(NOTIFY)
            @Suppress("DEPRECATION")
            c.value = frame(type, body)
            @Suppress("DEPRECATION")
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, c)
        }
    }

    @Synchronized
    private fun received(chunk: ByteArray) {
        pending.write(chunk)
        var bytes = pending.toByteArray()
        while (bytes.size >= 8 && bytes.size >= 8 + ((bytes[6].toInt() and 0xFF) shl 8 or (bytes[7].toInt() and 0xFF))) {
            val size = 8 + ((bytes[6].toInt() and 0xFF) shl 8 or (bytes[7].toInt() and 0xFF))
            val f = bytes.copyOf(size)
            frames += f
            answer(f)
            bytes = bytes.copyOfRange(size, bytes.size)
        }
        pending.reset()
        pending.write(bytes)
    }

    private fun answer(f: ByteArray) {
        val body = f.copyOfRange(8, f.size)
        when (f[3].toInt()) {
            0x00 -> {
                val item = body[0].toInt()
                for (i in if (item == 0) 1..0x0B else item..item) info(i)?.let { reply(0x00, byteArrayOf(i.toByte()) + it) }
            }
            0x01 -> when (body[0].toInt()) {
                0x01 -> brightness = body[1].toInt() and 0xFF
                0x08 -> activated = body[1].toInt() == 1
            }
            0x04 -> if (body[0].toInt() == 0x03) {
                helmetId = if (body[2].toInt() == 1) HELMET_ID else 0
                reply(0x04, byteArrayOf(0x03, body[1]) + int(helmetId))
            }
            0x0E -> routeBook(body)
            0x11 -> if (body[0].toInt() == 0 && phoneLog.isNotEmpty()) reply(0x11, byteArrayOf(0) + phoneLog.toByteArray())
        }
    }

    /** START (points, length, CRC-32) → ack at 0; DATA (offset, bytes) → ack with the next offset after
     * each batch of six chunks and at the end; END → result 0 when the book is whole and fits, else 1. */
    private fun routeBook(body: ByteArray) {
        val ack = { offset: Int -> reply(0x0E, byteArrayOf(0x80.toByte(), 0) + int(offset.toLong())) }
        when (body[0].toInt()) {
            0 -> {
                routeBookPoints = readInt(body, 1)
                routeBook = ByteArray(readInt(body, 5))
                routeBookCrc = readInt(body, 9)
                routeBookChunks = 0
                ack(0)
            }
            1 -> {
                val offset = readInt(body, 1)
                body.copyInto(routeBook, offset, 5)
                val next = offset + body.size - 5
                if (++routeBookChunks % 6 == 0 || next == routeBook.size) ack(next)
            }
            2 -> {
                val crc = java.util.zip.CRC32().apply { update(routeBook) }.value.toInt()
                reply(0x0E, byteArrayOf(0x82.toByte(), if (crc == routeBookCrc && routeBookPoints <= routeBookCapacity) 0 else 1))
            }
        }
    }

    private fun readInt(b: ByteArray, at: Int) = (at until at + 4).fold(0) { v, i -> v shl 8 or (b[i].toInt() and 0xFF) }

    private fun info(item: Int): ByteArray? = when (item) {
        0x01 -> version.toByteArray()
        0x02 -> byteArrayOf(battery.toByte())
        0x03 -> byteArrayOf(brightness.toByte())
        0x05 -> serial.toByteArray()
        0x09 -> byteArrayOf(if (activated) 1 else 0)
        0x0A -> byteArrayOf(1) + int(helmetId)
        else -> null
    }

    private fun int(v: Long) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
}
