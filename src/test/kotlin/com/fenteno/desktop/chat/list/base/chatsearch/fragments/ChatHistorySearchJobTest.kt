package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import backend.Messages
import backend.Msg
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.chat.core.models.FoundElementModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.abs

/**
 * The chat's menu "Search" searches the chat's history on the server and lists the messages found; a click on one
 * brings the feed to it and marks it, also when it is older than the loaded window.
 */
class ChatHistorySearchJobTest {
    @Test
    fun `the chat's history is searched on the server`() {
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val chat = Messages.p2p(alice.id, bob.id)
        val now = System.currentTimeMillis()
        // 80 messages: s-1 is 60 back, older than the feed's first window (the newest 25); s-3 is 20 back, in it.
        val found = mapOf(21 to Msg("s-1", chat, bob.id, "the needle is here", now - 80_000 + 2_100),
            22 to Msg("s-2", chat, alice.id, "nothing to see", now - 80_000 + 2_200),
            61 to Msg("s-3", chat, bob.id, "another Needle", now - 80_000 + 6_100))
        (1..80).forEach { Messages.add(found[it] ?: Msg("s-f$it", chat, alice.id, "filler $it", now - 80_000 + it * 100)) }
        val main = ProgramHarness.signedIn("alice", "alice123")
        val colleagueChat = ChatsHarness.openChat(main, bob.id) as ColleagueChatFragment
        val page = main.rootFragment.contactsListFragment

        onFx { colleagueChat.onChatSearchMenuClick() }
        waitFor("the chat search did not open") { onFx { page.currentListFragment } is ListChatSearchFragment }
        val search = onFx { page.currentListFragment } as ListChatSearchFragment
        fun found() = onFx { search.synchronizedItemsList.filterIsInstance<FoundElementModel>().map { it.id }.sorted() }

        onFx { page.makeSearch("no such words") }
        Thread.sleep(2000)
        assertEquals(emptyList<String>(), found())

        onFx { page.makeSearch("needle") }
        waitFor("the messages were not found") { found() == listOf("s-1", "s-3") }

        // The found message's cell is shown and marked (the search mark fades out over two seconds).
        fun shownAndMarked(id: String) = onFx {
            colleagueChat.controller!!.chatFeed.flowlessView.visibleCells().any { it.item.id == id && it.item.backgroundAnimationPercentage > 0 }
        }
        // ... and stands in the middle of the feed (within a cell's height of its centre).
        fun offCentre(id: String) = onFx {
            val flow = colleagueChat.controller!!.chatFeed.flowlessView
            val cell = flow.visibleCells().first { it.item.id == id }.node
            val view = flow.localToScene(flow.boundsInLocal)
            val at = cell.localToScene(cell.boundsInLocal)
            abs(at.centerY - view.centerY) / at.height
        }
        assertTrue(onFx { colleagueChat.items.none { it.id == "s-1" } })
        onFx { search.clickSelection(search.synchronizedItemsList.filterIsInstance<FoundElementModel>().first { it.id == "s-1" }) }
        waitFor("the feed was not brought to the found message older than its window") { shownAndMarked("s-1") }
        assertTrue(offCentre("s-1") < 1, "the found message is not in the middle of the feed")
        // Down to the window's newest message: the centred feed asks for the newer page itself, so that is s-f33 when
        // the page comes in under it after this scroll, or the chat's newest (s-f80) when it came in before, under the
        // found message. Either way the feed stays where it was.
        fun shown(id: String) = onFx { colleagueChat.controller!!.chatFeed.flowlessView.visibleCells().any { it.item.id == id } }
        val (foundInView, scrolledTo) = onFx {
            val foundInView = colleagueChat.controller!!.chatFeed.flowlessView.visibleCells().any { it.item.id == "s-1" }
            colleagueChat.controller!!.scrollToBottomPosition()
            foundInView to colleagueChat.items.first().id
        }
        assertTrue(foundInView, "the newer page moved the feed off the found message")
        // The page is in from the cache (s-f56 to s-f80) and from the server (s-f34 to s-f58).
        waitFor("the newer page did not load") { onFx { colleagueChat.items.map { it.id }.containsAll(listOf("s-f34", "s-f80")) } }
        onFx { colleagueChat.controller!!.chatFeed.view.parent.layout() }
        assertTrue(shown(scrolledTo), "the feed left the place it was scrolled to")
    }
}
