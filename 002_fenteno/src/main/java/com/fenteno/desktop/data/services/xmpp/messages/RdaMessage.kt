/*
 * Abstract base for received RDA messages. It looks up the "fenteno" extension once and parses its
 * QueryType, and subclasses read further fields through the protected extensionElement.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.rda.core.data.enums.RdaQueryType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

abstract class RdaMessage(message: Message) : FentenoXmppExt {
    protected val extensionElement: StandardExtensionElement
    val queryType: RdaQueryType

    init {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.extensionElement = extensionElement
        // The text is upper-cased before valueOf. An unrecognised or missing QueryType makes
        // construction fail.
        queryType = RdaQueryType.valueOf(extensionElement.getFirstElement("QueryType").text.uppercase())
    }
}
