package com.fenteno.media.ui.voicecallnew.fragments

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.services.call.CallPeer
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

/**
 * A colleague (alice, her own program) calls; the incoming-call dialog shows and is accepted with its
 * button, the main window shows the talk panel, its microphone button mutes, its end button hangs up and both return.
 */
class TakeIncomingCallJobTest {
    private fun click(node: Node) = onFx {
        node.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, false, false, false, null))
    }

    @Test
    fun `an incoming call is accepted from its dialog, talks in the talk panel and hangs up from it`() {
        val main = ProgramHarness.signedIn("bob", "bob123")
        val service = GlobalComponents.logicComponent.getCallService()
        val media = GlobalComponents.appCoreComponent.getMediaService()
        waitFor("no audio devices") { media.hasDevicesForCall() }
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val peer = CallPeer.start("alice", "alice123", "call" to bob.id)
        try {
            waitFor("the incoming-call dialog did not show", 120) { CallPeer.shown("buttonCallAnswer") != null }
            click(CallPeer.shown("buttonCallAnswer")!!)
            waitFor("bob did not reach TALKING", 30) { service.currentCallState == CallState.TALKING }
            waitFor("alice did not reach TALKING", 30) { "PEER STATE TALKING" in CallPeer.lines("alice") }
            waitFor("the dialog did not close") { CallPeer.shown("buttonCallAnswer") == null }
            val panel = onFx { main.scene.lookup("#callContainer") as Pane }
            waitFor("the talk panel did not show") { onFx { panel.isVisible && panel.children.isNotEmpty() } }

            click(onFx { panel.lookup("#micButton") })
            waitFor("the microphone was not muted") { !media.getMicState() }

            click(onFx { panel.lookup("#denyButton") })
            waitFor("bob's call did not end", 30) { service.currentCallState == CallState.NONE }
            waitFor("alice's call did not end", 30) { CallPeer.lines("alice").last() == "PEER STATE NONE" }
            onFx { assertFalse(panel.isVisible) }
            assertFalse(backend.xmpp.sessionsOf(alice.id).isEmpty())
        } finally {
            peer.destroy()
        }
    }
}
