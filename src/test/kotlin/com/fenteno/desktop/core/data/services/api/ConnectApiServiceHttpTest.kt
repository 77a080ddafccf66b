package com.fenteno.desktop.core.data.services.api

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.logger.ILogService
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.security.KeyStore
import javafx.beans.property.SimpleObjectProperty
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import retrofit2.HttpException

/** ConnectApiService asks the router for the REST server, then logs in there. */
class ConnectApiServiceHttpTest {

    @TempDir
    lateinit var dir: File

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val seen = mutableListOf<Triple<String, String, Map<String, String?>>>()
    private val closedOnError = mutableListOf<Exception>()

    @AfterEach
    fun stop() = server.stop(0)

    private fun reply(path: String, code: Int, json: String) = server.createContext(path) { ex ->
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        seen += Triple("${ex.requestMethod} ${ex.requestURI}", body, ex.requestHeaders.keys.associateWith { ex.requestHeaders.getFirst(it) })
        val bytes = json.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            if (m.name == "connectionClosedOnError") closedOnError += args[0] as Exception
            answer(m.name)
        } as T

    private fun service(): ConnectApiService {
        server.start()
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        }
        val context = proxy<IApplicationContext> {
            when (it) {
                "getRouterUrl" -> "http://127.0.0.1:${server.address.port}/"
                "getSslContext" -> ssl
                "getMode" -> Mode.Develop
                "getAppVersion" -> "4.2.1"
                "getAppType" -> AppType.LINUX
                "getMachineName" -> "host1"
                "getUserAgentValue" -> "Connect test"
                "getSharedDirPath" -> dir.path + File.separator
                "getProfilesDirPath" -> dir.path + File.separator
                "getEnableLocalDbEncryption" -> false
                else -> throw UnsupportedOperationException(it)
            }
        }
        val db = DatabaseService(context)
        db.sharedDatabase.authDataQueries.update("42", "user", "tok-1", 0L, true)
        val notifier = proxy<IApiExceptionsNotifier> { SimpleObjectProperty<Int>() }
        val api = ApiService(context, db, proxy<ILogService> { null }, HttpLoggingInterceptor(), notifier)
        return ConnectApiService(api, proxy<IXmppService> { null }, context, proxy<ILogService> { null })
    }

    @Test
    fun `router connect then login on the REST server it names`() {
        reply("/v1/connect/", 200, """{"rda":"https://rda.local/","rest":"http://127.0.0.1:${server.address.port}/rest/"}""")
        reply("/rest/v1/auth/login/", 200, """{"agent_id":"a1","created_at":"2026-01-02T03:04:05","deleted_at":null,"token":"tok-2"}""")
        val api = service()

        val route = api.getRoute("  user@corp  ")
        assertEquals("https://rda.local/", route.rda)
        assertEquals("POST /v1/connect/", seen[0].first)
        val connect = JsonParser.parseString(seen[0].second).asJsonObject
        assertEquals("user@corp", connect["login"].asString)
        assertEquals("Develop", connect["mode"].asString)
        assertEquals("4.2.1", connect["version"].asString)

        api.createApiClient(route.rest)
        val login = runBlocking { api.login("user@corp", "hash") }
        assertEquals("a1", login.agentID)
        assertEquals("tok-2", login.token)
        assertEquals(null, login.deletedAt)

        val (line, body, headers) = seen[1]
        assertEquals("POST /rest/v1/auth/login/", line)
        assertEquals("Bearer tok-1", headers["Authorization"])
        assertEquals("4.2.1", headers["X-app-version"])
        val sent = JsonParser.parseString(body).asJsonObject
        assertEquals("hash", sent["password"].asString)
        assertEquals(AppType.LINUX.value, sent["app_type"].asInt)
        assertEquals("host1", sent["device_name"].asString)
    }

    @Test
    fun `a 401 on a synchronous call reaches the caller and the XMPP service`() {
        reply("/v1/counterpart/", 401, "{}")
        val api = service()
        api.createApiClient("http://127.0.0.1:${server.address.port}/")

        val e = assertThrows(HttpException::class.java) { api.getCounterparts(listOf("c1")) }
        assertEquals(401, e.code())
        assertEquals(listOf<Exception>(e), closedOnError)
        assertEquals(1, seen.size)
    }
}
