/*
 * Holds the mutable fields of a group-chat replica, with every string defaulting to empty and
 * xmppResource to null. It fixes the element name fenteno and the namespace jabber:client under
 * which the extension is written and found.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt

abstract class ReplicaMUC : FentenoXmppExt {
    override fun getNamespace(): String = "jabber:client"
    override fun getElementName(): String = "fenteno"

    override var timestamp: Long = System.currentTimeMillis()
    var messageId: String = ""
    var authorId: String = ""
    var text: String = ""
    var xmppResource: String? = null
    var replyTo: String = ""
    var replyCoords: String = ""
    var forwardFromId: String = ""
    var forwardFromType: String = ""
    var forwardMessageId: String = ""
}
