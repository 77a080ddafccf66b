package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaSessionStateChange
import com.fenteno.rda.core.data.models.IByCodeRda
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** An incoming request shows its dialog, is refused with DENY and leaves no session behind. */
class RdaIncomingRequestTest {

    private val calls = mutableListOf<String>()

    private inline fun <reified T> proxy(vararg more: Class<*>, crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java, *more)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    private val context = proxy<IApplicationContext> { name, _ ->
        when (name) {
            "getOs", "detectOS" -> IApplicationContext.OS.LINUX
            "getRdaActualVersion", "getWorkingDir", "getLocalDirPath" -> ""
            else -> null
        }
    }
    private val log = proxy<ILogService> { _, _ -> null }

    private val service = RdaService(
        context,
        RdaRemoteAccess(RdaHostProcess(context, log), RdaWinService(proxy<IRdaBatService> { _, _ -> null }, context, log),
            context, proxy<RemoteServiceNamedPipe> { _, _ -> null }, log),
        log
    )

    /** The remote side of the request: records the answers sent back. */
    private val rda = proxy<IByCodeRda> { name, args ->
        if (name == "sendRdaQueryAnswerMessage") calls += "answer ${args[6]}"
        if (name == "sendRdaStartMessage") calls += name
        if (name == "getPassword") "" else Unit
    }

    private val ui = proxy<RdaEventListener>(RdaDialogEventListener::class.java, RdaIncomingChangeState::class.java) { name, args ->
        when (name) {
            "showRdaDialog" -> calls += "show ${args[0]} ${args[1]}"
            "onRdaIncomingRequestStarted", "onRdaIncomingRequestEnded" -> calls += name
        }
        if (name == "hashCode") 1 else if (name == "equals") false else Unit
    }

    private fun incoming(type: RdaQueryType, password: String = "") = runBlocking {
        service.rdaIncoming("r1", "", "s1", "L1", type, true, password, "secret", false,
            rdaType = RdaType.BY_CODE, rda = rda, titleForCursor = "Anna")
    }

    @Test
    fun `a request by code is shown, then refused with DENY`() {
        service.addRdaEventListener(ui)
        incoming(RdaQueryType.BY_REQUEST)
        assertTrue(service.checkExistRdaSession("r1L1"))
        assertTrue("onRdaIncomingRequestStarted" in calls)
        assertEquals("show r1L1 ${RdaConnectionType.INCOMING}", calls.last())

        runBlocking { service.rejectIncomingRda("r1L1") }
        assertFalse(service.checkExistRdaSession("r1L1"))
        assertTrue("answer ${RdaQueryStatus.DENY}" in calls)
        assertEquals("onRdaIncomingRequestEnded", calls.last())
    }

    @Test
    fun `a wrong password opens no session and is answered WRONG_PASSWORD`() {
        incoming(RdaQueryType.BY_PASSWORD, password = "guess")
        assertFalse(service.checkExistRdaSession("r1L1"))
        assertEquals(listOf("answer ${RdaQueryStatus.WRONG_PASSWORD}"), calls)

        incoming(RdaQueryType.BY_PASSWORD, password = "secret")
        assertTrue(service.checkExistRdaSession("r1L1"))
    }

    @Test
    fun `an outgoing start opens the session, sends the start message and tells the state listeners`() {
        service.addRdaEventListener(proxy<RdaSessionStateChange> { name, _ -> if (name == "onRdaSessionStateChange") calls += name; Unit })
        runBlocking { service.start(RdaType.BY_CODE, RdaQueryType.BY_REQUEST, "h1", "L1", timeLeftInSeconds = 60, rda = rda) }
        assertTrue(service.checkExistRdaSession("h1L1"))
        assertEquals(listOf("sendRdaStartMessage", "onRdaSessionStateChange"), calls)
    }
}
