package com.fenteno.rda.domain.centrifuge

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.ConnectionType
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.factory.RdaByCodeSessionEntityFactory
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.core.data.repositories.IAnonymousRepository
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.domain.interactors.AnonymousInteractor
import com.fenteno.rda.domain.interactors.CentrifugeInteractor
import com.fenteno.rda.domain.utils.GetWallpaper
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.fenteno.rda.entities.RegistrationData
import com.google.protobuf.ByteString
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import unnamed.RemoteAccessMessageOuterClass.InfoUser
import unnamed.RemoteAccessMessageOuterClass.OSInfo
import unnamed.RemoteAccessMessageOuterClass.PlatformOS
import unnamed.RemoteAccessMessageOuterClass.RDA
import unnamed.RemoteAccessMessageOuterClass.RejectType
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessAnswer
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessMessage
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessRequest

/**
 * Messages built as ByCodeRda builds them go as bytes through CentrifugeController, which parses
 * them and hands them to CentrifugeInteractor; the repository below records what arrives.
 */
class CentrifugeProtoMessageTest {

    private val calls = LinkedBlockingQueue<Pair<String, List<Any?>>>()
    private var channels: CentrifugeChannels? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val result = answer(method.name, args ?: emptyArray())
            when {
                result != null -> result
                method.returnType == Void.TYPE -> null
                method.returnType == java.lang.Boolean.TYPE -> false
                else -> Unit
            }
        } as T

    private val repository = fake(IAnonymousRepository::class.java) { name, args ->
        when (name) {
            "getCurrentUserId" -> "me"
            "initCentrifugeChannels" -> { channels = args[0] as CentrifugeChannels; null }
            "registration" -> RegistrationData(
                "token", "123", listOf(NoIpEndpointEntity("127.0.0.1", 8443, "wss", true, "/rda")), "me",
                NoIpEndpointEntity("127.0.0.1", 8000, "wss", false, "")
            )
            else -> { calls.add(name to args.filter { it !is kotlin.coroutines.Continuation<*> }); null }
        }
    }
    private val log = fake(ILogService::class.java)
    private val anonymousInteractor = AnonymousInteractor(repository, log, RdaByCodeSessionEntityFactory())
    private val controller = CentrifugeController(
        anonymousInteractor,
        CentrifugeInteractor(
            fake(IApplicationContext::class.java), repository, fake(IAgentForRdaRepository::class.java), log, GetWallpaper(log)
        ),
        log
    )

    @AfterEach
    fun close() = controller.close()

    private fun receive(message: RemoteAccessMessage) = runBlocking {
        channels!!.messagesChannel.send(message.toByteArray() to "user:me")
    }

    private fun nextCall(): Pair<String, List<Any?>> {
        val call = calls.poll(5, TimeUnit.SECONDS)
        assertNotNull(call, "no repository call")
        return call!!
    }

    private val infoUser = InfoUser.newBuilder()
        .setSurname("Ivanov").setName("Ivan").setLastname("Petrovich").setPost("Engineer")
        .setCounterpartName("Acme").setDepartmentName("IT").setAvatarUrl("").build()

    @Test
    fun `a password request for this user reaches rdaIncoming, one for another user is dropped`() {
        fun request(to: String) = RemoteAccessMessage.newBuilder().setFrom("viewer-1").setTo(to).setRequest(
            RemoteAccessRequest.newBuilder()
                .setQueryId(ByteString.copyFrom("q-1".toByteArray()))
                .setViewerId(ByteString.copyFrom("viewer-1".toByteArray()))
                .setViewerVersion("1.0")
                .setConnectionTypeValue(ConnectionType.BY_CODE.ordinal)
                .setRequestTypeValue(RdaQueryType.BY_PASSWORD.ordinal)
                .setPassword("12345678")
                .setInfoUser(infoUser)
                .setMachineCodeHost("987")
        ).build()

        receive(request("someone-else"))
        receive(request("me"))

        val (name, args) = nextCall()
        assertEquals("rdaIncoming", name)
        assertEquals(listOf("viewer-1", "00000000-0000-0000-0000-000000000000", RdaQueryType.BY_PASSWORD, "12345678"), args.take(4))
        val agent = args[4] as AgentRDAEntity
        assertEquals("Ivanov I.P.", agent.surnameShortName)
        assertEquals(listOf("Engineer", "IT", "Acme"), listOf(agent.post, agent.departmentName, agent.counterpartName))
        assertEquals("987", args[5])
        assertEquals(null, calls.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun `a wrong-password answer reaches rdaOutgoingAccept with the registered endpoint's url`() {
        runBlocking { anonymousInteractor.registration("http://127.0.0.1:1/", "agent") }
        calls.clear()
        receive(
            RemoteAccessMessage.newBuilder().setFrom("host-1").setTo("me").setAnswer(
                RemoteAccessAnswer.newBuilder()
                    .setQueryId(ByteString.copyFrom("rda-1".toByteArray()))
                    .setRequestTypeValue(RdaQueryType.BY_PASSWORD.ordinal)
                    .setConnectionTypeValue(ConnectionType.BY_CODE.ordinal)
                    .setStatusValue(RdaQueryStatus.WRONG_PASSWORD.ordinal)
                    .setRejectType(RejectType.REFUSE)
                    .setRda(RDA.newBuilder().setDomain("").setHost("127.0.0.1").setPort(8443).setSecure(false).setUrl(""))
                    .setHostVersion("2.0")
                    .setConnectionId(ByteString.copyFrom("host-1".toByteArray()))
                    .setInfoUser(infoUser)
                    .setOsInfo(OSInfo.newBuilder().setPlatformOs(PlatformOS.LINUX).setOsFullName("Debian"))
                    .setTotalMonitorWidth(3840)
                    .setTotalMonitorHeight(1080)
            ).build()
        )

        assertEquals(
            "setRdaSessionStatisticData" to listOf("host-1", "00000000-0000-0000-0000-000000000000", null, "3840x1080"),
            nextCall()
        )
        val (name, args) = nextCall()
        assertEquals("rdaOutgoingAccept", name)
        assertEquals("rda-1", args[0])
        assertEquals(listOf("127.0.0.1", 8443, "host-1"), args.subList(2, 5))
        assertEquals(listOf(RdaQueryStatus.WRONG_PASSWORD, IApplicationContext.OS.LINUX, "2.0"), args.subList(8, 11))
        assertEquals(listOf("/rda", true), args.subList(12, 14))
    }
}
