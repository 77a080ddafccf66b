/*
 * Records whether a message's subject marks a call, together with the conference taken from the
 * local part of the sender address.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class SubjectCall(message: Message): FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()

    /**
     * Any other subject, including a null one, leaves call null.
     */
    val call = if(message.subject  == "call") message.subject else null
    val conferenceId = XmppStringUtils.parseLocalpart(message.from.toString())

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .apply {
                // When there is no call, an empty subject element is still written, so the output
                // always holds exactly one subject child.
                call?.let { element("subject", it) } ?: emptyElement("subject")
            }
            .closeElement(this)
            .toString()
    }
}
