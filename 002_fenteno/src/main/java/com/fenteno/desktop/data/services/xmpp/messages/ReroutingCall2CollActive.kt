/*
 * Carries a notice that a call was rerouted to a colleague while active, with the source, target
 * and rerouting agents, the user, new call info and a duration. It is read from a received fenteno
 * stanza or built locally, written back with toXML, and summarised by generateMessageTextBody. The
 * child names used in parsing match those written by toXML.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingCall2CollActive: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val srcAgent: String
    val dstAgent: String
    val userId: String
    val newCallInfo: String
    val rerouteAgent: String
    val duration: Int
    val authorReroute: String

    /**
     * getFirstElement gives null for an absent child, so reading .text then throws. duration must
     * be decimal text, or toInt throws NumberFormatException.
     */
    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(extensionElement)
        this.uid = extensionElement.getFirstElement("uid").text
        this.srcAgent = extensionElement.getFirstElement("src_agent").text
        this.dstAgent = extensionElement.getFirstElement("dst_agent").text
        this.userId = extensionElement.getFirstElement("user_id").text
        this.newCallInfo = extensionElement.getFirstElement("new_call_info").text
        this.authorReroute = extensionElement.getFirstElement("author_reroute").text
        this.rerouteAgent = extensionElement.getFirstElement("reroute_agent").text
        this.duration = extensionElement.getFirstElement("duration").text.toInt()
    }

    /**
     * Unlike the stanza constructor, uid is taken from the caller and timestamp keeps the creation
     * time. from and to fill srcAgent and dstAgent.
     */
    constructor(uid: String, from: String, to: String, userId: String, newCallInfo: String, rerouteAgent: String, duration: Int, authorReroute: String) {
        this.uid = uid
        this.srcAgent = from
        this.dstAgent = to
        this.userId = userId
        this.newCallInfo = newCallInfo
        this.authorReroute = authorReroute
        this.rerouteAgent = rerouteAgent
        this.duration = duration
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", srcAgent)
            .element("dst_agent", dstAgent)
            .element("user_id", userId)
            .element("new_call_info", newCallInfo)
            .element("author_reroute", authorReroute)
            .element("reroute_agent", rerouteAgent)
            .element("duration", duration.toString())
            .closeElement(this)
            .toString()
    }

    /**
     * Emits a shorter body than toXML, renaming src_agent to from, dst_agent to to and
     * reroute_agent to reroute. A duration of 45 becomes the text 45, and uid, user, call info and
     * author are left out.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", srcAgent)
            .element("to", dstAgent)
            .element("reroute", rerouteAgent)
            .element("duration", duration.toString())
            .closeElement(this)
            .toString()
    }

    companion object {
        const val TYPE = "rerouting-call2coll"
        const val SUB_TYPE = "active"
    }
}
