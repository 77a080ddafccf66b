package com.fenteno.rda.core.data.repositories

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.IRdaBatService
import com.fenteno.rda.core.data.services.RdaHostProcess
import com.fenteno.rda.core.data.services.RdaRemoteAccess
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.core.data.services.RdaWinService
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe
import com.fenteno.rda.core.data.services.api.NoIPApiService
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeClient
import com.fenteno.rda.core.data.services.noip.NoIPService
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository
import com.fenteno.rda.core.utils.hmacSha256
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** AnonymousRepository against the remote-access (NoIP) API on a local HTTP server. */
class RdaAnonymousRepositoryHttpTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val seen = mutableListOf<Triple<String, String, String?>>()

    @AfterEach
    fun stop() = server.stop(0)

    private fun reply(path: String, json: String) = server.createContext(path) { ex ->
        seen += Triple("${ex.requestMethod} ${ex.requestURI}", ex.requestBody.readBytes().toString(Charsets.UTF_8),
            ex.requestHeaders.getFirst("Authorization"))
        val bytes = json.toByteArray()
        ex.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private val context = proxy<IApplicationContext> {
        when (it) {
            "getUserAgentValue" -> "Connect/4.2 "
            "getMachineName" -> " host1"
            "getMachineId" -> "mid-7"
            "getOs" -> IApplicationContext.OS.LINUX
            else -> null
        }
    }
    private val log = proxy<ILogService> { null }

    private fun repository(): AnonymousRepository {
        server.start()
        val remote = RdaRemoteAccess(RdaHostProcess(context, log), RdaWinService(proxy<IRdaBatService> { null }, context, log),
            context, proxy<RemoteServiceNamedPipe> { null }, log)
        val api = NoIPApiService(context, log, OkHttpClient.Builder().addInterceptor(NoIPApiInterceptors(context)).build())
        return AnonymousRepository(context, RdaService(context, remote, log), proxy<IRdaPreferenceRepository> { null },
            proxy<IAgentForRdaRepository> { null }, log, NoIPService(log, CentrifugeClient(log)), api)
            .apply { createApiClient("http://127.0.0.1:${server.address.port}/") }
    }

    private val endpoint = """{"host":"127.0.0.1","port":8443,"protocol":"wss","secure":true,"url":"/connection/websocket"}"""

    @Test
    fun `registration is signed with the user agent and its token authorises the next calls`() {
        reply("/api/v1/registration/", """{"api_token":"tok-9","machine_human_id":"123456789","rda":[$endpoint],"user_id":"u-1","centrifugo":$endpoint}""")
        reply("/api/v1/recent/", "[]")
        val repo = repository()

        val data = runBlocking { repo.registration("") }
        assertEquals("123456789", data.machineHumanId)
        assertEquals("u-1", repo.currentUserId)
        assertEquals("wss", data.centrifugeData.protocol)
        assertEquals(listOf(8443), data.rda.map { it.port })

        val (line, body, auth) = seen[0]
        assertEquals("POST /api/v1/registration/", line)
        assertNull(auth)
        val sent = JsonParser.parseString(body).asJsonObject
        assertTrue(sent["connect_agent_id"] == null)
        assertEquals("mid-7", sent["machine_id"].asString)
        assertEquals("host1", sent["machine_name"].asString)
        assertEquals(hmacSha256("host1mid-7", "Connect/4.2"), sent["sign"].asString)

        runBlocking { repo.getRecentSession() }
        assertEquals("Bearer tok-9", seen[1].third)
    }

    @Test
    fun `a code is routed and the recent computer is renamed and removed`() {
        reply("/api/v1/route/", """{"channel":"ch-1","user_id":"host-2"}""")
        reply("/api/v1/recent/", "")
        val repo = repository()

        val route = runBlocking { repo.startAnonymousRemoteConnection("987654321") }
        assertEquals("host-2", route.userId)
        runBlocking {
            repo.editCustomName("host-2", "Office")
            repo.deleteRecentSession("host-2")
        }
        assertEquals(listOf("GET /api/v1/route/987654321/", "PATCH /api/v1/recent/host-2/", "DELETE /api/v1/recent/host-2/"),
            seen.map { it.first })
        assertEquals("Office", JsonParser.parseString(seen[1].second).asJsonObject["custom_name"].asString)
    }
}
