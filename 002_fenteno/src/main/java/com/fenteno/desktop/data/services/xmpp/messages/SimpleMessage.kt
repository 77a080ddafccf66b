/*
 * Pulls the sender's local part and resource out of a plain incoming message's from address.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message

class SimpleMessage(message: Message):FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis()
    val from = message.from.toString().substringBefore("@")
    /**
     * For "user@host/desk" this gives "desk", and from gives "user". With no slash, substringAfter
     * returns the whole address.
     */
    val xmppResource = message.from.toString().substringAfter("/")

}
