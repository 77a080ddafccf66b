package com.fenteno.desktop.chat.colleague

import backend.Messages
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import java.util.UUID
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The signals around a chat's messages: a colleague's typing shows in alice's program; a message alice reads is marked
 * read for its author and leaves her no unread count; a message alice pins for both shows pinned on both sides; the
 * pinned messages dialog, once closed, stops listening.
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
        // The pinned messages dialog opened from the chat and closed no longer listens to XMPP events.
        val page = main.rootFragment.chatContacts
        val pinnedField = ChatPageFragment::class.java.getDeclaredField("pinnedMessageDialog").apply { isAccessible = true }
        ProgramHarness.onFx { chat.showCarouselMessageDialog() }
        val pinned = ProgramHarness.onFx { pinnedField.get(page) } as PinnedMessageDialogFragment
        waitFor("the pinned messages dialog did not load its pins") { pinned.updateJob?.isCompleted == true }
        ProgramHarness.onFx { pinned.closeDialog() }
        assertEquals(null, ProgramHarness.onFx { pinnedField.get(page) }, "the pinned messages dialog did not close")
        assertFalse(GlobalComponents.logicComponent.getXmppInteractor().containsXmppEventListener(pinned),
            "the closed pinned messages dialog still listens to XMPP events")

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
        // The open feed at its bottom follows the quick run to its end and leaves none of it unread.
        val feed = (chat.controller as BaseChatController<*, *>).chatFeed
        fun shown() = ProgramHarness.onFx { feed.flowlessView.visibleCells().firstOrNull()?.item?.text }
        waitFor("alice's feed stopped following bob's run", 10) { shown() == "Run 39" }
        waitFor("bob's run stayed unread in alice's open chat", 10) {
            GlobalComponents.logicComponent.getContactsInteractor().getColleague(bob.user.id).unreadCounter == 0
        }
        Thread.sleep(3000)
        val marks = bob.received.filterIsInstance<ReadP2PChat>().map { it.messageId }
        assertEquals(marks.toSet().size, marks.size, "alice sent a read mark of one message again: $marks")
        bob.received.clear()
        Thread.sleep(3000)
        assertEquals(0, bob.received.count { it is ReadP2PChat }, "alice's read marks went on after the chat was read")
        ChatsHarness.send(main, chat, "After the run")
        val afterRun = bob.await<ReplicaP2P>(10) { it.authorId == alice.id }
        assertEquals("After the run", afterRun.text)
        waitFor("alice's sent message did not show at her feed's bottom", 10) { shown() == "After the run" }
        // Scrolled up, the round scroll-down button brings the feed back to its bottom.
        ProgramHarness.onFx { feed.scrollPixel(600.0) }
        waitFor("the scroll-down button did not show", 10) { ProgramHarness.onFx { main.scene.root.lookup("#buttonScrollDown") } != null }
        ProgramHarness.onFx { main.scene.root.lookup("#buttonScrollDown").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED,
            0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null)) }
        waitFor("the scroll-down button did not bring the feed to its bottom", 10) { shown() == "After the run" }
        // Bob's read mark of an older line of alice's, with that line's time, reads none of her newer ones.
        val lines = GlobalComponents.databaseComponent.databaseService().dataDatabase!!.p2pMessageDataQueries
        fun status(id: String) = lines.queryForId(id).executeAsOneOrNull()?.status
        ChatsHarness.send(main, chat, "Read up to here")
        val upTo = bob.await<ReplicaP2P>(10) { it.authorId == alice.id }
        ChatsHarness.send(main, chat, "Not read yet")
        val newer = bob.await<ReplicaP2P>(10) { it.authorId == alice.id }
        waitFor("alice's newer line was not sent", 10) { status(newer.messageId) == MessageStatus.IS_SENT.name }
        bob.service.sendMessageAsync(bob.jid(alice.id), Message.Type.chat,
            arrayOf(ReadP2PChat(upTo.timestamp, UUID.randomUUID().toString(), upTo.messageId, alice.id, bob.user.id, 0)), null)
        waitFor("bob's read mark did not read alice's older line", 10) { status(afterRun.messageId) == MessageStatus.IS_READ.name }
        Thread.sleep(1000)
        assertEquals(MessageStatus.IS_SENT.name, status(newer.messageId), "bob's read mark of an older line read alice's newer one")
        // The chat left open at its very bottom is not read on Home.
        waitFor("alice's feed is not at its very bottom", 10) { ProgramHarness.onFx { feed.isPositionInTop() } }
        ProgramHarness.onFx { main.rootFragment.onMenuSelectHome() }
        bob.received.clear()
        runBlocking {
            bob.service.sendFentenoP2PMessage(bob.jid(alice.id), "Hidden three",
                ReplicaP2P("hidden-3", System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList()))
        }
        ChatsHarness.waitInFeed(chat, "bob's message did not reach alice's hidden feed") { it.id == "hidden-3" }
        Thread.sleep(3000)
        assertEquals(0, bob.received.count { it is ReadP2PChat && it.messageId == "hidden-3" }, "alice's program read bob's message in the chat hidden by Home")
        // The chat shown again (with a feed of its own) reads bob's message standing whole in its view
        // (the place restored may leave it below the view, read by no one).
        ChatsHarness.contacts(main)
        fun flow() = (chat.controller as BaseChatController<*, *>).chatFeed.flowlessView
        waitFor("the chat shown again does not show bob's message", 10) {
            ProgramHarness.onFx { flow().visibleCells().firstOrNull()?.item?.id } == "hidden-3"
        }
        val read = runCatching { bob.await<ReadP2PChat>(5) { it.messageId == "hidden-3" } }.isSuccess
        val whole = ProgramHarness.onFx { flow().visibleCells()[0].node.let { it.localToScene(it.boundsInLocal).maxY } <= flow().localToScene(flow().boundsInLocal).maxY }
        assertTrue(read || !whole, "bob's message stands whole in view of the chat shown again and is not read")
        bob.close()
    }
}
