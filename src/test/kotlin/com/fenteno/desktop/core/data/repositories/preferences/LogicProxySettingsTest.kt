package com.fenteno.desktop.core.data.repositories.preferences

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory
import com.fenteno.desktop.core.data.factory.GlobalApplicationPreferenceEntityFactory
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.registry.RegistryService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.logger.ILogService
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.security.KeyStore
import javafx.beans.property.SimpleObjectProperty
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.Credentials
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Proxy settings typed before login are stored, read back and checked through the proxy with its credentials. */
class LogicProxySettingsTest {

    @TempDir
    lateinit var dir: File

    private val proxyServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val seen = mutableListOf<Pair<String, String?>>()

    @AfterEach
    fun stop() = proxyServer.stop(0)

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    @Test
    fun `HTTP proxy settings round trip and the check answers the proxy's 407 with the stored login`() {
        // The proxy asks for credentials first and lets the request through once they come.
        proxyServer.createContext("/") { ex ->
            val auth = ex.requestHeaders.getFirst("Proxy-Authorization")
            seen += "${ex.requestMethod} ${ex.requestURI}" to auth
            ex.requestBody.readBytes()
            if (auth == null) ex.responseHeaders.add("Proxy-Authenticate", "Basic realm=\"p\"")
            ex.sendResponseHeaders(if (auth == null) 407 else 200, -1)
            ex.close()
        }
        proxyServer.start()
        val proxyPort = proxyServer.address.port

        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        }
        val context = stub<IApplicationContext> {
            when (it) {
                "getRouterUrl" -> "http://127.0.0.1:9/"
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
        val log = stub<ILogService> { null }
        val db = DatabaseService(context)
        val api = ApiService(context, db, log, HttpLoggingInterceptor(), stub<IApiExceptionsNotifier> { SimpleObjectProperty<Int>() })
        val registry = RegistryService(context, log)
        val repository = LocalPreferenceRepository(
            context, db, ConnectApiService(api, stub<IXmppService> { null }, context, log), registry, registry,
            CurrentUserApplicationPreferenceEntityFactory(), GlobalApplicationPreferenceEntityFactory(), log,
        )

        repository.saveProxyConnectionType(PrefsProxyConnectionType.HTTP_PROXY)
        repository.saveProxyConnectionParams("127.0.0.1", proxyPort, "u1", "secret")
        assertEquals(ProxyInfo("127.0.0.1", proxyPort, "u1", "secret", java.net.Proxy.Type.HTTP), repository.getConnectionProxyParams())

        val prefs = repository.globalApplicationPreferences
        val state = repository.checkProxyClientConnection(
            prefs.connectionProxyConnectionType, prefs.connectionProxyHost, prefs.connectionProxyPort,
            prefs.connectionProxyLogin, prefs.connectionProxyPass, " user@corp ",
        )
        assertEquals(ProxyConnectionState.PROXY_SUCCESS, state)
        assertEquals(listOf("POST http://127.0.0.1:9/api/" to null, "POST http://127.0.0.1:9/api/" to Credentials.basic("u1", "secret")), seen)
    }
}
