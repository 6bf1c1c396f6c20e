/*
 * A stand-in of the account/OTA HTTP API the app calls (di/Api.kt), kept in memory, for tests and
 * the manual start. Every reply is computed from its state: verification codes it issues, users,
 * access tokens, uploaded files and firmware/app records, which it also serves for download.
 * JSON replies have the app's Result shape {"code","success","message","result"}.
 */
package com.brivadex.fire.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class ApiStandIn {

    data class User(
        val id: String,
        var userMobile: String?,
        var userEmail: String?,
        var password: String,
        var nickName: String?,
        var sex: Int = 0,
        var userPic: String? = null,
        val internationalAreaCode: String? = null,
        val userType: Int = 1,
    )

    class Upload(val fileName: String, val contentType: String?, val bytes: ByteArray, val url: String)

    class Firmware(val type: String, val versionNum: Int, val otaVersion: String, val note: String, val bytes: ByteArray, val url: String)

    class AppRelease(val appVersion: String, val versionNum: Float, val versionType: String, val bytes: ByteArray, val url: String)

    /** One request as received; path includes the query, token is the X-Access-Token header. */
    data class Received(val method: String, val path: String, val token: String?, val body: String)

    private class Bad(val code: Int, message: String) : Exception(message)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val server = MockWebServer()
    private val lock = Any()
    private val codes = HashMap<String, String>()
    private val users = ArrayList<User>()
    private val tokens = HashMap<String, String>() // token -> user id
    private val uploads = ArrayList<Upload>()
    private val firmware = ArrayList<Firmware>()
    private var appRelease: AppRelease? = null
    private val received = ArrayList<Received>()
    private var nextId = 1

    lateinit var baseUrl: String
        private set

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL "http://127.0.0.1:PORT/". */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) { reply(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        baseUrl = "http://127.0.0.1:${server.port}/"
        return baseUrl
    }

    fun shutdown() = server.shutdown()

    /** The last verification code issued for the account and not yet used, or null. */
    fun codeFor(account: String): String? = synchronized(lock) { codes[account] }

    /** Adds a firmware image for an OTA type (DeviceType.otaVersion) and returns its download URL. */
    fun addFirmware(type: String, versionNum: Int, bytes: ByteArray, otaVersion: String = "$versionNum", note: String = ""): String =
        synchronized(lock) {
            val url = "${baseUrl}firmware/$type/$versionNum.ufw"
            firmware.removeAll { it.type == type && it.versionNum == versionNum }
            firmware += Firmware(type, versionNum, otaVersion, note, bytes, url)
            url
        }

    /** Sets the record getAppUpgrade returns and returns its download URL. */
    fun setAppRelease(appVersion: String, versionNum: Float, bytes: ByteArray, versionType: String = "android"): String =
        synchronized(lock) {
            val url = "${baseUrl}app/$appVersion.apk"
            appRelease = AppRelease(appVersion, versionNum, versionType, bytes, url)
            url
        }

    /** Registers a user directly, without the verification code step. */
    fun addUser(account: String, password: String, nickName: String? = null, internationalAreaCode: String? = "+1"): User =
        synchronized(lock) { newUser(account, password, nickName, internationalAreaCode).copy() }

    fun users(): List<User> = synchronized(lock) { users.map { it.copy() } }

    fun user(account: String): User? = synchronized(lock) { findByAccount(account)?.copy() }

    fun uploads(): List<Upload> = synchronized(lock) { uploads.toList() }

    fun received(): List<Received> = synchronized(lock) { received.toList() }

    private fun newUser(account: String, password: String, nickName: String?, area: String?): User {
        if (findByAccount(account) != null) throw Bad(400, "account already registered")
        val email = account.contains('@')
        val user = User("${nextId++}", if (email) null else account, if (email) account else null, password, nickName, internationalAreaCode = area)
        users += user
        return user
    }

    private fun findByAccount(account: String) = users.firstOrNull { it.userMobile == account || it.userEmail == account }

    private fun reply(request: RecordedRequest): MockResponse {
        val body = request.body.clone().readUtf8()
        val token = request.getHeader("X-Access-Token")
        received += Received(request.method ?: "", request.path ?: "", token, body)
        val url = request.requestUrl ?: return result(400, "bad request", null)
        val path = url.encodedPath
        return try {
            when {
                path.startsWith("/files/") -> uploads.firstOrNull { it.url == baseUrl + path.drop(1) }
                    ?.let { bytes(it.bytes, it.contentType ?: "application/octet-stream") } ?: notFound()
                path.startsWith("/firmware/") -> firmware.firstOrNull { it.url == baseUrl + path.drop(1) }
                    ?.let { bytes(it.bytes, "application/octet-stream") } ?: notFound()
                path.startsWith("/app/") && path.endsWith(".apk") -> appRelease?.takeIf { it.url == baseUrl + path.drop(1) }
                    ?.let { bytes(it.bytes, "application/vnd.android.package-archive") } ?: notFound()
                path.startsWith("/agreement/") -> MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>User agreement</h1><p>${path.substringAfterLast('/')}</p></body></html>")
                else -> route(request.method ?: "", path, url.queryParameter("id"), body, token, request)
            }
        } catch (e: Bad) {
            result(e.code, e.message ?: "", null)
        }
    }

    private fun route(method: String, path: String, queryId: String?, body: String, token: String?, request: RecordedRequest): MockResponse =
        when ("$method $path") {
            "POST /api/v1/user/getVerificationCode" -> {
                val p = json(body)
                val account = p.need("account")
                if (p["vcodeType"] == "3" && findByAccount(account) != null) throw Bad(400, "account already registered")
                val code = "%06d".format(Random.nextInt(1_000_000))
                codes[account] = code
                println("[ApiStandIn] verification code for $account: $code")
                ok(NO_RESULT)
            }
            "POST /api/v1/user/register" -> {
                val p = json(body)
                val account = p.need("account")
                val password = p.need("password")
                if (password.length < 6) throw Bad(400, "password too short")
                val nickName = p.need("nickName")
                useCode(account, p.need("verificationCode"))
                newUser(account, password, nickName, p["internationalAreaCode"])
                ok(NO_RESULT)
            }
            "POST /api/v1/user/login" -> {
                val p = json(body)
                val user = findByAccount(p.need("account"))
                if (user == null || user.password != p.need("password")) throw Bad(400, "wrong account or password")
                val newToken = UUID.randomUUID().toString().replace("-", "")
                tokens[newToken] = user.id
                ok(info(user, newToken))
            }
            "POST /api/v1/user/resetUserPwd" -> {
                val p = json(body)
                val account = p.need("account")
                val password = p.need("password")
                if (password.length < 6) throw Bad(400, "password too short")
                val user = findByAccount(account) ?: throw Bad(404, "account not registered")
                useCode(account, p.need("verificationCode"))
                user.password = password
                ok(NO_RESULT)
            }
            "POST /api/v1/user/getUserInfo" -> ok(info(auth(token), token))
            "POST /api/v1/user/updateUserInfo" -> {
                val user = auth(token)
                val p = json(body)
                val sex = p["sex"]?.let { s -> s.toIntOrNull()?.takeIf { it in 0..2 } ?: throw Bad(400, "bad sex") }
                val nickName = p["nickName"]?.also { if (it.isBlank()) throw Bad(400, "empty nickName") }
                sex?.let { user.sex = it }
                nickName?.let { user.nickName = it }
                p["userPic"]?.let { user.userPic = it }
                ok(NO_RESULT)
            }
            "POST /api/v1/file/upload" -> {
                auth(token)
                ok(mapOf("url" to upload(request)))
            }
            "POST /api/v1/user/bindAccount" -> {
                val user = auth(token)
                val p = json(body)
                val account = p.need("account")
                if (!account.contains('@')) throw Bad(400, "not an email address")
                if (findByAccount(account)?.let { it !== user } == true) throw Bad(400, "account already registered")
                useCode(account, p.need("verificationCode"))
                user.userEmail = account
                ok(NO_RESULT)
            }
            "DELETE /api/v1/user/delete" -> {
                val user = auth(token)
                if (queryId.isNullOrEmpty()) throw Bad(400, "id is required")
                if (queryId != user.id) throw Bad(403, "not your account")
                users.remove(user)
                tokens.values.removeAll { it == user.id }
                ok(NO_RESULT)
            }
            "POST /app/user/editUserPassword" -> {
                val user = auth(token)
                val p = form(body)
                if (p["userPassword"] != user.password) throw Bad(400, "wrong password")
                val new = p["newUserPassword"]
                if (new.isNullOrEmpty()) throw Bad(400, "newUserPassword is required")
                user.password = new
                ok(NO_RESULT)
            }
            "POST /app/user/editUserInfo" -> {
                val user = auth(token)
                val name = form(body)["userName"]
                if (name.isNullOrBlank()) throw Bad(400, "userName is required")
                user.nickName = name
                ok(NO_RESULT)
            }
            "GET /api/v1/area/list" -> ok(AREAS.map { (id, code, name, nameEn, pinyin) ->
                mapOf("id" to id, "internationalAreaCode" to code, "name" to name, "nameEn" to nameEn, "namePinyin" to pinyin)
            })
            "POST /api/v1/user/getAgreement" -> ok(mapOf(
                "agreementUrl" to "${baseUrl}agreement/agreement.html",
                "agreementUrlCt" to "${baseUrl}agreement/agreement_ct.html",
                "agreementUrlEn" to "${baseUrl}agreement/agreement_en.html",
            ))
            "POST /api/v1/ota/getOTAUpgrade" -> {
                val p = json(body)
                val type = p.need("type")
                p.need("version").toIntOrNull() ?: throw Bad(400, "version must be an integer")
                // The newest record for the type; the app itself compares it with the device version.
                val f = firmware.filter { it.type == type }.maxByOrNull { it.versionNum }
                    ?: throw Bad(404, "no firmware for type $type")
                ok(mapOf("otaVersion" to f.otaVersion, "versionNum" to f.versionNum, "downloadUrl" to f.url, "note" to f.note))
            }
            "POST /api/v1/appInfo/getAppUpgrade" -> {
                json(body)
                val a = appRelease ?: throw Bad(404, "no app release")
                ok(mapOf("appVersion" to a.appVersion, "versionNum" to a.versionNum, "downloadUrl" to a.url, "versionType" to a.versionType))
            }
            else -> notFound()
        }

    private fun upload(request: RecordedRequest): String {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()
            ?.takeIf { it.type == "multipart" }?.parameter("boundary") ?: throw Bad(400, "multipart body expected")
        val reader = MultipartReader(request.body.clone(), boundary)
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"] ?: continue
            if (param(disposition, "name") != "file") continue
            val fileName = param(disposition, "filename")?.substringAfterLast('/')?.ifEmpty { null } ?: "file"
            val bytes = part.body.readByteArray()
            if (bytes.isEmpty()) throw Bad(400, "empty file")
            val url = "${baseUrl}files/${uploads.size + 1}/${fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
            uploads += Upload(fileName, part.headers["Content-Type"], bytes, url)
            return url
        }
        throw Bad(400, "part \"file\" is missing")
    }

    private fun param(disposition: String, name: String) =
        Regex("""(?:^|;)\s*$name="([^"]*)"""").find(disposition)?.groupValues?.get(1)

    private fun useCode(account: String, code: String) {
        if (codes[account] != code) throw Bad(400, "wrong verification code")
        codes.remove(account)
    }

    private fun auth(token: String?): User {
        val id = token?.let { tokens[it] } ?: throw Bad(401, "not logged in")
        return users.first { it.id == id }
    }

    private fun info(user: User, token: String?) = mapOf(
        "id" to user.id, "userMobile" to user.userMobile, "userEmail" to user.userEmail, "userType" to user.userType,
        "nickName" to user.nickName, "userPic" to user.userPic, "sex" to user.sex, "userToken" to token,
    )

    private fun json(body: String): Map<String, String?> {
        val obj = runCatching { JsonParser.parseString(body.ifBlank { "{}" }) as JsonObject }
            .getOrElse { throw Bad(400, "body must be a JSON object") }
        return obj.entrySet().associate { (k, v) -> k to if (v.isJsonNull) null else if (v.isJsonPrimitive) v.asString else v.toString() }
    }

    private fun form(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2).map { s -> URLDecoder.decode(s, "UTF-8") }
        k to v
    }

    private fun Map<String, String?>.need(key: String): String =
        this[key]?.takeIf { it.isNotBlank() } ?: throw Bad(400, "$key is required")

    private fun ok(result: Any?) = result(200, "", result)

    /** A call without a result answers an empty object: the app reads it as its Unit result. */
    private val NO_RESULT = emptyMap<String, Any>()

    /** Unknown paths and files get HTTP 404; every other reply is HTTP 200 with the outcome in code. */
    private fun notFound() = result(404, "not found", null).setResponseCode(404)

    private fun result(code: Int, message: String, result: Any?): MockResponse = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "success" to (code == 200), "message" to message, "result" to result)))

    private fun bytes(data: ByteArray, type: String) =
        MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(data))

    companion object {
        private val AREAS = listOf(
            listOf("1", "+1", "美国", "United States", "meiguo"),
            listOf("2", "+44", "英国", "United Kingdom", "yingguo"),
            listOf("3", "+49", "德国", "Germany", "deguo"),
            listOf("4", "+81", "日本", "Japan", "riben"),
            listOf("5", "+82", "韩国", "Korea", "hanguo"),
            listOf("6", "+86", "中国", "China", "zhongguo"),
        )

        /**
         * Manual start: `main [port] [type:versionNum:firmwareFile ...]`. Prints the base URL and,
         * later, every verification code it issues.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = ApiStandIn()
            val url = standIn.start(args.getOrNull(0)?.toInt() ?: 8080)
            args.drop(1).forEach {
                val (type, version, file) = it.split(':', limit = 3)
                println("[ApiStandIn] firmware ${standIn.addFirmware(type, version.toInt(), File(file).readBytes())}")
            }
            println("[ApiStandIn] listening at $url")
            Thread.currentThread().join()
        }
    }
}
