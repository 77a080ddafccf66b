package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import backend.Contacts
import backend.Files
import backend.Messages
import backend.Msg
import backend.RouterAuth
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.di.impl.GlobalComponents
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The contacts list the program shows at sign-in holds the colleague with the unread message and the pin the
 * server keeps for the user, and the business contact; live messages raise the badge; the filter narrows it to one kind;
 * a business contact's badge goes when his chat is read, here or on the user's other device, and a file of his raises it.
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
        // One after another (lines of one moment would stand in no order the server and the feed share).
        for (n in 1..3) Messages.add(Msg("m-dave-$n", Messages.p2p(alice.id, dave.id), dave.id, "Note $n", System.currentTimeMillis() - 10_000 + n))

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

        // Dave's three messages are read in his open chat: his badge goes.
        assertEquals(3, shown().first { it.id == dave.id }.unreadCounter)
        ChatsHarness.openChat(main, dave.id)
        waitFor("dave's badge stayed after his chat was read") { shown().first { it.id == dave.id }.unreadCounter == 0 }

        // A new message of dave's is read on alice's other device: the server's echo of none left reaches this program.
        ChatsHarness.openChat(main, bob.id)
        val contacts = GlobalComponents.logicComponent.getContactsInteractor()
        val daveSide = XmppPeer("dave")
        runBlocking {
            daveSide.service.sendFentenoP2PMessage(daveSide.jid(alice.id), "Note 4",
                ReplicaP2P("m-dave-4", System.currentTimeMillis(), dave.id, alice.id, "", "", "", "", "", emptyList()))
        }
        fun row() = onFx { (list.currentListFragment as DefaultListContactsFragment<*>).synchronizedItemsList.first { it.id == dave.id } }
        waitFor("dave's new message was not counted") { contacts.getBusinessContact(dave.id).unreadCounter == 1 && row().unreadCounter == 1 }
        val otherDevice = XmppPeer("alice")
        otherDevice.service.sendMessageAsync(otherDevice.jid(dave.id), Message.Type.chat,
            arrayOf(ReadP2PChat(System.currentTimeMillis(), UUID.randomUUID().toString(), "m-dave-4", dave.id, alice.id, 1)), null)
        waitFor("the read on alice's other device left dave's count") { contacts.getBusinessContact(dave.id).unreadCounter == 0 }
        // And dave's row shows it (the list redrew only the reader's row).
        waitFor("the read on alice's other device left dave's badge", 30) { row().unreadCounter == 0 }
        otherDevice.close()

        // A file from dave raises his badge as a text does (the server announces it on its upload).
        val picture = Files.store("dave-pic.png", byteArrayOf(1, 2, 3), dave.id)
        val check = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("${backend.base}app/api/v1/check/"))
            .header("Authorization", "Bearer ${RouterAuth.signIn(backend, dave, "phone", 5).token}")
            .POST(HttpRequest.BodyPublishers.ofString("""{"hash":"${picture.md5}","id":"m-dave-file","type":"colleague","to":"${alice.id}"}"""))
            .build(), HttpResponse.BodyHandlers.discarding())
        assertEquals(200, check.statusCode())
        waitFor("dave's file did not raise his badge") { contacts.getBusinessContact(dave.id).unreadCounter == 1 && row().unreadCounter == 1 }
        daveSide.close()
    }
}
