package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Only the timestamp is read from the "fenteno" extension; no other fields are parsed.
 */
class Dropped(m: Message): FentenoXmppExt {
    companion object {
        const val TYPE = "dropped"
        const val SUB_TYPE = "dropped"
    }

    override var timestamp: Long

    init {
        // Throws if the extension is absent, since a null cannot be cast to
        // StandardExtensionElement.
        val extMessage = m.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = m.timeMillis(extMessage)
    }
}
