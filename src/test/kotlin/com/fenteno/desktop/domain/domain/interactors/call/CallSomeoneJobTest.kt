package com.fenteno.desktop.domain.domain.interactors.call

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.CallPeer
import javafx.scene.layout.Pane
import org.junit.jupiter.api.Test

/**
 * A colleague's call from the chat's call button (ColleagueChatFragment.onCallStartAction, the
 * CallInteractor start it makes) over XMPP call control and SIP to the other user's program; the colleague (bob, his own
 * program) accepts the first call and refuses the second.
 */
class CallSomeoneJobTest {
    @Test
    fun `a colleague's call is accepted, talks and hangs up, a second one is refused and the caller shows it`() {
        val bob = backend.state.userByLogin("bob")!!
        val peer = CallPeer.start("bob", "bob123", "answers" to "accept,reject")
        try {
            val main = ProgramHarness.signedIn("alice", "alice123")
            val calls = GlobalComponents.logicComponent.getCallInteractor()
            val service = GlobalComponents.logicComponent.getCallService()
            waitFor("bob's program did not come up") { "PEER READY" in CallPeer.lines("bob") && backend.xmpp.isOnline(bob.id) }
            waitFor("no audio devices") { calls.hasDevicesForCall() }
            val panel = onFx { main.scene.lookup("#callContainer") as Pane }

            // First call: bob accepts; both talk and the caller's main window shows the talk panel
            calls.startCall(CallType.COLLEAGUE, bob.id, "", false)
            waitFor("alice did not reach TALKING", 60) { service.currentCallState == CallState.TALKING }
            waitFor("bob did not reach TALKING", 30) { "PEER STATE TALKING" in CallPeer.lines("bob") }
            waitFor("the talk panel did not show") { onFx { panel.isVisible && panel.children.isNotEmpty() } }

            // Alice hangs up: both return
            val before = CallPeer.lines("bob").size
            calls.stopCall(true, false)
            waitFor("alice's call did not end", 30) { service.currentCallState == CallState.NONE }
            waitFor("the talk panel did not hide") { onFx { !panel.isVisible } }
            waitFor("bob's call did not end", 30) { CallPeer.lines("bob").drop(before).contains("PEER STATE NONE") }

            // Second call: bob refuses; alice's call ends at once and her chat with bob shows the refusal
            calls.startCall(CallType.COLLEAGUE, bob.id, "", false)
            waitFor("the second call did not ring at bob", 30) { CallPeer.lines("bob").count { it == "PEER DIALOG" } == 2 }
            waitFor("alice's refused call did not end", 30) { service.currentCallState == CallState.NONE }
            val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!
            waitFor("the refusal is not in alice's chat") {
                db.p2pMessageDataQueries.getAll().executeAsList()
                    .any { it.messageType == ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT.value }
            }
        } finally {
            peer.destroy()
        }
    }
}
