package com.fenteno.desktop.core.data.services.xmpp

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.MentionType
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.filters.P2PReplicaFilter
import com.fenteno.desktop.data.services.xmpp.filters.SessionMessageFilter
import com.fenteno.desktop.data.services.xmpp.filters.StanzaIdWithoutErrorFilter
import com.fenteno.desktop.data.services.xmpp.messages.KillSession
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.PacketParserUtils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.jxmpp.jid.impl.JidCreate

/** Incoming stanzas are parsed by Smack into the program's message classes and filters; outgoing ones are written with toXML. */
class XmppStanzaTest {

    private fun parse(xml: String): Message =
        PacketParserUtils.parseStanza(if ("xmlns='jabber:client'" in xml.substringBefore('>')) xml else xml.replaceFirst("<message ", "<message xmlns='jabber:client' "))

    @Test
    fun `an outgoing comment edit with a mention is written and read back`() {
        val edit = ConferenceFileCommentEdit(
            "m1", "alice", "conf1", "see @bob",
            listOf(MentionEntity("m1", "conf1", MentionType.PERSONAL, "alice", "bob", "4:4"))
        ).apply { timestamp = 1700000000 }
        val xml = edit.toXML().toString()
        assertEquals(
            "<fenteno xmlns='jabber:client' type='conference' subtype='file_comment_edit' timestamp='1700000000'>" +
                "<author_id>alice</author_id><mentions><type>personal</type><coords>4:4</coords><target>bob</target></mentions>" +
                "<uid>${edit.uid}</uid><message_id>m1</message_id><conference_id>conf1</conference_id><comment>see @bob</comment></fenteno>",
            xml
        )

        val message = Message(JidCreate.from("conf1@conference.host")).apply { addExtension(edit) }
        val read = ConferenceFileCommentEdit(parse(message.toXML(null).toString()))
        assertEquals("m1", read.messageID)
        assertEquals("alice", read.authorId)
        assertEquals("conf1", read.conferenceID)
        assertEquals("see @bob", read.comment)
        val mention = read.mentions.single()
        assertEquals(listOf("personal", "bob", "4:4"), listOf(mention.type, mention.targetId, mention.coords))
        assertFalse(read.timeIsUp)

        val bounced = ConferenceFileCommentEdit(parse(message.toXML(null).toString().replaceFirst("<message ", "<message type='error' ")))
        assertTrue(bounced.timeIsUp)
    }

    @Test
    fun `incoming server stanzas fill the message classes`() {
        val replica = TicketReplica(
            parse(
                "<message to='alice@host' from='host'><body>done</body><fenteno xmlns='jabber:client' type='replica' subtype='ticket' timestamp='1'>" +
                    "<uid>m1</uid><ticket_id>t1</ticket_id><author_id>bob</author_id><unread_count>3</unread_count>" +
                    "<is_subscribed>true</is_subscribed><has_important_events>false</has_important_events><subscription_type> </subscription_type></fenteno></message>"
            )
        )
        assertEquals("t1", replica.ticketId)
        assertEquals("bob", replica.authorId)
        assertEquals("done", replica.text)
        assertEquals(3, replica.unreadCount)
        assertTrue(replica.isSubscribed)
        assertFalse(replica.hasImportantEvents)
        assertEquals(null, replica.subscriptionType)

        val kill = KillSession(
            parse(
                "<message to='alice@host' from='host'><fenteno xmlns='jabber:client' type='kill' subtype='session' timestamp='1'>" +
                    "<uid>u1</uid><resource>desk</resource></fenteno></message>"
            )
        )
        assertEquals("desk", kill.xmppResource)
    }

    @Test
    fun `filters accept only their stanzas`() {
        val echo = parse(
            "<message to='a@host' id='s1'><fenteno xmlns='jabber:client' type='replica' subtype='p2pchatecho' timestamp='1'><uid>m1</uid></fenteno></message>"
        )
        assertTrue(P2PReplicaFilter("m1").accept(echo))
        assertFalse(P2PReplicaFilter("m2").accept(echo))
        assertFalse(SessionMessageFilter().accept(echo))
        assertTrue(
            SessionMessageFilter().accept(
                parse("<message to='a@host'><fenteno xmlns='jabber:client' type='session' subtype='x' timestamp='1'/></message>")
            )
        )
        assertTrue(StanzaIdWithoutErrorFilter("s1").accept(echo))
        assertFalse(
            StanzaIdWithoutErrorFilter("s1").accept(
                parse("<message to='a@host' id='s1' type='error'><error type='cancel'><item-not-found xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>")
            )
        )
    }
}
