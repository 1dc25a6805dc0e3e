// Stand-in for the app's API server (https://api-host.example/ and the login host
// https://login-host.example/): every endpoint of com.almefen.app.net.ApiService over TLS on
// 127.0.0.1:443, with the channels, packages, sounds, VIP offers and payment config of seed.json
// beside this file. The test JVM maps both host names to 127.0.0.1 and trusts the certificate of the
// keystore named by the system property test.keystore (password changeit).
// Every user is non-VIP and every order unpaid; only a test's own call (makeVip, registerAccount)
// changes that, never a request the app can send.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyStore
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.PI
import kotlin.math.sin

object BackendServer {

    /** ApiResponse.code of a successful answer. */
    const val SUCCESS = 200

    const val PORT = 443

    class Order(val payOrderId: String, val token: String, val vipType: Int, val payChannel: Int)

    private class Account(val userId: Long, var vip: Boolean = false, var vipExpireDate: String = "")

    private val gson = Gson()
    private val seed: JsonObject by lazy {
        JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject
    }

    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null

    // access token -> user
    private val users = mutableMapOf<String, Account>()
    private val orders = linkedMapOf<String, Order>()
    // name -> password of the VIP accounts a test registered
    private val vipAccounts = mutableMapOf<String, String>()
    private var lastUserId = 100000L
    private var lastOrderId = 0L

    /**
     * Starts listening; a second call while running does nothing, so tests can share one server.
     */
    @Synchronized
    fun start() {
        if (server != null) return
        val keystore = System.getProperty("test.keystore") ?: "target/test-server.p12"
        val ks = KeyStore.getInstance("PKCS12")
        FileInputStream(keystore).use { ks.load(it, "changeit".toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, "changeit".toCharArray())
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)

        val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            createContext("/") { handle(it) }
            this.executor = pool
            start()
        }
        executor = pool
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        executor?.shutdownNow()
        executor = null
    }

    /**
     * Forgets every token, user, order and registered account.
     */
    @Synchronized
    fun reset() {
        users.clear()
        orders.clear()
        vipAccounts.clear()
    }

    /**
     * Makes the user of [token] a VIP for [days] days; an unknown token becomes a user first, so a
     * test can store the token in the app before it starts.
     */
    @Synchronized
    fun makeVip(token: String, days: Int = 30) {
        val user = users.getOrPut(token) { Account(++lastUserId) }
        user.vip = true
        user.vipExpireDate = expireDate(days)
    }

    /**
     * Registers a VIP account that the app's find-account login (vip/audit) accepts.
     */
    @Synchronized
    fun registerAccount(name: String, pwd: String) {
        vipAccounts[name] = pwd
    }

    /** The orders created so far, oldest first. */
    @Synchronized
    fun orders(): List<Order> = orders.values.toList()

    @Synchronized
    private fun route(method: String, path: String, query: Map<String, String>, token: String, body: String): Any {
        return when {
            method == "GET" && path == "/api/v1/channel" -> ok(seed.getAsJsonArray("channels"))
            method == "GET" && path == "/api/v1/category" ->
                ok(page(seed.getAsJsonArray("categories"), "channelId", query["channelId"], query))
            method == "GET" && path == "/api/v1/info" ->
                ok(page(seed.getAsJsonArray("sounds"), "categoryId", query["categoryId"], query))
            method == "POST" && path == "/api/v1/users/anonymousUserLogin" -> {
                val newToken = UUID.randomUUID().toString().replace("-", "")
                users[newToken] = Account(++lastUserId)
                ok(mapOf("accessToken" to newToken))
            }
            method == "GET" && path == "/api/v1/users" -> {
                val user = users[token] ?: return fail(401, "not logged in")
                ok(
                    mapOf(
                        "userId" to user.userId,
                        "name" to "用户${user.userId}",
                        "avatar" to "",
                        "vip" to user.vip,
                        "vipExpireDate" to user.vipExpireDate,
                    )
                )
            }
            method == "GET" && path == "/api/v1/payment/channel/config" -> ok(seed.getAsJsonObject("paymentConfig"))
            method == "GET" && path == "/api/v1/vip/list" -> ok(seed.getAsJsonArray("vipItems"))
            method == "POST" && path == "/api/v1/vip" -> createOrder(token, body)
            method == "GET" && path.startsWith("/api/v1/payment/sign/") ->
                paymentSign(path.substringAfterLast("/"), query["payChannel"]?.toIntOrNull() ?: -1, query["sign"] ?: "0")
            method == "POST" && path == "/api/v1/vip/audit" -> {
                val json = parseBody(body) ?: return fail(400, "bad request")
                val name = json.get("name")?.asString.orEmpty()
                val pwd = json.get("pwd")?.asString.orEmpty()
                if (name.isEmpty() || vipAccounts[name] != pwd) return fail(403, "wrong account or password")
                // The found VIP account moves to the user of this token.
                users[token]?.let {
                    it.vip = true
                    it.vipExpireDate = expireDate(365)
                }
                ok(null)
            }
            else -> fail(404, "no such api: $method $path")
        }
    }

    private fun createOrder(token: String, body: String): Any {
        if (users[token] == null) return fail(401, "not logged in")
        val json = parseBody(body) ?: return fail(400, "bad request")
        val vipType = json.get("vipType")?.asInt ?: -1
        val payChannel = json.get("payChannel")?.asInt ?: -1
        if (vipItem(vipType) == null) return fail(400, "unknown vipType $vipType")
        if (payChannel != 0 && payChannel != 1) return fail(400, "unknown payChannel $payChannel")
        val id = "VO" + System.currentTimeMillis() + (++lastOrderId)
        orders[id] = Order(id, token, vipType, payChannel)
        return ok(mapOf("payOrderId" to id))
    }

    private fun paymentSign(orderId: String, payChannel: Int, sign: String): Any {
        val order = orders[orderId] ?: return fail(404, "no such order $orderId")
        val item = vipItem(order.vipType) ?: return fail(404, "no such vip item")
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        return when (payChannel) {
            0 -> {
                val fields = sortedMapOf(
                    "appid" to seed.get("weChatAppId").asString,
                    "partnerid" to "1900000109",
                    "prepayid" to "wx$timeStamp${orderId.takeLast(8)}",
                    "package" to "Sign=WXPay",
                    "noncestr" to nonce,
                    "timestamp" to timeStamp,
                )
                // The sign is the uppercase MD5 of the sorted fields alone. WeChat Pay's APP
                // signature appends &key= and the merchant key before hashing, so this value does
                // not match one made the WeChat Pay way.
                ok(
                    mapOf(
                        "appId" to fields["appid"],
                        "partnerId" to fields["partnerid"],
                        "prepayId" to fields["prepayid"],
                        "packageValue" to fields["package"],
                        "nonceStr" to nonce,
                        "timeStamp" to timeStamp,
                        "sign" to digest("MD5", fields.entries.joinToString("&") { "${it.key}=${it.value}" }).uppercase(),
                    )
                )
            }
            1 -> {
                // sign = 1 asks for an auto-renewal (periodic deduction) agreement with the payment.
                val biz = gson.toJson(
                    mapOf(
                        "out_trade_no" to orderId,
                        "total_amount" to String.format("%.2f", item.get("discountPrice").asDouble),
                        "subject" to item.get("name").asString,
                        "product_code" to if (sign == "1") "CYCLE_PAY_AUTH" else "QUICK_MSECURITY_PAY",
                    )
                )
                val params = "app_id=${seed.get("aliPayAppId").asString}&biz_content=$biz" +
                        "&charset=utf-8&method=alipay.trade.app.pay&timestamp=$timeStamp&version=1.0"
                // The sign here is a bare hex SHA-256 of the parameter string. Alipay's app-pay
                // sign is an RSA or RSA2 signature in Base64, so this value does not match one
                // Alipay's signing would give.
                ok(mapOf("aliPayParams" to params + "&sign=" + digest("SHA-256", params)))
            }
            else -> fail(400, "unknown payChannel $payChannel")
        }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            if (exchange.requestMethod == "GET" && path.startsWith("/media/")) {
                val bytes = media(path.substringAfterLast("/"))
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    exchange.responseHeaders.add("Content-Type", "audio/wav")
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.write(bytes)
                }
                return
            }
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { p -> p.isNotEmpty() }.associate { p ->
                URLDecoder.decode(p.substringBefore("="), "UTF-8") to URLDecoder.decode(p.substringAfter("=", ""), "UTF-8")
            }
            val token = exchange.requestHeaders.getFirst("accessToken").orEmpty()
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = gson.toJson(route(exchange.requestMethod, path, query, token, body)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.write(answer)
        } finally {
            exchange.close()
        }
    }

    // Items whose [key] equals [value], page pageIndex (1-based) of pageSize items
    private fun page(all: JsonArray, key: String, value: String?, query: Map<String, String>): List<JsonElement> {
        val index = query["pageIndex"]?.toIntOrNull() ?: 1
        val size = query["pageSize"]?.toIntOrNull() ?: 20
        if (index < 1 || size < 1) return emptyList()
        return all.filter { it.asJsonObject.get(key).asString == value }.drop((index - 1) * size).take(size)
    }

    // A 440 Hz tone as long as the seed sound whose path names this file; covers are not served
    private fun media(name: String): ByteArray? {
        val url = "https://api-host.example/media/$name"
        val sound = seed.getAsJsonArray("sounds").firstOrNull { it.asJsonObject.get("path").asString == url } ?: return null
        val rate = 8000
        val samples = rate * sound.asJsonObject.get("duration").asInt
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
        wav.putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        wav.put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) {
            wav.putShort((sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort())
        }
        return wav.array()
    }

    private fun vipItem(vipType: Int): JsonObject? =
        seed.getAsJsonArray("vipItems").map { it.asJsonObject }.firstOrNull { it.get("vipType").asInt == vipType }

    private fun parseBody(body: String): JsonObject? =
        runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()

    private fun expireDate(days: Int): String =
        SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + days * 86_400_000L))

    private fun digest(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun ok(data: Any?) = mapOf("code" to SUCCESS, "msg" to "success", "data" to data)

    private fun fail(code: Int, msg: String) = mapOf("code" to code, "msg" to msg, "data" to null)
}
