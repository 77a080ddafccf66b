package com.fenteno.desktop.chat.chat.base.views.commentdialog

import backend.Messages
import backend.Treatments
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.data.services.xmpp.messages.Comment
import com.fenteno.desktop.data.services.xmpp.messages.CommentNss
import com.fenteno.desktop.di.impl.GlobalComponents
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The specialist's program comments on a finished treatment of a client's chat; a colleague of the line
 * hears the comment, the client does not, and the comments of the message load back from the backend.
 */
class LineCommentsJobTest {
    @Test
    fun `an internal comment on a client's chat reaches the line's specialists and not the client`() {
        ProgramHarness.signedIn("alice", "alice123")
        val carol = PeerXmpp("carol")
        val bob = PeerXmpp("bob")
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val subscription = "${carol.user.id}-${line.id}"
        val logic = GlobalComponents.logicComponent
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!

        val question = UUID.randomUUID().toString()
        runBlocking {
            carol.xmpp.sendMessageSync("$subscription@conference.${backend.state.domain}", Message.Type.groupchat, arrayOf(
                ReplicaClientUserChat(question, System.currentTimeMillis(), carol.user.id, carol.user.id, line.id,
                    "00000000-0000-0000-0000-000000000000", "user", null, "", "", "", "", "", emptyList())
            ), "The printer driver is missing")
        }
        waitFor("the question did not reach the specialist") { db.supportLineMessageDataQueries.queryForId(question).executeAsOneOrNull() != null }
        // Take the treatment, then close it: its finished line is the message the comment is on.
        logic.getSupportLinesInteractor().toggleClientUserTreatmentState(line.id, carol.user.id)
        waitFor("the treatment was not taken") { db.clientUserDataQueries.queryForId(subscription).executeAsOne().treatmentID != null }
        logic.getSupportLinesInteractor().toggleClientUserTreatmentState(line.id, carol.user.id)
        var finished = ""
        waitFor("the treatment did not finish") {
            finished = Messages.of(Messages.line(carol.user.id, line.id)).lastOrNull { it.type == 82 }?.id ?: ""
            finished.isNotEmpty() && db.supportLineMessageDataQueries.queryForId(finished).executeAsOneOrNull() != null
        }

        runBlocking {
            logic.getCommentInteractor().sendComment(subscription, finished, ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
                ChatContactType.CLIENT_USER, "Call back about the driver")
        }
        val heard = bob.next<CommentNss>("the colleague did not hear the comment") { it.uid == finished }
        assertEquals("Call back about the driver", heard.text)
        assertTrue(Treatments.comments.any { it.messageId == finished && it.text == "Call back about the driver" })

        val loaded = runBlocking { logic.getCommentInteractor().loadMessageComments(finished, "nss") }
        assertEquals(listOf("Call back about the driver"), loaded.map { it.text })
        Thread.sleep(500)
        assertTrue(carol.received.none { it is Comment }, "the client heard an internal comment")
    }
}
