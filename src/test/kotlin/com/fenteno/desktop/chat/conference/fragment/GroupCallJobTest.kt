package com.fenteno.desktop.chat.conference.fragment

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.CallPeer
import com.fenteno.media.core.services.media.MediaService
import java.io.File
import javafx.scene.layout.Pane
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Issue 27 (J48, group call): alice's group with bob; the group chat's call button (ConferenceChatFragment.onCallStartAction)
 * invites the members, bob (his own program) accepts from his dialog, both talk through the backend's bridge of the
 * group and the call ends when alice hangs up. Groups are made by the backend's Groups area (branch s10-groups): this
 * test needs it.
 */
class GroupCallJobTest {
    @Test
    fun `a group call is accepted by a member, talks and ends`() {
        val bob = backend.state.userByLogin("bob")!!
        val peer = CallPeer.start("bob", "bob123", "answers" to "accept")
        try {
            val main = ProgramHarness.signedIn("alice", "alice123")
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
            // alice calls again at once: the backend kept no leg of hers
            calls.startCall(CallType.ECHO, "", "", false)
            waitFor("alice could not call again", 30) { service.currentCallState == CallState.TALKING }
            calls.stopCall(true, false)
        } finally {
            peer.destroy()
        }
    }
}
