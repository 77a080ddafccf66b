package com.fenteno.desktop.chat.list.base.childs.clients

import backend.Treatments
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProfileJobSupport
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The specialist's program lists the clients of its line, marks one as a favourite (the backend keeps it
 * and the program's filter shows only that one), narrows the Clients page's list to a name typed in its search, and finds
 * a client in the cloud by name; a client's unread badge goes once her chat is opened or read in the user's
 * other session; a client who connects to the line comes into the list with his message.
 */
class ClientListJobTest {
    @Test
    fun `a specialist lists a line's clients, filters favourites and finds a client in the cloud`() {
        val stage = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val carol = backend.state.userByLogin("carol")!!
        val erin = backend.state.userByLogin("erin")!!
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val lines = GlobalComponents.logicComponent.getSupportLinesInteractor()
        fun clients(favourite: Boolean) = lines.getProvidedSupportLineClients(line.id, "", 1, favourite, false, false, false).map { it.agentEntity.id }.toSet()

        waitFor("the line's clients were not cached") { clients(false) == setOf(carol.id, erin.id) }

        lines.toggleClientUserFavoriteState(line.id, carol.id)
        waitFor("the backend did not keep the favourite") { Treatments.shadowing[Treatments.shadowKey(alice.id, carol.id, line.id)] == 1 }
        waitFor("the favourites filter does not show the favourite") { clients(true) == setOf(carol.id) }

        // Typing in the Clients page's search narrows its list to the typed name, also when a new name is typed over the
        // old one (before the cloud search below, which caches erin as a cloud client).
        val page = stage.rootFragment.chatClients!!.list as ClientsListPageFragment
        onFx { stage.rootFragment.onMenuSelectClients() }
        waitFor("the Clients page did not show") { onFx { page.controller != null } }

        // Carol writes; her row shows the unread message, and loses its badge once alice opens her chat.
        val carolXmpp = PeerXmpp("carol")
        val room = "${carol.id}-${line.id}@conference.${backend.state.domain}"
        fun carolWrites(text: String) = UUID.randomUUID().toString().also { id -> runBlocking {
            carolXmpp.xmpp.sendMessageSync(room, Message.Type.groupchat, arrayOf(
                ReplicaClientUserChat(id, System.currentTimeMillis(), carol.id, carol.id, line.id,
                    "00000000-0000-0000-0000-000000000000", "user", null, "", "", "", "", "", emptyList())
            ), text)
        } }
        fun carolsBadge() = onFx { (page.currentListFragment as ListClientsNormalFragment).synchronizedItemsList.firstOrNull { it.userID == carol.id }?.unreadCounter }
        val first = carolWrites("The scanner is offline")
        waitFor("carol's row did not show her unread message") { carolsBadge() == 1 }
        // Alice's other session reads it with a mark that carries the count from before its read; the server
        // hands on the count it left (none), which carol's row takes at once.
        val otherSession = XmppPeer("alice")
        otherSession.service.sendMessageAsync(room, Message.Type.groupchat, arrayOf(
            ReadService(System.currentTimeMillis(), UUID.randomUUID().toString(), carol.id, line.id, first, alice.id, 1)), null)
        waitFor("the read in alice's other session left carol's badge") { carolsBadge() == 0 }
        otherSession.close()
        carolWrites("It beeps")
        waitFor("carol's row did not show her new message") { carolsBadge() == 1 }
        onFx { page.navigator.showClientChat(null, "${carol.id}-${line.id}", false, false, false) }
        waitFor("carol's row kept its badge after her chat was read", 30) { carolsBadge() == 0 }

        // Dave connects to the line (PUT v1/line/received/, as the line's public link has his program do)
        // and writes; alice's list shows him with his message, without a restart.
        val dave = backend.state.userByLogin("dave")!!
        fun davesRow() = onFx { (page.currentListFragment as ListClientsNormalFragment).synchronizedItemsList.firstOrNull { it.userID == dave.id } }
        assertEquals(200, ProfileJobSupport.call("PUT", "v1/line/received/", mapOf("id" to line.id), ProfileJobSupport.restSignIn("dave", "dave123")).first)
        waitFor("the new client did not come into the list", 30) { davesRow() != null }
        runBlocking {
            PeerXmpp("dave").xmpp.sendMessageSync("${dave.id}-${line.id}@conference.${backend.state.domain}", Message.Type.groupchat, arrayOf(
                ReplicaClientUserChat(UUID.randomUUID().toString(), System.currentTimeMillis(), dave.id, dave.id, line.id,
                    "00000000-0000-0000-0000-000000000000", "user", null, "", "", "", "", "", emptyList())
            ), "Hello from Fabrikam")
        }
        waitFor("the new client's row did not show his message", 30) { davesRow()!!.let { it.unreadCounter == 1 && it.lastMessageModel?.text?.get() == "Hello from Fabrikam" } }

        val field = onFx { page.controller!!.searchField.apply { setFocus(true) } }
        waitFor("the searchable list was not shown") { onFx { page.currentListFragment is ListClientsSearchableFragment } }
        for ((typed, who) in listOf("Clark" to carol.id, "Evan" to erin.id)) {
            onFx { field.text = typed }
            // The field is cleared once when the searchable list attaches (a first-commit rule), and it searches only while
            // focused: typed again, focused, if so.
            waitFor("searching \"$typed\" did not narrow the list") { onFx {
                if (!field.isFocused) { field.setFocus(true); field.text = typed.dropLast(1) }
                if (field.text != typed) field.text = typed
                (page.currentListFragment as ListClientsSearchableFragment).synchronizedItemsList.map { it.userID } } == listOf(who) }
        }

        val found = runBlocking { lines.getClientsFromCloud(line.id, listOf(carol.id), null, "eri") }!!
        assertEquals(listOf(erin.id), found.map { it.agentId })
    }
}
