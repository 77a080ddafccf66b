package com.fenteno.desktop.chat.receivedline

import backend.Messages
import backend.Msg
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The client's line chat, left for Home and shown again, keeps its place and its paging. */
class LineChatShownAgainJobTest {
    @Test
    fun `the line chat shown again comes back at its place and asks for an older page once at a time`() {
        val main = ProgramHarness.signedIn("carol", "carol123")
        val carol = backend.state.userByLogin("carol")!!
        val alice = PeerXmpp("alice")
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val store = Messages.line(carol.id, line.id)
        val t0 = System.currentTimeMillis() - 60_000
        repeat(40) { Messages.add(Msg("page-$it", store, alice.user.id, "Line $it", t0 + it * 1000L)) }
        // Older pages asked at once: each answer waits a little, so two asks of one page overlap.
        val inFlight = AtomicInteger()
        val most = AtomicInteger()
        backend.app.before("/v2/chat/line/") { if (it.queryParam("dir") == "prev" && it.queryParam("date_start") != null) {
            most.accumulateAndGet(inFlight.incrementAndGet(), ::maxOf); Thread.sleep(300); inFlight.decrementAndGet() } }
        val navigator = main.rootFragment.supportLinesListFragment.navigator
        onFx { main.rootFragment.onMenuSelectSupportLines() }
        waitFor("the line's chat did not open") {
            onFx { navigator.showSupportLineChat(chatID = line.id) }
            onFx { (navigator.currentChat as? ReceivedLineChatFragment)?.items?.any { it.id == "page-39" } } == true
        }
        val chat = onFx { navigator.currentChat } as ReceivedLineChatFragment
        // Each showing of the chat has a feed of its own.
        fun feed() = (chat.controller as BaseChatController<*, *>).chatFeed
        fun shown() = onFx { feed().flowlessView.visibleCells().map { it.item.id } }
        // Opened, the feed stands at its bottom (it stood at the top of the newest page, the restore ran
        // before the server's page was in).
        waitFor("the opened chat does not show its newest line", 15) { "page-39" in shown() }
        // Home while the line's specialist writes, then Lines again: the chat comes back with the line and asks for an older
        // page once at a time (each showing added a collector of the page requests, which asked for the same page together).
        onFx { main.rootFragment.onMenuSelectHome() }
        runBlocking {
            alice.xmpp.sendMessageSync("${carol.id}-${line.id}@conference.${backend.state.domain}", Message.Type.groupchat, arrayOf(
                ReplicaClientUserChat("while-away", System.currentTimeMillis(), alice.user.id, carol.id, line.id, alice.user.id, "spec",
                    null, "", "", "", "", "", emptyList())), "Written while away")
        }
        waitFor("the line written while away did not reach the chat") { onFx { chat.items.any { it.id == "while-away" } } }
        onFx { main.rootFragment.onMenuSelectSupportLines() }
        waitFor("the chat did not show again") { onFx { navigator.currentChat } === chat }
        val place = chat.currentPageState.savedChatPositionMap[line.id]!!.lastVisibleMessageId
        Thread.sleep(2000)
        assertTrue(place in shown(), "the chat shown again does not show $place, where it was left: ${shown()}")
        var scrolled = 0L
        waitFor("the chat did not ask for an older page", 60) {
            if (System.currentTimeMillis() - scrolled > 3000) {
                scrolled = System.currentTimeMillis()
                onFx { feed().scrollToBottomPosition(); feed().scrollToTopChat() }
            }
            most.get() > 0
        }
        Thread.sleep(2000)
        assertEquals(1, most.get(), "the chat asked for an older page several times at once")
    }
}
