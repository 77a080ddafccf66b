package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.services.api.responses.v2.CommentResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class P2PLinkedMessageChainTest {

    private val factory = LinkedMessageInfoFactory()

    private fun response(id: String, time: String, linked: LinkedMessageV2? = null) = MessageResponseV2(
        authorID = "author", comments = CommentResponseV2(3, 1, null), id = id, message = "text",
        readTime = null, state = "O", time = time, type = 0, updateTime = null, fileInfo = null,
        reportInfo = null, notificationInfo = null, quality = null, ticket = null,
        linkedMessage = linked, pinned = null, mentions = null, reactions = null
    )

    @Test
    fun `a replying history message is stored with its time, counters and the reply's link id`() {
        val time = "2024-01-02T03:04:05.123000+03:00"
        val quoted = response("quoted", time)
        val model = P2PMessageDataModel(
            "peer", response("reply", time, LinkedMessageV2("reply", "p2p", "peer", quoted)), factory
        )

        assertEquals(DateTime.parse("2024-01-02T03:04:05.123+03:00").millis, model.messageTimeMillis)
        assertEquals(3, model.commentsCount)
        assertEquals(1, model.commentsUnread)
        val expected = LinkedMessageInfo("quoted", "peer", ChatType.P2P, MessageLinkAction.REPLY, "reply", DateTime())
        assertEquals(expected.getLinkId(), model.linkId)
    }

    @Test
    fun `xmpp link fields pick reply, reply part or forward, and an incomplete forward gives no link`() {
        fun link(replyTo: String, coords: String, fromId: String, fromType: String, fwdId: String) =
            factory.createFromXmpp("chat", replyTo, coords, fromId, fromType, fwdId, ChatType.P2P, "msg", DateTime())

        val reply = link("r1", "", "f", "p2p", "fw1")!!
        assertEquals(MessageLinkAction.REPLY, reply.action)
        assertEquals("r1", reply.messageId)
        assertEquals(MessageLinkAction.REPLY_PART, link("r1", "2;5", "", "", "")!!.action)
        val forward = link("", "", "f", "p2p", "fw1")!!
        assertEquals(MessageLinkAction.FORWARD, forward.action)
        assertEquals("fw1", forward.messageId)
        assertNull(link("", "", "f", "", "fw1"))
    }
}
