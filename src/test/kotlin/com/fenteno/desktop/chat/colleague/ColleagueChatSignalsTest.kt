package com.fenteno.desktop.chat.colleague

import backend.Messages
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.di.impl.GlobalComponents
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * J30's signals around the messages: a colleague's typing shows in alice's program; a message alice reads is marked
 * read for its author and leaves her no unread count; a message alice pins for both shows pinned on both sides.
 */
class ColleagueChatSignalsTest {
    @Test
    fun `typing, read marks and a pin reach both sides`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = XmppPeer("bob")
        val chat = ChatsHarness.openChat(main, bob.user.id)

        // A colleague chat's typing carries the all-zero line id.
        bob.service.sendMessageAsync(bob.jid(alice.id), Message.Type.chat, arrayOf(ReplicaTyping(bob.user.id, alice.id, "00000000-0000-0000-0000-000000000000")), null)
        waitFor("bob's typing did not show") { main.rootFragment.typingService.isTyping(bob.user.id) }

        // Bob's message is read in the open chat: bob hears it, alice's count of unread messages from bob is none.
        runBlocking {
            bob.service.sendFentenoP2PMessage(bob.jid(alice.id), "Read me",
                ReplicaP2P("read-me", System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList()))
        }
        assertEquals(alice.id, bob.await<ReadP2PChat> { it.messageId == "read-me" }.receiverId)
        assertEquals(0, Messages.unread(Messages.p2p(alice.id, bob.user.id), alice.id))
        waitFor("alice still counts bob's message unread") {
            GlobalComponents.logicComponent.getContactsInteractor().getColleague(bob.user.id).unreadCounter == 0
        }

        // Alice pins it for both: bob hears the pin in his chat with alice, alice's feed shows it pinned.
        GlobalComponents.logicComponent.getColleagueChatInteractor()
            .setMessagePinned(bob.jid(bob.user.id), "read-me", bob.user.id, ChatType.P2P, DateTime.now())
        assertEquals(alice.id, bob.await<PinMessage> { it.messageId == "read-me" }.chatId)
        ChatsHarness.waitInFeed(chat, "the pin did not show in alice's feed") { it.id == "read-me" && it.pinType != MessagePinType.NONE }

        // A run of bob's messages in the open chat is read with a read mark a message at most, the marks stop once it
        // is read, and alice's next message goes out at once.
        bob.received.clear()
        runBlocking {
            repeat(40) {
                bob.service.sendFentenoP2PMessage(bob.jid(alice.id), "Run $it",
                    ReplicaP2P("run-$it", System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList()))
            }
        }
        ChatsHarness.waitInFeed(chat, "bob's run did not reach alice's feed") { it.id == "run-39" }
        Thread.sleep(3000)
        val marks = bob.received.filterIsInstance<ReadP2PChat>().map { it.messageId }
        assertEquals(marks.toSet().size, marks.size, "alice sent a read mark of one message again: $marks")
        bob.received.clear()
        Thread.sleep(3000)
        assertEquals(0, bob.received.count { it is ReadP2PChat }, "alice's read marks went on after the chat was read")
        ChatsHarness.send(main, chat, "After the run")
        assertEquals("After the run", bob.await<ReplicaP2P>(10) { it.authorId == alice.id }.text)
        bob.close()
    }
}
