package com.fenteno.media.core.services.call

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.media.IMediaService
import com.fenteno.media.core.services.sip.events.CallDialogEventListener
import com.fenteno.media.core.services.sip.models.IBaseCall
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Call state rules of CallService: outgoing, incoming, accept, reject, hang up. */
class CallServiceStateTest {
    private val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Records each call as "Type.method" and answers with an empty value of the return type. */
    private inline fun <reified T> recorder(vararg answers: Pair<String, Any>): T {
        val answer = answers.toMap()
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += "${T::class.simpleName}.${m.name}"
            answer[m.name] ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                String::class.java -> ""
                List::class.java -> emptyList<Any>()
                Job::class.java -> Job().apply { complete() }
                else -> if (args?.lastOrNull() is kotlin.coroutines.Continuation<*>) Unit else null
            }
        } as T
    }

    private val call = recorder<IBaseCall>("getCallType" to CallType.COLLEAGUE, "getIceServers" to emptyList<Any>())
    private val service = CallService(
        recorder<IMediaService>("hasDevicesForCall" to true),
        recorder<ICallObjectFactory>("createCallObject" to call, "checkCanAcceptCall" to true),
        recorder<ILogService>(),
        recorder<IDateTimeLocaleUtils>(),
    ).apply { setCurrentUserId("me") }

    private fun awaitState(state: CallState) {
        val end = System.currentTimeMillis() + 5000
        while (service.currentCallState != state && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(state, service.currentCallState)
    }

    private fun incoming() = runBlocking {
        service.callIncoming("agent", "res", "call-1", "00000000-0000-0000-0000-000000000000", "agent")
    }

    @Test
    fun outgoingCallStartsThenHangUpBeforeAnswerCancels() {
        runBlocking { service.start(CallType.COLLEAGUE, "agent").join() }
        assertEquals(CallState.CONNECTING, service.currentCallState)
        assertEquals(CallDirection.OUTGOING, service.currentCallDirection)
        assertTrue("IBaseCall.sendCallStartMessage" in calls)
        assertTrue("IMediaService.onCallStarted" in calls)
        service.stop(byUser = true, onLogout = false)
        awaitState(CallState.NONE)
        assertTrue("IBaseCall.sendCallCanceledMessage" in calls)
        assertEquals("", service.recipientId)
    }

    @Test
    fun outgoingCallIsAnsweredThenRejectedOnlyForItsOwnCallId() {
        runBlocking {
            service.start(CallType.COLLEAGUE, "agent").join()
            service.callAccepted("agent", "res")
        }
        assertEquals(CallState.RINGING, service.currentCallState)
        assertTrue("IBaseCall.register" in calls)
        runBlocking { service.callRejected("agent", "another-call") }
        assertEquals(CallState.RINGING, service.currentCallState)
        runBlocking { service.callRejected("agent", service.xCallInfo) }
        awaitState(CallState.NONE)
        assertTrue("ICallObjectFactory.notifyBadAction" in calls)
    }

    @Test
    fun incomingCallRingsAndShowsTheDialog() {
        val shown = mutableListOf<String>()
        service.addCallEventListener(object : CallDialogEventListener {
            override suspend fun showCallDialog(dialogId: String) { shown += dialogId }
            override suspend fun closeCallDialog(dialogId: String) {}
        })
        incoming()
        assertEquals(CallState.RINGING, service.currentCallState)
        assertEquals(CallType.COLLEAGUE, service.currentCallType)
        assertEquals(listOf("call-1"), shown)
        // a second call while one rings is ignored
        runBlocking { service.callIncoming("other", "r", "call-2", "00000000-0000-0000-0000-000000000000", "x") }
        assertEquals("agent", service.recipientId)
    }

    @Test
    fun acceptStartsMediaAsAnswerer() {
        incoming()
        runBlocking { service.acceptIncomingCall().join() }
        assertEquals(CallState.CONNECTING, service.currentCallState)
        assertTrue("IBaseCall.register" in calls)
        assertTrue("IMediaService.onCallStarted" in calls)
    }

    @Test
    fun rejectSendsRejectedAndEnds() {
        incoming()
        service.rejectIncomingCall()
        awaitState(CallState.NONE)
        assertTrue("IBaseCall.sendCallRejectedMessage" in calls)
        assertEquals(CallDirection.INACTIVE, service.currentCallDirection)
    }

    @Test
    fun hangUpDuringTalkSendsCallEnd() {
        incoming()
        runBlocking {
            service.acceptIncomingCall().join()
            service.onInviteRequest(1, "127.0.0.1", 2, "sdp").join()
        }
        assertEquals(CallState.TALKING, service.currentCallState)
        service.stop(byUser = true, onLogout = false)
        awaitState(CallState.NONE)
        assertTrue("IBaseCall.stopTalk" in calls)
        assertTrue("IBaseCall.sendCallEndMessage" in calls)
        assertTrue("IBaseCall.sendVoiceCallEndMessage" in calls)
    }
}
