package com.fenteno.desktop.domain.domain.interactors.conferences

import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallStart
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStop
import com.fenteno.desktop.di.impl.GlobalComponents
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Test

/**
 * A group call's start and end lines stay in the group's feed. Bob (an XMPP session of the
 * program's own XmppService) starts a call in alice's group and stops it, as the caller's program does; alice's program
 * shows the end line live and, opening the group chat again after it, both lines from the group's history.
 */
class GroupCallLinesJobTest {
    @Test
    fun `a group call's start and end lines show in a member's feed after a reopen`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val bob = PeerXmpp("bob")
        val group = runBlocking {
            GlobalComponents.logicComponent.getConferenceManagementInteractor().createConference("Team", false, true, true, null, true, setOf(bob.user.id))
        }
        val live = ChatsHarness.openChat(main, group.id)

        bob.xmpp.sendMessageAsync(group.xmppJid, Message.Type.groupchat, arrayOf(ConferenceCallStart(UUID.randomUUID().toString(),
            bob.user.id, group.id, "call-1", "desktop-peer")), null)
        Thread.sleep(1500)
        bob.xmpp.sendMessageAsync(group.xmppJid, Message.Type.groupchat, arrayOf(VoiceConferenceStop("call-1", group.id, "desktop-peer")), null)
        // The live end line reads as a call line too (its text was the bare duration, which the call line's parser refused).
        ChatsHarness.waitInFeed(live, "the call's end line did not show live") {
            it is CallMessageModel && it.type == ChatMessageType.CALL_CONFERENCE_END
        }

        ChatsHarness.openChat(main, bob.user.id)
        val chat = ChatsHarness.openChat(main, group.id)
        ChatsHarness.waitInFeed(chat, "the call's start line is not in the reopened feed") { it.type == ChatMessageType.CALL_CONFERENCE_START }
        ChatsHarness.waitInFeed(chat, "the call's end line is not in the reopened feed") { it is CallMessageModel && it.type == ChatMessageType.CALL_CONFERENCE_END }
    }
}
