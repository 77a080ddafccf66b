package com.fenteno.desktop.chat.conference.fragment

import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.ui.components.buttons.CallButton
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.CallPeer
import com.fenteno.media.core.services.media.MediaService
import java.io.File
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Alice's group with bob; the group chat's call button (ConferenceChatFragment.onCallStartAction)
 * invites the members, bob (his own program) accepts from his dialog, both talk through the backend's bridge of the
 * group and the call ends when alice hangs up. Groups are made by the backend's Groups area: this
 * test needs it.
 */
class GroupCallJobTest {
    companion object {
        /** One program a JVM: the cases share alice's. */
        val alice by lazy { ProgramHarness.signedIn("alice", "alice123") }
    }

    @Test
    fun `a group call is accepted by a member, talks and ends`() {
        val bob = backend.state.userByLogin("bob")!!
        val peer = CallPeer.start("bob", "bob123", "answers" to "accept")
        try {
            val main = alice
            val logic = GlobalComponents.logicComponent
            val calls = logic.getCallInteractor()
            val service = logic.getCallService()
            waitFor("bob's program did not come up") { "PEER READY" in CallPeer.lines("bob") && backend.xmpp.isOnline(bob.id) }
            waitFor("no audio devices") { calls.hasDevicesForCall() }
            val group = runBlocking {
                logic.getConferenceManagementInteractor().createConference("Team", false, true, true, null, true, setOf(bob.id))
            }

            calls.startCall(CallType.CONFERENCE, group.id, "", false)
            waitFor("bob did not reach TALKING", 60) { "PEER STATE TALKING" in CallPeer.lines("bob") }
            // the group call names no single company: bob's dialog says so in words
            assertTrue("PEER DETAIL Unknown company" in CallPeer.lines("bob"), CallPeer.lines("bob").toString())
            waitFor("alice did not reach TALKING", 30) { service.currentCallState == CallState.TALKING }
            val media = GlobalComponents.appCoreComponent.getMediaService() as MediaService
            assertTrue("m=audio" in media.peerConnection?.localDescription?.sdp.orEmpty(), "alice's talk holds no offer with audio")
            val panel = onFx { main.scene.lookup("#callContainer") as Pane }
            waitFor("the talk panel did not show") { onFx { panel.isVisible && panel.children.isNotEmpty() } }

            val before = CallPeer.lines("bob").size
            calls.stopCall(true, false)
            waitFor("alice's group call did not end", 30) { service.currentCallState == CallState.NONE }
            waitFor("bob's group call did not end", 30) { CallPeer.lines("bob").drop(before).contains("PEER STATE NONE") }
            assertFalse("Can't play" in File("target/peer-bob.log").readText(), "bob's ring or call end sound did not play")
            // alice calls again: the backend kept no leg of hers (after the room's conference-call_end push, which
            // ends the call service once more and stopped a call started within its way)
            Thread.sleep(2000)
            calls.startCall(CallType.ECHO, "", "", false)
            waitFor("alice could not call again", 30) { service.currentCallState == CallState.TALKING }
            calls.stopCall(true, false)
        } finally {
            peer.destroy()
        }
    }

    /**
     * Carol's program started a call in alice's group (the room's subject says so, as ConferenceCall's start
     * sets it) and alice is in none: her group chat offers the call with the join banner, and the header's call button
     * joins it.
     */
    @Test
    fun `a member not in the group's running call joins it from the chat header`() {
        val main = alice
        val carol = PeerXmpp("carol")
        val calls = GlobalComponents.logicComponent.getCallInteractor()
        val service = GlobalComponents.logicComponent.getCallService()
        waitFor("no audio devices") { calls.hasDevicesForCall() }
        val management = GlobalComponents.logicComponent.getConferenceManagementInteractor()
        val group = runBlocking { management.createConference("Talk", false, true, true, null, true, setOf(carol.user.id)) }
        carol.xmpp.joinToRoom(group.xmppJid, carol.user.id)
        carol.xmpp.setRoomSubject(group.xmppJid, "call")
        waitFor("alice did not hear of the group's call") { management.getConference(group.id).hasActiveCall() }

        ChatsHarness.openChat(main, group.id)
        waitFor("the join banner did not show") { onFx { main.scene.lookup("#joinCallContainer").isVisible } }
        onFx {
            main.scene.root.lookupAll("*").filterIsInstance<CallButton>().single { it.isVisible }.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED,
                1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
        }
        waitFor("alice did not join the group's call", 30) { service.currentCallState == CallState.TALKING && service.recipientId == group.id }
        calls.stopCall(true, false)
    }
}
