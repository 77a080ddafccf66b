package com.fenteno.desktop

import backend.State
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.services.xmpp.XmppService
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.logger.LogNetworkService
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.settings.model.SettingsItemModel
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.reflect.Proxy
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javafx.scene.control.ListView
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Job
import okhttp3.ConnectionSpec
import org.jivesoftware.smack.packet.Message

/** Steps the profile, settings, tray and notification job tests share. */
object ProfileJobSupport {
    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
    val gson = Gson()

    /** A private field of one of the program's objects (the pages keep their parts private). */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(target: Any, name: String): T {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(target) as T }
            type = type.superclass
        }
        throw NoSuchFieldException(name)
    }

    fun mainFragment(): MainWindowFragment = (rootStage() as MainWindowStage).rootFragment as MainWindowFragment

    /** Opens the settings page of the main window and in it the page of that type (as a click on its row does). */
    fun <T> openSettings(type: String): T {
        val main = mainFragment()
        onFx { main.onMenuSelectSettings() }
        val settings = main.settingsPageFragment
        waitFor("the settings page did not show") { main.currentPage === settings }
        val pages: Map<String, Any> = field(settings, "searchableChilds")
        val page = pages.getValue(type)
        // The page opens on its first row; a request in the meantime would be dropped by its debounce.
        waitFor("the settings page shows no page") { field<Any?>(settings, "currentPageFragment") != null }
        if (field<Any?>(settings, "currentPageFragment") !== page) {
            // Leaving the profile asks to save while its card is not loaded yet (or was edited).
            (field<Any?>(settings, "currentPageFragment") as? ProfilePageFragment)?.let { profile ->
                waitFor("the profile card did not load") { onFx { !profile.isModelChanged() } }
            }
            // As a click on its row: the list's selection opens the page.
            val list: ListView<SettingsItemModel> = field(settings.controller!!, "listView")
            onFx { list.selectionModel.select(list.items.first { it.page.name == type }) }
            waitFor("the settings page $type did not show", 30) { field<Any?>(settings, "currentPageFragment") === page }
        }
        @Suppress("UNCHECKED_CAST")
        return page as T
    }

    fun settingsPage(): SettingsPageFragment = mainFragment().settingsPageFragment

    /** A request to the backend (a path of it, or a whole address); answers status and body (a redirect's address). */
    fun call(method: String, path: String, body: Any? = null, token: String? = null, form: String? = null): Pair<Int, String> {
        val request = HttpRequest.newBuilder(URI.create(if (path.startsWith("http")) path else backend.base + path.removePrefix("/")))
            .method(method, when {
                form != null -> HttpRequest.BodyPublishers.ofString(form)
                body != null -> HttpRequest.BodyPublishers.ofString(gson.toJson(body))
                else -> HttpRequest.BodyPublishers.noBody()
            })
            .header("Content-Type", if (form != null) "application/x-www-form-urlencoded" else "application/json")
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        val response = http.send(request, HttpResponse.BodyHandlers.ofString())
        return response.statusCode() to (if (response.statusCode() in 300..399) response.headers().firstValue("Location").orElse("") else response.body())
    }

    /** Signs a seeded user in over REST (another device of that user) and answers the session token. */
    fun restSignIn(login: String, password: String, device: String = "Laptop", appType: Int = 5): String {
        val (status, body) = call("POST", "v1/auth/login/", mapOf("login" to login, "password" to State.md5(password), "device_name" to device, "app_type" to appType))
        check(status == 200) { "sign-in of $login answered $status" }
        return gson.fromJson(body, JsonObject::class.java).get("token").asString
    }

    /**
     * Another seeded user on the same backend, over XMPP through the program's own XmppService (a colleague's
     * desktop); what it receives arrives as the program's message classes.
     */
    class Colleague(login: String) {
        val user = backend.state.userByLogin(login)!!
        val received = LinkedBlockingQueue<FentenoXmppExt>()
        val service: XmppService

        init {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
            val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
            val ssl = object : ISSLContext {
                override val context = tls
                override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
                override val sslFactory = tls.socketFactory
                override val sslSpecs = listOf(ConnectionSpec.CLEARTEXT)
            }
            val context = proxy<IApplicationContext> { if (it == "getSslContext") ssl else throw UnsupportedOperationException(it) }
            service = XmppService(context, proxy<ILogService> { null }, LogNetworkService()).apply {
                setListener(object : XmppServiceListener {
                    override fun onConnectionClosed() = Job()
                    override fun onConnectionClosedOnError(e: Throwable) = Job()
                    override fun onMessage(ext: FentenoXmppExt) = Job().also { received += ext }
                    override fun onAgentPresence(presence: AgentPresence) = Job()
                    override fun onFiredReadMessage(authorID: String, receiverID: String) = Job()
                    override fun onTopLevelMessageHandler(message: Message) = Job()
                })
                connectAndLogin(
                    user.id, "desktop-colleague", "ws", "127.0.0.1", backend.state.xmppPassword(user.id), backend.state.domain,
                    ":${backend.port}/xmpp-websocket", backend.port, null
                )
            }
        }

        fun jid(userId: String) = "$userId@${backend.state.domain}"

        /** The next received message of that class that passes the check. */
        inline fun <reified T : FentenoXmppExt> await(seconds: Long = 30, check: (T) -> Boolean = { true }): T {
            val end = System.currentTimeMillis() + seconds * 1000
            while (System.currentTimeMillis() < end) {
                val next = received.poll(250, TimeUnit.MILLISECONDS) ?: continue
                if (next is T && check(next)) return next
            }
            throw AssertionError("${user.login} did not receive ${T::class.simpleName}")
        }

        fun close() = service.disconnect()

        private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T
    }
}
