package com.fenteno.desktop.domain.domain.interactors.call

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.services.call.CallPeer
import javafx.scene.layout.Pane
import org.junit.jupiter.api.Test

/**
 * A client calls her support line from its chat (ReceivedLineChatFragment.onCallStartAction:
 * `nss-get` with `bevent="call"`); the line appoints its specialist online (alice, her own program), the client's
 * program calls him (a USER call on the line), alice accepts from her dialog, both talk, the client hangs up.
 */
class CallLineJobTest {
    @Test
    fun `a client calls the line from its chat, the line's specialist accepts and both talk`() {
        val alice = backend.state.userByLogin("alice")!!
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val peer = CallPeer.start("alice", "alice123", "answers" to "accept")
        try {
            val main = ProgramHarness.signedIn("carol", "carol123")
            val calls = GlobalComponents.logicComponent.getCallInteractor()
            val service = GlobalComponents.logicComponent.getCallService()
            waitFor("alice's program did not come up") { "PEER READY" in CallPeer.lines("alice") && backend.xmpp.isOnline(alice.id) }
            waitFor("no audio devices") { calls.hasDevicesForCall() }

            // The line's chat, opened from the lines page
            onFx { main.rootFragment.onMenuSelectSupportLines() }
            val navigator = main.rootFragment.supportLinesListFragment.navigator
            var asked = 0L
            waitFor("the line's chat did not open") {
                if (System.currentTimeMillis() - asked > 5000) {
                    asked = System.currentTimeMillis()
                    onFx { navigator.showSupportLineChat(chatID = line.id) }
                }
                onFx { navigator.currentChat } is ReceivedLineChatFragment
            }
            val chat = onFx { navigator.currentChat } as ReceivedLineChatFragment

            // Its call action: alice's program rings, she accepts, both talk and carol's window shows the talk panel
            onFx { chat.onCallStartAction() }
            waitFor("alice's program did not ring", 60) { "PEER DIALOG" in CallPeer.lines("alice") }
            waitFor("alice did not reach TALKING", 60) { "PEER STATE TALKING" in CallPeer.lines("alice") }
            waitFor("carol did not reach TALKING", 30) { service.currentCallState == CallState.TALKING }
            val panel = onFx { main.scene.lookup("#callContainer") as Pane }
            waitFor("the talk panel did not show") { onFx { panel.isVisible && panel.children.isNotEmpty() } }

            // Carol hangs up: both return
            val before = CallPeer.lines("alice").size
            calls.stopCall(true, false)
            waitFor("carol's call did not end", 30) { service.currentCallState == CallState.NONE }
            waitFor("the talk panel did not hide") { onFx { !panel.isVisible } }
            waitFor("alice's call did not end", 30) { CallPeer.lines("alice").drop(before).contains("PEER STATE NONE") }
        } finally {
            peer.destroy()
        }
    }
}
