package com.fenteno.desktop.domain.domain.interactors.conferences

import backend.Groups
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.di.impl.GlobalComponents
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * J31: alice's program creates a group with bob, the group chat carries text both ways, a rename reaches the room, and
 * leaving takes alice out of it. Bob is played by an XMPP session of the program's own XmppService.
 */
class GroupChatJobTest {
    @Test
    fun `a group is created with a member, talks both ways, is renamed and left`() {
        ProgramHarness.signedIn("alice", "alice123")
        val bob = PeerXmpp("bob")
        val logic = GlobalComponents.logicComponent
        val management = logic.getConferenceManagementInteractor()
        val chat = logic.getConferenceChatInteractor()

        // Create: the group is stored with alice as its administrator; bob is invited to its room.
        val group = runBlocking { management.createConference("Team", false, true, true, null, true, setOf(bob.user.id)) }
        assertEquals("Team", management.getConference(group.id).name)
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        waitFor("the creation line was not cached") { chat.getCachedHistory(group, 10, null).any { it.messageType == ChatMessageType.CONFERENCE_CREATED } }

        // A message of blanks is the mistake the chat checks for: nothing is cached to send.
        assertNull(chat.writeTextMessageToCache("   ", group.id, null))
        val hello = chat.writeTextMessageToCache("Hello group", group.id, null)!!
        runBlocking { chat.checkAndSendTextMessage(hello) }
        assertEquals("Hello group", bob.next<ReplicaConference>("bob did not get the message") { it.messageId == hello.messageID }.text)

        // Bob answers in the room; alice's program keeps the answer in the group's chat.
        val answer = UUID.randomUUID().toString()
        runBlocking {
            bob.xmpp.sendMessageSync(group.xmppJid, Message.Type.groupchat, arrayOf(ReplicaConference(answer, System.currentTimeMillis(),
                bob.user.id, group.id, "", "", "", "", "", emptyList())), "Hi Alice")
        }
        waitFor("alice did not get the answer") { chat.getCachedHistory(group, 10, null).any { it.messageID == answer && it.text == "Hi Alice" } }

        // Rename from the settings: the group takes the new name and the room hears it.
        runBlocking { management.changeConferenceOptions(group.id, "Team Alpha", false, true, true, group.publicID, group.publicLink, null) }
        assertEquals("Team Alpha", management.getConference(group.id).name)
        assertEquals("Team Alpha", bob.next<ConferenceNewName>("bob did not hear the rename") { it.conferenceID == group.id }.newName)

        // Leave: the room hears alice leave, and alice's copy of the group is left.
        chat.leaveConference(group.id)
        bob.next<ConferenceExit>("bob did not hear alice leave") { it.conferenceID == group.id }
        waitFor("alice's group was not left") { management.getConference(group.id).state == ConferenceState.LEFT.name }
        assertTrue(Groups.conferences[group.id]!!.isActive(bob.user.id))
    }
}
