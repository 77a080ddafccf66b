package com.fenteno.desktop.chat.businesscontactcloud.fragment

import backend.Contacts
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAccept
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactHide
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.util.concurrent.atomic.AtomicBoolean
import javafx.application.Platform
import javafx.collections.ListChangeListener
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * Alice asks dave (another company, over XMPP) to be a business contact from his cloud card; dave accepts; alice
 * hides him from her contacts list, he asks again, and she removes him. Both sides' relations change on the server, and alice's program
 * follows each step.
 */
class BusinessContactRequestJobTest {
    companion object {
        lateinit var main: MainWindowStage

        @BeforeAll
        @JvmStatic
        fun signIn() {
            main = ProgramHarness.signedIn("alice", "alice123")
        }
    }

    @Test
    fun `a request is sent, accepted and the contact removed`() {
        val alice = backend.state.userByLogin("alice")!!
        val dave = XmppPeer("dave")
        val contacts = GlobalComponents.logicComponent.getContactsInteractor()

        val list = ChatsHarness.search(main, "dave")
        waitFor("dave was not found") { onFx { list.synchronizedItemsList.any { it.id == dave.user.id } } }
        onFx { list.selectContact(list.synchronizedItemsList.first { it.id == dave.user.id }, false, null, false, null) }
        val navigator = main.rootFragment.contactsListFragment.navigator
        waitFor("dave's cloud card did not open") { onFx { navigator.currentChat } is BusinessContactCloudFragment }
        // Sent again, as a user clicks again, when the program's start-up sync broke it: all threads share one database
        // transaction (ConnectJdbcSqliteDriver), and a request made meanwhile can fail on it.
        val request = (1..3).firstNotNullOfOrNull {
            runBlocking { onFx { navigator.currentChat as BusinessContactCloudFragment }.sendRequestToCloudContact().join() }
            runCatching { dave.await<BusinessContactAdd>(15) }.getOrNull()
        }
        assertEquals(alice.id, request?.agentID)
        assertEquals(Contacts.OUTGOING, Contacts.relation(alice.id, dave.user.id).my)
        waitFor("alice's program does not keep the outgoing request") {
            contacts.getBusinessContact(dave.user.id).chatState == BusinessContactChatState.OUTGOING_PENDING_REQUEST
        }

        runBlocking { dave.service.sendMessageSync(dave.jid(alice.id), Message.Type.chat, arrayOf(BusinessContactAccept(dave.user.id, alice.id)), null) }
        waitFor("the acceptance did not reach alice's program") {
            contacts.getBusinessContact(dave.user.id).chatState == BusinessContactChatState.NORMAL
        }

        // A quick run of dave's into his open chat at its bottom is followed to its end and read, and
        // the read marks dave hears go on with the feed, never back to a message of the run that came in late.
        ChatsHarness.openChat(main, backend.state.userByLogin("bob")!!.id)
        val chat = ChatsHarness.openChat(main, dave.user.id)
        assertTrue(chat is BusinessContactChatFragment, "dave's chat did not open as a business contact's chat")
        runBlocking {
            repeat(40) {
                dave.service.sendFentenoP2PMessage(dave.jid(alice.id), "Quick $it",
                    ReplicaP2P("quick-$it", System.currentTimeMillis(), dave.user.id, alice.id, "", "", "", "", "", emptyList()))
            }
        }
        ChatsHarness.waitInFeed(chat, "dave's run did not reach alice's feed") { it.id == "quick-39" }
        val feed = (chat.controller as BaseChatController<*, *>).chatFeed
        waitFor("alice's feed stopped following dave's run", 10) { onFx { feed.flowlessView.visibleCells().firstOrNull()?.item?.text } == "Quick 39" }
        waitFor("dave's run stayed unread in alice's open chat", 10) { contacts.getBusinessContact(dave.user.id).unreadCounter == 0 }
        fun marks() = dave.received.filterIsInstance<ReadP2PChat>().map { it.messageId }.filter { it.startsWith("quick-") }.map { it.removePrefix("quick-").toInt() }
        waitFor("alice's read mark did not reach dave's last message", 10) { marks().lastOrNull() == 39 }
        assertEquals(marks().sorted(), marks(), "alice's read marks went back in dave's run")

        // Hidden from alice's contacts list (its menu's "hide contact", answered Yes): dave leaves the list, which is
        // changed on the JavaFX thread only (a removal off it broke the list's cells, and a row showed twice).
        val page = main.rootFragment.contactsListFragment
        onFx { page.emitSearchableState(false) }
        waitFor("dave is not in alice's contacts list") {
            onFx { (page.currentListFragment as? DefaultListContactsFragment<*>)?.synchronizedItemsList?.any { it.id == dave.user.id } } == true
        }
        val f = onFx { page.currentListFragment } as DefaultListContactsFragment<*>
        onFx { f.selectContact(f.synchronizedItemsList.first { it.id == dave.user.id }, false, null, false, null) }
        waitFor("dave was not selected") { onFx { f.selectedItem?.id } == dave.user.id }
        val removedOffFx = AtomicBoolean()
        onFx {
            f.synchronizedItemsList.addListener(ListChangeListener { c ->
                while (c.next()) if (c.wasRemoved() && !Platform.isFxApplicationThread()) removedOffFx.set(true)
            })
        }
        onFx { DefaultListContactsFragment::class.java.getDeclaredMethod("onRemoveColleague", Int::class.java).apply { isAccessible = true }.invoke(f, 1) }
        dave.await<BusinessContactHide>()
        waitFor("dave is still in alice's contacts list") { onFx { f.synchronizedItemsList.none { it.id == dave.user.id } } }
        assertFalse(removedOffFx.get(), "the list was changed off the JavaFX thread")
        onFx { f.synchronizedItemsList.map { it.id } }.let { assertEquals(it.distinct(), it) }

        // Dave's program offers him "Send request" again after the hide: he asks again, and alice is asked.
        runBlocking { dave.service.sendMessageSync(dave.jid(alice.id), Message.Type.chat, arrayOf(BusinessContactAdd(dave.user.id, alice.id)), null) }
        assertEquals(Contacts.OUTGOING, Contacts.relation(dave.user.id, alice.id).my)
        waitFor("dave's second request did not reach alice's program") {
            contacts.getBusinessContact(dave.user.id).chatState == BusinessContactChatState.INCOMING_PENDING_REQUEST
        }

        runBlocking { contacts.sendRemoveRequest(dave.user.id) }
        dave.await<BusinessContactRemove>()
        assertEquals(Contacts.DELETED, Contacts.relation(alice.id, dave.user.id).my)
        assertEquals(Contacts.REMOVED_BY_OTHER, Contacts.relation(dave.user.id, alice.id).my)
        // Alice's program no longer holds dave as a contact: it drops him or keeps him to be asked again.
        waitFor("dave is still alice's business contact") {
            runCatching { contacts.getBusinessContact(dave.user.id).chatState }.getOrNull()
                .let { it == null || it == BusinessContactChatState.AVAILABLE_FOR_REQUEST }
        }
        // The acceptance and the removal put no line in alice's chat with dave (the chat has no text for them): the request's stays alone.
        val lines = GlobalComponents.databaseComponent.databaseService().dataDatabase!!.p2pMessageDataQueries.getAll().executeAsList()
        assertEquals(setOf(ChatMessageType.BUSINESS_CONTACT_ADD.value), lines.filter { it.recipientID == dave.user.id && !it.messageID.startsWith("quick-") }.map { it.messageType }.toSet())
        dave.close()
    }

    @Test
    fun `a request taken on while the search list shows stays in the contacts list`() {
        val alice = backend.state.userByLogin("alice")!!
        val carol = XmppPeer("carol")
        runBlocking { carol.service.sendPresenceSync(AgentPresence(XmppStatus.ONLINE, "1", AppType.LINUX, false, false, true, true)) }
        val page = main.rootFragment.contactsListFragment
        fun listed() = onFx { (page.currentListFragment as? ListContactsNormalFragment)?.synchronizedItemsList?.any { it.id == carol.user.id } } == true

        // Carol, online, asks alice: her request shows in alice's contacts list.
        ChatsHarness.contacts(main)
        runBlocking { carol.service.sendMessageSync(carol.jid(alice.id), Message.Type.chat, arrayOf(BusinessContactAdd(carol.user.id, alice.id)), null) }
        waitFor("carol's request is not in alice's contacts list") { listed() }
        val list = onFx { page.currentListFragment } as ListContactsNormalFragment

        // While alice searches, her other device asks carol back, which takes carol on: the contacts list behind the search
        // shows carol online now (it is looked at there, as its return to the page reloads it from the cache).
        ChatsHarness.search(main, "carol")
        val otherDevice = XmppPeer("alice")
        runBlocking { otherDevice.service.sendMessageSync(otherDevice.jid(carol.user.id), Message.Type.chat, arrayOf(BusinessContactAdd(alice.id, carol.user.id)), null) }
        waitFor("carol left alice's contacts list behind the search", 30) {
            onFx { list.synchronizedItemsList.any { it.id == carol.user.id && (it as BaseBusinessContactModel).status == XmppStatus.ONLINE } }
        }
        onFx { page.emitSearchableState(false) }
        waitFor("carol is not in alice's contacts list after the search") { listed() }
        otherDevice.close()
        carol.close()
    }
}
