package com.fenteno.desktop.chat.colleague

import backend.HttpError
import backend.Messages
import backend.Msg
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.shape.Rectangle
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

private fun shown(chat: BaseChatFragment<*>) =
    onFx { (chat.controller as BaseChatController<*, *>).chatFeed.flowlessView.visibleCells().firstOrNull()?.item?.id }

/** alice signed in, bob's chat open at its newest of [count] read messages of his ("old-0" the oldest) that the server holds. */
private fun seededChat(count: Int): Triple<MainWindowStage, XmppPeer, BaseChatFragment<*>> {
    val main = ProgramHarness.signedIn("alice", "alice123")
    val alice = backend.state.userByLogin("alice")!!
    val bob = XmppPeer("bob")
    val t0 = System.currentTimeMillis() - 600_000
    repeat(count) {
        Messages.add(Msg("old-$it", Messages.p2p(alice.id, bob.user.id), bob.user.id, "Old $it", t0 + it * 1000L)).readBy[alice.id] = t0
    }
    val chat = ChatsHarness.openChat(main, bob.user.id)
    waitFor("the opened chat does not show its newest message", 15) { shown(chat) == "old-${count - 1}" }
    return Triple(main, bob, chat)
}

/** Scrolled up through older pages, the scroll-down button brings the feed to a new message at once. */
class ColleagueChatOlderPagesJobTest {
    @Test
    fun `after older pages the scroll-down button shows the newest message at once`() {
        val (main, bob, chat) = seededChat(120)
        val alice = backend.state.userByLogin("alice")!!
        // The page left and shown again: the chat comes back with a feed of its own.
        onFx { main.rootFragment.onMenuSelectHome() }
        Thread.sleep(1000)
        ChatsHarness.contacts(main)
        waitFor("the chat shown again does not show its newest message", 15) { shown(chat) == "old-119" }
        val feed = (chat.controller as BaseChatController<*, *>).chatFeed
        // Scrolled up a little, bob's message comes in below the view and stays unread.
        Thread.sleep(1000)
        onFx { feed.scrollPixel(600.0) }
        waitFor("the scroll-down button did not show", 10) { onFx { main.scene.root.lookup("#buttonScrollDown") } != null }
        // With nothing unread, the button's unread counter is not drawn.
        assertEquals(0.0, onFx { (main.scene.root.lookup("#chatUnreadCounterOval") as Rectangle).width }, "the button shows an empty unread counter")
        bob.received.clear()
        runBlocking {
            bob.service.sendFentenoP2PMessage(bob.jid(alice.id), "While up",
                ReplicaP2P("while-up", System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList()))
        }
        ChatsHarness.waitInFeed(chat, "bob's message did not reach alice's feed") { it.id == "while-up" }
        // The wheel turned on up until two older pages are in the feed: bob's message is still not read.
        waitFor("no older page came into the feed", 60) {
            onFx { feed.scrollPixel(400.0) }
            Thread.sleep(300)
            onFx { chat.items.count { it.id.startsWith("old-") } } >= 70
        }
        Thread.sleep(2000)
        assertEquals(0, bob.received.count { it is ReadP2PChat && it.messageId == "while-up" }, "an older page read bob's message out of view")
        // The button brings the feed at once to bob's message, which is read then.
        onFx { main.scene.root.lookup("#buttonScrollDown").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED,
            0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null)) }
        waitFor("the scroll-down button did not bring the feed to bob's message", 3) { shown(chat) == "while-up" }
        assertEquals(alice.id, bob.await<ReadP2PChat> { it.messageId == "while-up" }.receiverId)
        // Left a little up with bob's two lines below the view, the chat shown again reads none of its lines.
        onFx { feed.scrollPixel(300.0) }
        Thread.sleep(1500)
        bob.received.clear()
        runBlocking {
            repeat(2) { bob.service.sendFentenoP2PMessage(bob.jid(alice.id), "Below $it",
                ReplicaP2P("below-$it", System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList())) }
        }
        ChatsHarness.waitInFeed(chat, "bob's lines did not reach alice's feed") { it.id == "below-1" }
        onFx { main.rootFragment.onMenuSelectHome() }
        Thread.sleep(1000)
        ChatsHarness.contacts(main)
        Thread.sleep(3000)
        assertEquals(emptyList<String>(), bob.received.filterIsInstance<ReadP2PChat>().map { it.messageId }, "the chat shown again sent read marks")
        assertEquals(2, GlobalComponents.logicComponent.getContactsInteractor().getColleague(bob.user.id).unreadCounter)
        waitFor("the scroll-down button did not show", 5) { onFx { main.scene.root.lookup("#buttonScrollDown") } != null }
        bob.close()
    }
}

/** The chat's top reached, the chat shown again still brings older pages (a JVM of its own). */
class ColleagueChatOlderPagesAgainJobTest {
    @Test
    fun `after the top was reached the chat shown again brings older pages`() {
        val (main, bob, chat) = seededChat(60)
        // The chat shown again has a feed of its own.
        fun feed() = (chat.controller as BaseChatController<*, *>).chatFeed
        fun scroll(what: String, by: Double, until: () -> Boolean) = waitFor(what, 30) {
            onFx { feed().scrollPixel(by) }
            Thread.sleep(300)
            until()
        }
        // Up to the first message at the top of the view: the older page asked from it is empty and ends the paging.
        scroll("the chat's first message did not come to the top", 400.0) {
            onFx { feed().flowlessView.visibleCells().lastOrNull()?.item?.id } == "old-0"
        }
        Thread.sleep(1500)
        scroll("the feed did not come back to the newest message", -400.0) { shown(chat) == "old-59" }
        onFx { main.rootFragment.onMenuSelectHome() }
        Thread.sleep(1000)
        ChatsHarness.contacts(main)
        waitFor("the chat shown again does not show its newest message", 15) { shown(chat) == "old-59" }
        Thread.sleep(1000)
        scroll("no older page came after the chat was shown again", 400.0) { onFx { chat.items.any { it.id == "old-0" } } }
        // Left with its first message at the top, the chat shown again brings its older pages, all of them.
        scroll("the chat's first message did not come to the top again", 400.0) {
            onFx { feed().flowlessView.visibleCells().lastOrNull()?.item?.id } == "old-0"
        }
        // Shown again and again with all its lines in the feed, the chat shows them at once each time.
        repeat(6) {
            onFx { main.rootFragment.onMenuSelectHome() }
            Thread.sleep(1000)
            val shownAt = System.currentTimeMillis()
            ChatsHarness.contacts(main)
            waitFor("the chat shown again does not show its lines", 60) { onFx { feed().isVisible && feed().flowlessView.visibleCells().isNotEmpty() } }
            val blank = System.currentTimeMillis() - shownAt
            assertTrue(blank < 2000, "the chat shown again stayed blank for $blank ms")
            Thread.sleep(2000)
            scroll("no older page came after the chat left at its top was shown again", 400.0) { onFx { chat.items.any { it.id == "old-0" } } }
        }
        val lines = onFx { chat.items.map { it.id }.filter { it.startsWith("old-") }.map { it.removePrefix("old-").toInt() }.sorted() }
        assertEquals((0..lines.last()).toList(), lines, "the chat shown again has a gap in its lines")
        bob.close()
    }
}

/** The chat shown again while the server fails its newest page keeps its cached lines in the feed (a JVM of its own). */
class ColleagueChatFailedPageJobTest {
    @Test
    fun `the chat shown again keeps its cached lines when its newest page fails`() {
        val (main, bob, chat) = seededChat(30)
        // The next ask for bob's newest page is answered with a server error, and so are the program's three retries of it.
        val failed = AtomicInteger()
        backend.app.before("/v2/chat/p2p/") { if (it.queryParam("id") == bob.user.id && it.queryParam("date_start") == null &&
            failed.getAndIncrement() < 4) throw HttpError(500) }
        onFx { main.rootFragment.onMenuSelectHome() }
        Thread.sleep(1000)
        ChatsHarness.contacts(main)
        waitFor("the chat shown again did not ask for its newest page", 15) { failed.get() >= 4 }
        Thread.sleep(2000)
        assertTrue(ChatsHarness.feed(chat).any { it.id == "old-29" }, "the failed page left the feed blank: ${ChatsHarness.feed(chat).map { it.id }}")
        bob.close()
    }
}
