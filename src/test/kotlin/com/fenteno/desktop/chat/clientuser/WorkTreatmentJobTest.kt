package com.fenteno.desktop.chat.clientuser

import backend.Treatments
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.di.impl.GlobalComponents
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * A client's question reaches the specialist's program, which takes the treatment, closes it, takes a
 * new one and reroutes it to a colleague; the client hears each step as the stanzas its program reads.
 */
class WorkTreatmentJobTest {
    @Test
    fun `a specialist takes and closes a client's treatment, and reroutes the next one to a colleague`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val carol = PeerXmpp("carol")
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val subscription = "${carol.user.id}-${line.id}"
        val logic = GlobalComponents.logicComponent
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!

        // The client asks in her line room; the specialist's program stores the question of that client's chat.
        fun ask(text: String) {
            val id = UUID.randomUUID().toString()
            runBlocking {
                carol.xmpp.sendMessageSync("$subscription@conference.${backend.state.domain}", Message.Type.groupchat, arrayOf(
                    ReplicaClientUserChat(id, System.currentTimeMillis(), carol.user.id, carol.user.id, line.id,
                        "00000000-0000-0000-0000-000000000000", "user", null, "", "", "", "", "", emptyList())
                ), text)
            }
            waitFor("the question did not reach the specialist") {
                db.supportLineMessageDataQueries.getMessageAuthorID(id).executeAsOneOrNull() == carol.user.id
            }
        }
        fun treatmentOnRow() = db.clientUserDataQueries.queryForId(subscription).executeAsOne().treatmentID
        val lines = logic.getSupportLinesInteractor()

        // Take: the treatment is the specialist's, the client hears it, the specialist's client row has it.
        ask("My report stops at 80%")
        lines.toggleClientUserTreatmentState(line.id, carol.user.id)
        carol.next<NssAppointed>("the client did not hear the treatment taken") { it.agentID == alice.id }
        assertEquals(alice.id, Treatments.open(carol.user.id, line.id)?.specialistId)
        waitFor("the program did not mark the treatment open") { treatmentOnRow() != null }

        // Close: the open treatment ends, the client hears it, the row has none.
        lines.toggleClientUserTreatmentState(line.id, carol.user.id)
        carol.next<NssRemoved>("the client did not hear the treatment closed")
        assertEquals(null, Treatments.open(carol.user.id, line.id))
        waitFor("the program did not mark the treatment closed") { treatmentOnRow() == null }

        // A new question, taken again, then rerouted to a colleague of the line.
        ask("And the export to PDF?")
        lines.toggleClientUserTreatmentState(line.id, carol.user.id)
        waitFor("the program did not mark the new treatment open") { treatmentOnRow() != null }
        runBlocking { logic.getTreatmentRerouteInteractor().rerouteToColleague(line.id, carol.user.id, bob.id, null) }
        carol.next<ReroutingUserChat>("the client did not hear the reroute") { it.newSpecialistAgentID == bob.id }
        assertEquals(bob.id, Treatments.open(carol.user.id, line.id)?.specialistId)
        waitFor("the program did not hand the row to the colleague") {
            db.clientUserDataQueries.queryForId(subscription).executeAsOne().appointedID == bob.id
        }

        // The client's chat, longer than its feed shows, open in the program: its newest page is not asked for
        // again and again, and a new line of the client shows in the open feed.
        repeat(10) { ask("Detail $it") }
        val nextPages = AtomicInteger()
        backend.app.before("/v2/chat/line/") { if (it.queryParam("dir") == "next") nextPages.incrementAndGet() }
        val navigator = main.rootFragment.contactsListFragment.navigator
        onFx { main.rootFragment.onMenuSelectClients() }
        var asked = 0L
        waitFor("the client's chat did not open") {
            if (System.currentTimeMillis() - asked > 5000) {
                asked = System.currentTimeMillis()
                onFx { navigator.showClientChat(chatID = subscription) }
            }
            onFx { (navigator.currentChat as? ClientUserChatFragment)?.items?.size ?: 0 } > 10
        }
        val chat = onFx { navigator.currentChat } as ClientUserChatFragment
        Thread.sleep(3000)
        ask("One more line")
        ChatsHarness.waitInFeed(chat, "the client's new line did not show in the open feed") { it.text == "One more line" }
        Thread.sleep(5000)
        nextPages.set(0)
        Thread.sleep(3000)
        assertTrue(nextPages.get() <= 2, "the open chat asked for its newest page ${nextPages.get()} times in 3 s")
    }
}
