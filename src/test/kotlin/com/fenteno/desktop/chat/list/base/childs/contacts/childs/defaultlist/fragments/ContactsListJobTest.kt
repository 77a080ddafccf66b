package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import backend.Contacts
import backend.Messages
import backend.Msg
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * J27: the contacts list the program shows at sign-in holds the colleague with the unread message and the pin the
 * server keeps for the user, and the business contact; live messages raise the badge; the filter narrows it to one kind.
 */
class ContactsListJobTest {
    @Test
    fun `colleagues and business contacts with unread counts and pins, filtered by kind`() {
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val dave = backend.state.userByLogin("dave")!!
        Messages.add(Msg("m-unread", Messages.p2p(alice.id, bob.id), bob.id, "Are you there?"))
        Contacts.pinnedChats[alice.id] = ConcurrentHashMap(mapOf(bob.id to 1))
        Contacts.setRelation(alice.id, dave.id, Contacts.ESTABLISHED, Contacts.ESTABLISHED)

        val main = ProgramHarness.signedIn("alice", "alice123")
        ChatsHarness.contacts(main)
        val list = main.rootFragment.contactsListFragment
        fun shown(): List<IContactModel> = onFx {
            (list.currentListFragment as DefaultListContactsFragment<*>).let { f -> f.synchronizedItemsList.filter { f.selectedFilter.predicate.test(it) } }
        }
        waitFor("bob and dave are not listed") { shown().map { it.id }.containsAll(listOf(bob.id, dave.id)) }
        val bobRow = shown().first { it.id == bob.id }
        assertEquals(1, bobRow.unreadCounter)
        assertEquals(1, bobRow.pinPosition)
        assertEquals("Are you there?", bobRow.lastMessageModel?.text?.get())

        // Three live messages from bob: each raises his badge, and his row shows the last one.
        val peer = XmppPeer("bob")
        runBlocking {
            for (text in listOf("One", "Two", "Three")) peer.service.sendFentenoP2PMessage(peer.jid(alice.id), text,
                ReplicaP2P(UUID.randomUUID().toString(), System.currentTimeMillis(), bob.id, alice.id, "", "", "", "", "", emptyList()))
        }
        // (A message that the start-up sync caches first is not counted again: the badge reaches 3 or 4.)
        waitFor("bob's live messages did not raise his badge") {
            shown().first { it.id == bob.id }.let { it.unreadCounter >= 3 && it.lastMessageModel?.text?.get() == "Three" }
        }
        peer.close()

        onFx {
            val f = list.currentListFragment as DefaultListContactsFragment<*>
            f.selectFilter(f.filters.indexOfFirst { it.type == ContactFilter.BUSINESS_CONTACTS })
        }
        waitFor("the business-contacts filter kept others") { shown().map { it.id } == listOf(dave.id) }
    }
}
