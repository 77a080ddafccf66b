package com.fenteno.rda.domain.interactors

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.exceptions.RDAConnectionException
import com.fenteno.rda.core.data.factory.RdaByCodeSessionEntityFactory
import com.fenteno.rda.core.data.repositories.IAnonymousRepository
import com.fenteno.rda.core.data.services.api.responses.RouteResponse
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import retrofit2.HttpException
import retrofit2.Response

class AnonymousInteractorByCodeTest {

    private val codes = mapOf("111222333" to "host-online", "444555666" to "host-offline", "777888999" to "host-busy")
    private val started = mutableListOf<String>()

    @Suppress("UNCHECKED_CAST")
    private val repository = Proxy.newProxyInstance(
        IAnonymousRepository::class.java.classLoader, arrayOf(IAnonymousRepository::class.java)
    ) { _, method, args ->
        when (method.name) {
            "startAnonymousRemoteConnection" -> codes[args[0]]?.let { RouteResponse("channel", it) }
                ?: throw HttpException(Response.error<Any>(404, "".toResponseBody()))
            "presence" -> CoroutineScope(Dispatchers.Default).launch {
                (args[1] as Channel<Boolean>).send(args[0] != "host-offline")
            }.let { null }
            "checkExistActiveSession" -> args[0] == "host-busy"
            "startRda" -> started.add(args[2] as String).let { null }
            else -> null
        }
    } as IAnonymousRepository

    private val logger = Proxy.newProxyInstance(
        ILogService::class.java.classLoader, arrayOf(ILogService::class.java)
    ) { _, _, _ -> null } as ILogService

    private val interactor = AnonymousInteractor(repository, logger, RdaByCodeSessionEntityFactory())

    private fun connect(code: String, ownCode: String = "123123123") = runBlocking {
        interactor.startNewConnection(RdaType.BY_CODE, RdaQueryType.BY_REQUEST, code, ownCode, null, null)
    }

    private fun refused(code: String, ownCode: String = "123123123") =
        assertThrows(RDAConnectionException::class.java) { connect(code, ownCode) }.rdaState

    @Test
    fun `a connection by code starts only for a known, other, online host without a session`() {
        assertEquals(RdaState.REMOTE_CODE_ERROR, refused("000000000"))
        assertEquals(RdaState.CONNECT_TO_YOURSELF, refused("111222333", ownCode = "111222333"))
        assertEquals(RdaState.REMOTE_CODE_ERROR, refused("444555666"))
        assertEquals(RdaState.REMOTE_CONNECTION_EXIST, refused("777888999"))
        assertEquals(emptyList<String>(), started)

        assertEquals("host-online", connect("111222333"))
        assertEquals(listOf("host-online"), started)
    }

}
