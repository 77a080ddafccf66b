package com.fenteno.desktop.data.services.xmpp.filters

import com.fenteno.desktop.data.services.xmpp.XmppConst
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Matches only the replica echo of one sent message: a fenteno extension with type "replica",
 * subtype "p2pchatecho" and a uid child equal to messageId.
 */
class P2PReplicaFilter(private val messageId: String) : StanzaFilter {
    override fun accept(stanza: Stanza?): Boolean {
        if (stanza == null) return false
        val fenteno =
            stanza.getExtension(XmppConst.ELEMENT_FENTENO, XmppConst.NAMESPACE_JABBER_CLIENT) as StandardExtensionElement?
        val type = fenteno?.getAttributeValue("type")
        val subtype = fenteno?.getAttributeValue("subtype")
        val firstElement = fenteno?.getFirstElement("uid")
        val uid = firstElement?.text
        // A missing extension or uid leaves nulls here, which never match.
        return TYPE_REPLICA == type && SUBTYPE_P2P_CHAT_ECHO == subtype
                && uid == messageId
    }

    companion object {
        private const val TYPE_REPLICA = "replica"
        private const val SUBTYPE_P2P_CHAT_ECHO = "p2pchatecho"
    }
}
