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

/**
 * J36: the chat's menu "Search" searches the chat's history on the server and lists the messages found; a click on one
 * brings the feed to it.
 */
class ChatHistorySearchJobTest {
    @Test
    fun `the chat's history is searched on the server`() {
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val chat = Messages.p2p(alice.id, bob.id)
        val now = System.currentTimeMillis()
        Messages.add(Msg("s-1", chat, bob.id, "the needle is here", now - 30_000))
        Messages.add(Msg("s-2", chat, alice.id, "nothing to see", now - 20_000))
        Messages.add(Msg("s-3", chat, bob.id, "another Needle", now - 10_000))
        // Later messages push the found ones out of the feed's view.
        (1..20).forEach { Messages.add(Msg("s-f$it", chat, alice.id, "filler $it", now - 9_000 + it * 100)) }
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

        fun shown() = onFx { colleagueChat.controller!!.chatFeed.flowlessView.visibleCells().map { it.item.id } }
        assertTrue("s-1" !in shown())
        onFx { search.clickSelection(search.synchronizedItemsList.filterIsInstance<FoundElementModel>().first { it.id == "s-1" }) }
        waitFor("the feed was not brought to the found message") { "s-1" in shown() }
    }
}
