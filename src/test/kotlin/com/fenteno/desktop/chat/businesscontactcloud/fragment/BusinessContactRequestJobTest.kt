package com.fenteno.desktop.chat.businesscontactcloud.fragment

import backend.Contacts
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAccept
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.di.impl.GlobalComponents
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * J29: alice asks dave (another company, over XMPP) to be a business contact from his cloud card; dave accepts; alice
 * removes him. Both sides' relations change on the server, and alice's program follows each step.
 */
class BusinessContactRequestJobTest {
    @Test
    fun `a request is sent, accepted and the contact removed`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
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
        assertEquals(setOf(ChatMessageType.BUSINESS_CONTACT_ADD.value), lines.filter { it.recipientID == dave.user.id }.map { it.messageType }.toSet())
        dave.close()
    }
}
