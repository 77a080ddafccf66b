package com.fenteno.desktop.chat.side.base.hints

import backend.Hints
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.di.impl.GlobalComponents
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The specialist's program sends an AI draft (a question and its answer) for the line, then asks for
 * hints on a client's message and gets the draft's answer, ranked by how much of the message it covers, and picks it.
 */
class AiHintsJobTest {
    @Test
    fun `a specialist's draft comes back as a hint for a client's message, and the pick is reported`() {
        ProgramHarness.signedIn("alice", "alice123")
        val carol = PeerXmpp("carol")
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val chat = GlobalComponents.logicComponent.getClientUserChatInteractor()
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!

        runBlocking { chat.sendDraftForAi(line.id, "How do I export the quarterly report?", "Use Reports, then Export to PDF.") }
        waitFor("the draft was not kept") { Hints.drafts.any { it.lineId == line.id && it.answer == "Use Reports, then Export to PDF." } }

        val question = UUID.randomUUID().toString()
        runBlocking {
            carol.xmpp.sendMessageSync("${carol.user.id}-${line.id}@conference.${backend.state.domain}", Message.Type.groupchat, arrayOf(
                ReplicaClientUserChat(question, System.currentTimeMillis(), carol.user.id, carol.user.id, line.id,
                    "00000000-0000-0000-0000-000000000000", "user", null, "", "", "", "", "", emptyList())
            ), "The quarterly report export hangs")
        }
        waitFor("the question did not reach the specialist") { db.supportLineMessageDataQueries.queryForId(question).executeAsOneOrNull() != null }

        val hints = runBlocking { chat.getHintsForMessageFromServer(question, true) }
        assertEquals("Use Reports, then Export to PDF.", hints.single().answer)
        // "quarterly", "report", "export" of "the quarterly report export hangs": three words of four.
        assertEquals(75, hints.single().accuracy)
        assertTrue(hints.single().requestId.isNotEmpty())

        runBlocking { chat.sendSelectedHint(hints.single().requestId, hints.single().id) }
        waitFor("the pick was not reported") { Hints.picked[hints.single().requestId] == hints.single().id }
    }
}
