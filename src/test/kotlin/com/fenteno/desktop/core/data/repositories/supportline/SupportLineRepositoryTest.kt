package com.fenteno.desktop.core.data.repositories.supportline

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingBotOptionEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingColleagueEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingCounterpartEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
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
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** A support line offered to the user is connected through the REST server, then pinned and counted. */
class SupportLineRepositoryTest {

    @TempDir
    lateinit var dir: File

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val seen = mutableListOf<Pair<String, String>>()
    private lateinit var db: DatabaseService

    @AfterEach
    fun stop() {
        server.stop(0)
        db.close()
    }

    private fun reply(path: String, code: Int) = server.createContext(path) { ex ->
        seen += "${ex.requestMethod} ${ex.requestURI}" to ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val bytes = "{}".toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private inline fun <reified T> unused(): T = proxy { throw UnsupportedOperationException(it) }

    private fun repository(): SupportLineRepository {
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
        db = DatabaseService(context)
        db.sharedDatabase.authDataQueries.update("42", "user", "tok-1", 0L, true)
        db.prepareDataDatabase("42")
        val log = proxy<ILogService> { null }
        val api = ApiService(context, db, log, HttpLoggingInterceptor(), proxy<IApiExceptionsNotifier> { SimpleObjectProperty<Int>() })
        val connectApi = ConnectApiService(api, proxy { null }, context, log)
        connectApi.createApiClient("http://127.0.0.1:${server.address.port}/")
        val scheduleFactory = SupportLineScheduleEntityFactory(unused())
        return SupportLineRepository(
            db, connectApi, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            ProvidedSupportLineEntityFactory(unused()), ReceivedSupportLineEntityFactory(unused(), unused(), unused()),
            CloudReceivedSupportLineEntityFactory(scheduleFactory), scheduleFactory,
            AdvertisingSupportLineEntityFactory(unused(), unused()), ReroutingSupportLineEntityFactory(unused(), unused()),
            ReroutingBotOptionEntityFactory(), ReroutingColleagueEntityFactory(), ReroutingCounterpartEntityFactory(),
            LinkedMessageInfoFactory(), { throw UnsupportedOperationException() }, log
        )
    }

    /** The line as the sign-in load stores an offer: a received line in the advertising state. */
    private fun storeOffer(id: String) = db.dataDatabase!!.supportLineDataQueries.insertOrUpdate(
        "", "", SupportLineType.RECEIVED.value, "Help desk", true, true, false, null, "desc", "https://help",
        null, 0, hashSetOf(), null, null, null, null, false, SubscriptionState.ADVERTISING.value, hashSetOf(),
        0, "pub-1", false, true, "p1", arrayListOf(), false, false, false, null, null, id
    )

    @Test
    fun `an offered line is arranged on the server, becomes a received line, and is pinned and counted`() {
        reply("/v1/line/received/", 200)
        val repository = repository()
        storeOffer("L1")
        assertEquals(SupportLineType.NOT_CONNECTED, repository.getSupportLineType("L1"))
        assertTrue(repository.checkAdvertiseStatusForReceivedLine("L1"))

        runBlocking { repository.arrangeReceivedSupportLine("L1") }
        assertEquals("PUT /v1/line/received/", seen.single().first)
        assertEquals("L1", JsonParser.parseString(seen.single().second).asJsonObject["id"].asString)

        repository.setAdvertisingReceivedLineArrangeApproved("L1")
        assertEquals(SupportLineType.RECEIVED, repository.getSupportLineType("L1"))
        assertFalse(repository.checkAdvertiseStatusForReceivedLine("L1"))

        repository.updateSupportLineUnreadCounter("L1", 3)
        assertEquals(listOf("L1"), repository.getListUnreadSupportLines())
        assertEquals(3, repository.getTotalUnreadMessages())

        repository.setPinChat(true, "L1", 2)
        assertEquals(2, repository.getPinPosition("L1"))
        repository.setPinChat(false, "L1", 5)
        assertNull(repository.getPinPosition("L1"))
    }

    @Test
    fun `a refused arrange request reaches the caller as SupportLineArrangeException and the offer stays`() {
        reply("/v1/line/received/", 403)
        val repository = repository()
        storeOffer("L2")

        assertThrows(SupportLineArrangeException::class.java) { runBlocking { repository.arrangeReceivedSupportLine("L2") } }
        assertEquals(SupportLineType.NOT_CONNECTED, repository.getSupportLineType("L2"))
        assertEquals(emptyList<String>(), repository.getListUnreadSupportLines())
    }
}
