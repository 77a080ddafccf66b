package com.fenteno.desktop.auth.childs.form.fragments

import com.fenteno.desktop.app.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent as UIBaseComponent
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.CssPropertyLoader
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The sign-in form's values become the router and login requests; 403, 405 and 426 reach their outcomes. */
class AuthFormSignInLoginRulesTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
            CssPropertyLoader().readAndParse()
            BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
                .utilsComponent(fake<UtilsComponent> { name, _ -> if (name == "getLogService") fake<ILogService> { _, _ -> null } else locale })
                .baseUIComponent(fake<UIBaseComponent> { _, _ -> fake<IScreenDpiChangeListener> { _, _ -> null } })
                .sharedCoreComponent(fake<SharedCoreComponent> { _, _ -> fake<IImageLoader> { _, _ -> null } })
                .build()
        }

        private val locale = fake<ILocale> { name, args -> if (name == "tr") "tr:${args[0]}" else null }

        private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> answer(method.name, args ?: emptyArray()) ?: if (method.returnType == java.lang.Boolean.TYPE) false else null
                }
            } as T

        private fun <T> allocate(type: Class<T>): T = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null)
            .let { type.cast(it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, type)) }
    }

    @TempDir
    lateinit var dir: File

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val seen = Collections.synchronizedList(mutableListOf<Pair<String, String>>())
    private val calls = Collections.synchronizedList(mutableListOf<Pair<String, List<Any?>>>())

    @AfterEach
    fun stop() = server.stop(0)

    private fun reply(path: String, code: Int, json: String = "{}") = server.createContext(path) { ex ->
        seen += "${ex.requestMethod} ${ex.requestURI}" to ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val bytes = json.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater {
            try {
                result.complete(block())
            } catch (e: Throwable) {
                result.completeExceptionally(e)
            }
        }
        return result.get(20, TimeUnit.SECONDS)
    }

    /** The sign-in form with the program's own interactor, repository and API service against the local server. */
    private fun form(loginCode: Int): AuthFormFragment {
        val port = server.address.port
        reply("/v1/connect/", 200, """{"rda":"http://127.0.0.1:$port/rda/","rest":"http://127.0.0.1:$port/rest/"}""")
        reply("/rest/v1/auth/login/", loginCode, """{"agent_id":"a1","created_at":"2026-01-02T03:04:05","deleted_at":null,"token":"tok-2"}""")
        reply("/rest/v1/auth/session/", 426)
        server.start()
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        }
        File(dir, "shared").mkdirs()
        File(dir, "profiles").mkdirs()
        val context = fake<IApplicationContext> { name, _ ->
            when (name) {
                "getRouterUrl" -> "http://127.0.0.1:$port/"
                "getSslContext" -> ssl
                "getMode" -> Mode.Develop
                "getAppVersion" -> "4.2.1"
                "getAppType" -> AppType.LINUX
                "getMachineName" -> "host1"
                "getUserAgentValue" -> "Connect test"
                "getSharedDirPath" -> File(dir, "shared").path + File.separator
                "getProfilesDirPath" -> File(dir, "profiles").path + File.separator
                else -> null
            }
        }
        val db = DatabaseService(context)
        val api = ApiService(context, db, fake { _, _ -> null }, HttpLoggingInterceptor(), fake { _, _ -> SimpleObjectProperty<Int>() })
        val connectApi = ConnectApiService(api, fake { _, _ -> null }, context, fake { _, _ -> null })
        val repository = AuthRepository(
            db, connectApi, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null },
            fake { _, _ -> null }, context, fake { _, _ -> null }, fake { _, _ -> null }, allocate(com.fenteno.desktop.core.data.factory.AgentShortEntityFactory::class.java),
            allocate(com.fenteno.desktop.core.data.factory.AgentEntityFactory::class.java),
            allocate(com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory::class.java), fake { _, _ -> null },
        )
        val prefs = GlobalApplicationPreferenceEntity(
            false, "en", PrefsProxyConnectionType.values()[0], "", 0, "", "", "", "", 0, "", false, false, "", 0,
            false, false, false, false, false,
        )
        val interactor = AuthInteractor(
            fake { name, _ -> if (name == "getGlobalApplicationPreferences") prefs else null }, repository,
            fake { _, _ -> null }, fake { _, _ -> null },
        )
        val record = { name: String, args: Array<Any?> -> calls += name to args.toList(); null }
        return onFx {
            AuthFormFragment(
                allocate(com.fenteno.desktop.auth.fragments.AuthFragment::class.java), fake(record),
                fake { name, _ -> if (name == "getGlobalApplicationPreferences") prefs else null },
                fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, interactor, fake { _, _ -> null },
                fake(record), fake { _, _ -> null }, locale, fake { _, _ -> null }, fake { _, _ -> null },
            )
        }
    }

    /** Opens the login-and-password form, types the values and presses its Next button, as the user does. */
    private fun submit(fragment: AuthFormFragment, login: String, password: String) = onFx {
        fragment.onDefaultClick()
        val root = fragment.controller.root!!
        (root.lookup("#textfieldLogin") as TextField).text = login
        (root.lookup("#authPasswordField") as AuthPasswordField).textField.text = password
        root.lookup("#buttonNext").onMouseClicked.handle(null)
    }

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end, what)
            Thread.sleep(50)
        }
    }

    @Test
    fun `the form's login goes trimmed to the router and the REST login with the password's MD5, and a 426 clears the local cache and profile`() {
        val fragment = form(200)
        submit(fragment, "  user@corp  ", "secret")
        await("no 426 outcome") { calls.any { it.first == "clearProfile" } }

        assertEquals(listOf("POST /v1/connect/", "POST /rest/v1/auth/login/", "POST /rest/v1/auth/session/"), seen.map { it.first })
        assertEquals("user@corp", JsonParser.parseString(seen[0].second).asJsonObject["login"].asString)
        val login = JsonParser.parseString(seen[1].second).asJsonObject
        assertEquals("user@corp", login["login"].asString)
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", login["password"].asString)
        assertEquals(AppType.LINUX.value, login["app_type"].asInt)
        assertEquals("host1", login["device_name"].asString)
        assertEquals(listOf("clearLocalCache", "clearProfile"), calls.map { it.first })
    }

    @Test
    fun `a 403 shows the wrong-credentials error on the form and a 405 opens the session-limit screen`() {
        val fragment = form(403)
        submit(fragment, "user@corp", "secret")
        val label = { fragment.controller.root!!.lookup("#labelError") as Label }
        await("no 403 outcome") { onFx { label().isVisible } }
        assertEquals("tr:auth_stage.wrong_auth", onFx { label().text })

        server.removeContext("/rest/v1/auth/login/")
        reply("/rest/v1/auth/login/", 405)
        submit(fragment, " user@corp ", "secret")
        await("no 405 outcome") { calls.isNotEmpty() }
        assertEquals(listOf("navigateToAuthSessionLimit" to listOf<Any?>(AuthCredential("user@corp", "secret"))), calls.toList())
    }

    @Test
    fun `a 500 after login stops the progress and shows the reply's error on the form`() {
        val fragment = form(200)
        server.removeContext("/rest/v1/auth/session/")
        reply("/rest/v1/auth/session/", 500)
        submit(fragment, "user@corp", "secret")
        val root = { fragment.controller.root!! }
        await("no 500 outcome") { onFx { (root().lookup("#labelError") as Label).isVisible } }
        assertEquals("HTTP 500 Internal Server Error", onFx { (root().lookup("#labelError") as Label).text })
        assertTrue(onFx { root().lookupAll("#progressIndicatorContainer").none { it.isVisible } }, "progress still on")
    }

    @Test
    fun `a paste that the login field's length limit cuts leaves the caret after the pasted part it keeps`() {
        val fragment = form(200)
        val field = onFx { fragment.onDefaultClick(); fragment.controller.root!!.lookup("#textfieldLogin") as TextField }
        onFx { field.text = "a".repeat(125); field.positionCaret(3); field.replaceSelection("XXXXX") }
        assertEquals("aaaXX" + "a".repeat(122), onFx { field.text })
        assertEquals(5, onFx { field.caretPosition })
    }
}
