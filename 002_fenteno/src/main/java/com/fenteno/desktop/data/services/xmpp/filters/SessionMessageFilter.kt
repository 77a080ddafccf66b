package com.fenteno.desktop.data.services.xmpp.filters

import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza

/**
 * Accepts only Message stanzas whose fenteno extension has type "session"; other stanza kinds and
 * messages without the extension are rejected.
 */
class SessionMessageFilter : StanzaFilter {

    override fun accept(stanza: Stanza?): Boolean {
        if (stanza is Message) {
            return isSession(stanza)
        }
        return false
    }

    private fun isSession(message: Message): Boolean {
        return "session" == (message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement?)?.getAttributeValue("type")
    }

}
