package com.fenteno.desktop.domain.domain.interactors.call

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.CallPeer
import org.junit.jupiter.api.Test

/**
 * A specialist of the line calls its client from the client's chat (ClientUserChatFragment's
 * call start, a SPEC call on the line); the client (carol, her own program) accepts, both talk, the specialist hangs up.
 * The line's room must answer a join (the MUC service's disco): this test needs it.
 */
class CallClientJobTest {
    @Test
    fun `a specialist calls a client of the line, the client accepts and both talk`() {
        val carol = backend.state.userByLogin("carol")!!
        val line = backend.state.lines.first { carol.id in it.clients }
        val peer = CallPeer.start("carol", "carol123", "answers" to "accept")
        try {
            ProgramHarness.signedIn("alice", "alice123")
            val calls = GlobalComponents.logicComponent.getCallInteractor()
            val service = GlobalComponents.logicComponent.getCallService()
            waitFor("carol's program did not come up") { "PEER READY" in CallPeer.lines("carol") && backend.xmpp.isOnline(carol.id) }
            waitFor("no audio devices") { calls.hasDevicesForCall() }

            calls.startCall(CallType.SPEC, carol.id, line.id, false)
            waitFor("carol did not reach TALKING", 60) { "PEER STATE TALKING" in CallPeer.lines("carol") }
            waitFor("alice did not reach TALKING", 30) { service.currentCallState == CallState.TALKING }
            val before = CallPeer.lines("carol").size
            calls.stopCall(true, false)
            waitFor("alice's call did not end", 30) { service.currentCallState == CallState.NONE }
            waitFor("carol's call did not end", 30) { CallPeer.lines("carol").drop(before).contains("PEER STATE NONE") }
        } finally {
            peer.destroy()
        }
    }
}
