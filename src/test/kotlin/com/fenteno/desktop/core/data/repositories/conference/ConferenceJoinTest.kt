package com.fenteno.desktop.core.data.repositories.conference

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.exceptions.ConferenceManagementException
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.domain.domain.interactors.conferences.ConferenceManagementInteractor
import com.fenteno.desktop.logger.ILogService
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.security.KeyStore
import javafx.beans.property.SimpleObjectProperty
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Joining a group from its public link stores it and its members for the signed-in user. */
class ConferenceJoinTest {

    @TempDir
    lateinit var dir: File

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val requests = mutableListOf<Pair<String, String>>()
    private lateinit var repository: ConferenceRepository

    @AfterEach
    fun stop() = server.stop(0)

    private inline fun <reified T> proxy(handler: InvocationHandler): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java), handler) as T

    private inline fun <reified T> unused(): T = proxy { _, m, _ -> throw UnsupportedOperationException(m.name) }

    private fun conferenceJson(id: String, state: Int, members: String, name: String = "Team $id") = """{"access_by_public_link":true,
        "agent_owner_id":"a2","allow_add_members_by_members":true,"allow_view_full_history":false,
        "created_at":"2026-01-02T03:04:05.000000+00:00","id":"$id","members":[$members],"name":"$name",
        "public_link":"https://join.local/$id","public_link_id":"pub-$id","state":$state,"unread_count":0,
        "xmpp_domain":"xmpp.local","notifications_enabled":true}"""

    private fun member(agent: String, leave: String?) =
        """{"agent_id":"$agent","join_time":"2026-01-02T03:04:05.000000+00:00","leave_time":${leave?.let { "\"$it\"" }},"permission_level":1}"""

    /** Answers each join, then each edit, with the next prepared conference. */
    private fun start(vararg conferences: String, edited: List<String> = emptyList()): Pair<DatabaseService, ConferenceManagementInteractor> {
        for ((path, answers) in listOf("/v2/conference/join/" to conferences.toList(), "/v2/conference/" to edited)) {
            val queue = ArrayDeque(answers)
            server.createContext(path) { ex ->
                requests += "${ex.requestMethod} ${ex.requestURI}" to ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val bytes = queue.removeFirst().toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        }
        val context = proxy<IApplicationContext> { _, m, _ ->
            when (m.name) {
                "getRouterUrl" -> "http://127.0.0.1:${server.address.port}/"
                "getSslContext" -> ssl
                "getMode" -> Mode.Develop
                "getAppVersion" -> "4.2.1"
                "getAppType" -> AppType.LINUX
                "getUserAgentValue" -> "Connect test"
                "getSharedDirPath", "getProfilesDirPath" -> dir.path + File.separator
                "getEnableLocalDbEncryption" -> false
                else -> throw UnsupportedOperationException(m.name)
            }
        }
        val db = DatabaseService(context)
        db.sharedDatabase.authDataQueries.update("a1", "user", "tok-1", 0L, true)
        db.prepareDataDatabase("a1")
        val log = proxy<ILogService> { _, _, _ -> null }
        val notifier = proxy<IApiExceptionsNotifier> { _, _, _ -> SimpleObjectProperty<Int>() }
        val api = ConnectApiService(ApiService(context, db, log, HttpLoggingInterceptor(), notifier), unused<IXmppService>(), context, log)
        api.createApiClient("http://127.0.0.1:${server.address.port}/")

        val currentUser = proxy<ICurrentUserRepository> { _, m, _ ->
            if (m.name == "getCurrentUserID") "a1" else throw UnsupportedOperationException(m.name)
        }
        // No agent card is cached here, so member lookups end as "not created", as for an unknown agent.
        val agents = object : IAgentRepository by unused() {
            override fun getAgent(agentID: String) = throw EntityNotCreatedException(agentID)
        }
        lateinit var entities: ConferenceEntityFactory
        repository = ConferenceRepository(
            api, db, unused(), currentUser, agents, Provider { entities }, ConferenceMemberEntityFactory(agents), LinkedMessageInfoFactory(), unused()
        )
        entities = ConferenceEntityFactory(repository, currentUser)
        return db to ConferenceManagementInteractor(unused(), unused(), agents, repository, currentUser, unused(), unused())
    }

    @Test
    fun `joining by public id stores the group, its members and returns it addressed to its room`() {
        val (db, interactor) = start(conferenceJson("c1", 1, member("a1", null) + "," + member("a2", null)))

        val conference = runBlocking { interactor.joinConference("pub-c1") }

        assertEquals("pub-c1", JsonParser.parseString(requests.single().second).asJsonObject["publicId"].asString)
        assertEquals("c1", conference.id)
        assertEquals("Team c1", conference.name)
        assertEquals("a2", conference.ownerID)
        assertEquals(hashSetOf("a1", "a2"), conference.membersIDs)
        assertEquals("c1@conference.xmpp.local", conference.xmppJid)
        assertEquals("AVAILABLE", conference.state)
        assertFalse(conference.isConferenceClosed())
        val rows = db.dataDatabase!!.conferenceMemberDataQueries.getAllByConferenceId("c1").executeAsList()
        assertEquals(listOf("a1-c1", "a2-c1"), rows.map { it.memberKey }.sorted())
        assertEquals(conference.id, interactor.getConferenceByPublicID("pub-c1").id)
    }

    @Test
    fun `a group the user alone has left is stored as LEFT and not listed among the open ones`() {
        val (_, interactor) = start(
            conferenceJson("c1", 1, member("a1", "2026-01-03T00:00:00.000000+00:00")),
            conferenceJson("c2", 2, member("a1", null)),
        )

        val left = runBlocking { interactor.joinConference("pub-c1") }
        val open = runBlocking { interactor.joinConference("pub-c2") }

        assertEquals("LEFT", left.state)
        assertTrue(left.isConferenceClosed())
        // State 2 without a close time stays available.
        assertEquals("AVAILABLE", open.state)
        assertEquals(listOf("c2"), repository.getOpenedConferences().map { it.id })
    }

    @Test
    fun `saving the group settings sends only what changed and an unchanged form sends nothing`() {
        val members = member("a1", null) + "," + member("a2", null)
        val (_, interactor) = start(conferenceJson("c1", 1, members), edited = listOf(conferenceJson("c1", 1, members, name = "Renamed")))
        runBlocking { interactor.joinConference("pub-c1") }

        runBlocking { interactor.changeConferenceOptions("c1", "Team c1", false, true, true, "pub-c1", "https://join.local/c1", null) }
        assertEquals(1, requests.size)

        runBlocking { interactor.changeConferenceOptions("c1", "Renamed", false, true, true, "pub-c1", "https://join.local/c1", null) }
        val (line, body) = requests[1]
        assertEquals("PATCH /v2/conference/?id=c1", line)
        assertTrue(body.contains("name=\"name\"") && body.contains("Renamed"))
        assertFalse(body.contains("allow_view_full_history") || body.contains("access_by_public_link"))
        assertEquals("Renamed", interactor.getConference("c1").name)
    }

    @Test
    fun `adding no members is refused before anything is sent`() {
        val (_, interactor) = start()
        val e = assertThrows(ConferenceManagementException::class.java) { runBlocking { interactor.addMembersToConference("c1", emptyList()) } }
        assertEquals(ConferenceManagementException.Type.NO_MEMBERS_ADDED.name, e.message)
        assertTrue(requests.isEmpty())
    }
}
