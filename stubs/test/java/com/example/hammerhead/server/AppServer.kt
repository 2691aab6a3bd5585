// Stand-in for the app's server (not reachable from here): a small HTTP server on 127.0.0.1 that
// keeps what it receives in memory (files on disk) and answers from it in the app's BaseBean form
// {code, msg, status, data}. Endpoints: the login-code pair, the ride upload, the glasses'
// registration, the firmware check against the packages it holds and their download, and the
// glasses' log upload; add more with route(). Point the app at it with the "server_base_url"
// setting (see README).
package com.example.hammerhead.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class AppServer(port: Int = 0) : AutoCloseable {
    class Part(val name: String, val fileName: String?, val bytes: ByteArray) {
        val text: String get() = String(bytes, Charsets.UTF_8)
    }

    class Request(val method: String, val path: String, val query: Map<String, String>, val parts: List<Part>) {
        fun field(name: String): String? = parts.lastOrNull { it.name == name && it.fileName == null }?.text
    }

    /** A ride received by the upload: its text fields and the file it carried. */
    class Activity(val id: Long, val fields: Map<String, String>, val file: File?)

    /** A firmware package the server holds for a glasses model. */
    class Firmware(val model: String, val version: String, val force: Boolean, val bytes: ByteArray)

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = ConcurrentHashMap<String, (Request) -> Map<String, Any?>>()
    private val gson = Gson()
    private val ids = AtomicLong(1000)
    val dir: File = Files.createTempDirectory("app-server").toFile()
    val loginCodes: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    val tokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val activities = CopyOnWriteArrayList<Activity>()
    val firmware = CopyOnWriteArrayList<Firmware>()
    /** The glasses registered: the query of each registration. */
    val devices = CopyOnWriteArrayList<Map<String, String>>()
    /** The glasses' logs received: the uploader's uid and the file. */
    val logs = CopyOnWriteArrayList<Activity>()
    /** Each request answered: its path and the code of the answer. */
    val answered = CopyOnWriteArrayList<Pair<String, Int>>()

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        route("GET", "/v2/user/login/code/get.json") {
            val code = (1000..9999).random() // four digits: the login screen has a box for each
            loginCodes += code
            ok(mapOf("code" to code))
        }
        route("GET", "/v2/user/login/code.json") { r ->
            if (!loginCodes.remove(r.query["code"]?.toIntOrNull())) fail(8003, "login code not issued")
            else ok(mapOf("token" to UUID.randomUUID().toString().also { tokens += it }))
        }
        route("POST", "/v2/activity/other/end.json") { r ->
            if (r.field("token") !in tokens) return@route fail(8006, "token not issued")
            val id = ids.incrementAndGet()
            val file = r.parts.firstOrNull { it.fileName != null }?.let { p ->
                File(dir, "$id-${p.fileName}").apply { writeBytes(p.bytes) }
            }
            activities += Activity(id, r.parts.filter { it.fileName == null }.associate { it.name to it.text }, file)
            ok(mapOf("id" to id))
        }
        route("POST", "/v1/device/connect.json") { r -> devices += r.query; ok(null) }
        route("POST", "/v0/ota/update.json") { r ->
            val newest = firmware.filter { it.model == r.query["model"] }.maxWithOrNull { a, b -> compareVersions(a.version, b.version) }
            if (newest == null || compareVersions(newest.version, r.query["version"].orEmpty()) <= 0) {
                ok(mapOf("status" to "0", "url" to "", "version" to r.query["version"], "is_force" to "0", "describe" to "", "md5" to ""))
            } else {
                ok(mapOf("status" to "1", "url" to baseUrl + packagePath(newest).drop(1), "version" to newest.version,
                    "is_force" to if (newest.force) "1" else "0", "describe" to "firmware ${newest.version}",
                    "md5" to java.security.MessageDigest.getInstance("MD5").digest(newest.bytes).joinToString("") { "%02x".format(it) }))
            }
        }
        route("POST", "/v1/statistics/garmin/upload/log.json") { r ->
            val id = ids.incrementAndGet()
            val file = r.parts.firstOrNull { it.fileName != null }?.let { p -> File(dir, "$id-${p.fileName}").apply { writeBytes(p.bytes) } }
            logs += Activity(id, r.parts.filter { it.fileName == null }.associate { it.name to it.text }, file)
            ok(null)
        }
        http.createContext("/") { ex -> try { answer(ex) } finally { ex.close() } }
        http.start()
    }

    fun route(method: String, path: String, handler: (Request) -> Map<String, Any?>) {
        routes["$method $path"] = handler
    }

    fun ok(data: Any?) = mapOf("code" to 200, "msg" to "success", "status" to true, "data" to data)

    fun fail(code: Int, msg: String) = mapOf("code" to code, "msg" to msg, "status" to false, "data" to null)

    private fun packagePath(f: Firmware) = "/firmware/${f.model}-${f.version}.bin"

    /** Versions compared by their numbers in order: V1.10.0 is newer than V1.9.2. */
    private fun compareVersions(a: String, b: String): Int {
        val x = Regex("\\d+").findAll(a).map { it.value.toInt() }.toList()
        val y = Regex("\\d+").findAll(b).map { it.value.toInt() }.toList()
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    private fun answer(ex: HttpExchange) {
        val uri = ex.requestURI
        firmware.firstOrNull { packagePath(it) == uri.path }?.let { f ->
            answered += uri.path to 200
            ex.sendResponseHeaders(200, f.bytes.size.toLong())
            ex.responseBody.write(f.bytes)
            return
        }
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val parts = Regex("boundary=\"?([^\";]+)").find(type)?.let { multipart(body, it.groupValues[1]) } ?: emptyList()
        val handler = routes["${ex.requestMethod} ${uri.path}"]
        val reply = handler?.invoke(Request(ex.requestMethod, uri.path, query, parts)) ?: fail(9902, "no such path")
        answered += uri.path to reply["code"] as Int
        val bytes = gson.toJson(reply).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (handler == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Splits a multipart/form-data body at its boundary; each part's headers end at a blank line. */
    private fun multipart(body: ByteArray, boundary: String): List<Part> {
        val data = "\r\n".toByteArray() + body
        val delimiter = "\r\n--$boundary".toByteArray()
        val starts = mutableListOf<Int>()
        var i = indexOf(data, delimiter, 0)
        while (i >= 0) { starts += i; i = indexOf(data, delimiter, i + delimiter.size) }
        return starts.zipWithNext().mapNotNull { (from, to) ->
            val part = data.copyOfRange(from + delimiter.size + 2, to)
            val split = indexOf(part, "\r\n\r\n".toByteArray(), 0).takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = String(part, 0, split, Charsets.UTF_8)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            Part(name, fileName, part.copyOfRange(split + 4, part.size))
        }
    }

    private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
        for (i in from..data.size - what.size) {
            if ((what.indices).all { data[i + it] == what[it] }) return i
        }
        return -1
    }

    override fun close() = http.stop(0)
}

/** Runs the server on its own (port: the first argument, else a free one) and prints its base URL. */
fun main(args: Array<String>) {
    println(AppServer(args.firstOrNull()?.toInt() ?: 0).baseUrl)
}
