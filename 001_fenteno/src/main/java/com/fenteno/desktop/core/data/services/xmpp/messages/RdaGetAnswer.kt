/*
 * Holds the answer to an rda_get request as one flat set of fields and moves it between an XMPP
 * stanza and that form. The Message constructor reads each child of the fenteno extension,
 * converts numbers and enum names, and fills defaults for the optional children. The field
 * constructor takes the values as given and sets xmppResource and raType itself. toXML writes the
 * fields back under the same child names with type, subtype and timestamp attributes, so an object
 * built either way can be sent. generateMessageTextBody renders only from and to.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

/**
 * Incoming and outgoing rda_get/answer payload. It is read from the "fenteno" element in the
 * "jabber:client" namespace, and toXML writes the same child names back.
 */
class RdaGetAnswer: FentenoXmppExt {
    /**
     * Defaults to the creation time. The Message constructor replaces it with the value taken from
     * the stanza, while the field constructor keeps it.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val messageId: String
    val userId: String
    val supportLineId: String
    val compName: String
    val ip: String
    val password: String
    val queryStatus: RdaQueryStatus
    val rejectedType: RdaRejectedType
    val queryType: RdaQueryType

    val connectionGUID: String
    val connectionID: String
    val sessionID: String
    val rdaHost: String
    val rdaPort: Int
    val rdaUrlPath: String
    val rdaIsSecure: Boolean
    val terminalSessionID: String
    val totalMonitorHeight: Int
    val totalMonitorWidth: Int
    val rdaVersion: String

    var from: String = ""
    var to: String = ""

    /**
     * Resource part of the sender's full JID; it is empty when the object is built from fields.
     */
    val xmppResource: String
    /**
     * Null when a received stanza has no ra_type child, in which case toXML leaves the element
     * out. The field constructor sets it to "ng" instead.
     */
    var raType: String?
    val hostVersion: String

    companion object {
        const val TYPE = "rda_get"
        const val SUB_TYPE = "answer"
    }

    /**
     * Requires a message that carries the fenteno extension in jabber:client, otherwise the cast
     * fails. Each required child is read straight through .text, so a missing child throws and no
     * object is built.
     */
    constructor(message: Message) {
        val mess = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(mess)
        this.messageId = mess.getFirstElement("uid").text


        this.userId = mess.getFirstElement("user_id").text
        supportLineId = mess.getFirstElement("service_id").text


        this.compName = mess.getFirstElement("CompName").text
        this.ip = mess.getFirstElement("Ip").text
        val p = mess.getFirstElement("password").text ?: ""
        // Surrounding whitespace is dropped on read, so toXML writes the trimmed value.
        this.password = p.trim()
        // Unknown rejection codes fall back to REFUSE
        this.rejectedType = RdaRejectedType.entries
            .find { it.value == mess.getFirstElement("RejectedType").text.toInt() } ?: RdaRejectedType.REFUSE

        // The wire text is uppercased to match the enum constant name, and toXML lowercases it
        // again. A name with no matching constant makes valueOf throw IllegalArgumentException.
        this.queryType = RdaQueryType.valueOf(mess.getFirstElement("QueryType").text.uppercase())

        this.queryStatus = RdaQueryStatus.valueOf(mess.getFirstElement("query_status").text.uppercase())

        this.connectionGUID = mess.getFirstElement("GUIDConnection").text ?: ""
        this.connectionID = mess.getFirstElement("idconnection").text
        this.sessionID = mess.getFirstElement("idsession").text

        this.rdaHost = mess.getFirstElement("ra_host").text
        // The port and both monitor sizes must be decimal integers. toInt throws on anything else,
        // including empty text.
        this.rdaPort = mess.getFirstElement("ra_port").text.toInt()
        this.terminalSessionID = mess.getFirstElement("TerminalSessionID").text
        this.totalMonitorHeight = mess.getFirstElement("TotalMonitorHeight").text.toInt()
        this.totalMonitorWidth = mess.getFirstElement("TotalMonitorWidth").text.toInt()
        this.rdaVersion = mess.getFirstElement("ra_version").text
        // Only the local part of each JID is kept, so "user@host/desk" gives "user".
        // localpartOrThrow throws for a JID that has no local part.
        this.from = message.from.localpartOrThrow.toString()
        this.to = message.to.localpartOrThrow.toString()


        // Taken from the full sender address, so "user@host/desk" gives "desk".
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())

        // Optional elements; defaults are used when they are absent
        this.raType = try {
            // A missing child makes this read throw, and the catch then supplies the default.
            mess.getFirstElement("ra_type").text
        } catch (e: Exception) {
            null
        }

        this.hostVersion = try {
            mess.getFirstElement("host_version").text
        } catch (e: Exception) {
            ""
        }

        // Defaults to "/rm" when the child is absent.
        this.rdaUrlPath = try {
            mess.getFirstElement("ra_url_path").text
        } catch (e: Exception) {
            "/rm"
        }

        // A present value counts as secure only when its text is "1", so "0" or "true" both give
        // false. An absent element gives true.
        this.rdaIsSecure = try {
            mess.getFirstElement("ra_is_secure").text == "1"
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Builds an outgoing answer from explicit values. The timestamp keeps its creation-time
     * default, xmppResource is left empty and raType is fixed to "ng".
     */
    constructor(
        messageId: String,
        userId: String,
        supportLineId: String,
        queryStatus: RdaQueryStatus,
        compName: String,
        ip: String,
        password: String,
        connectionGUID: String,
        connectionID: String,
        sessionID: String,
        rdaHost: String,
        rdaPort: Int,
        rdaUrlPath: String,
        rdaIsSecure: Boolean,
        terminalSessionID: String,
        totalMonitorHeight: Int,
        totalMonitorWidth: Int,
        rdaVersion: String,
        rejectedType: RdaRejectedType,
        queryType: RdaQueryType,
        from: String,
        to: String,
        hostVersion: String
    ) {
        this.queryStatus = queryStatus
        this.messageId = messageId
        this.supportLineId = supportLineId
        this.userId = userId
        this.compName = compName
        this.ip = ip
        this.password = password
        this.rejectedType = rejectedType
        this.queryType = queryType

        this.connectionGUID = connectionGUID
        this.connectionID = connectionID
        this.sessionID = sessionID
        this.rdaHost = rdaHost
        this.rdaPort = rdaPort
        this.rdaUrlPath = rdaUrlPath
        this.rdaIsSecure = rdaIsSecure
        this.terminalSessionID = terminalSessionID
        this.totalMonitorHeight = totalMonitorHeight
        this.totalMonitorWidth = totalMonitorWidth
        this.rdaVersion = rdaVersion
        this.from = from
        this.to = to
        this.xmppResource = ""
        this.raType = "ng"
        this.hostVersion = hostVersion

    }

    /**
     * Child names match the ones the Message constructor reads, and each value is written in the
     * form it parses. Integers go out as decimal text, rdaIsSecure as "1" or "0", RejectedType as
     * its numeric value, and the two enums lowercased.
     */
    override fun toXML(): CharSequence {
        // XmlStringBuilder(this) opens the element with this extension's name and namespace.
        // Attributes must be added before rightAngleBracket closes the start tag.
        val builder = XmlStringBuilder(this)
            .attribute("type", "rda_get")
            .attribute("subtype", "answer")
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
        builder.element("uid", messageId)
        builder.element("service_id", supportLineId)
        builder.element("user_id", userId)
        builder.element("CompName", compName)
        builder.element("password", password)
        builder.element("Ip", ip)



        builder.element("GUIDConnection", connectionGUID)
        builder.element("idconnection", connectionID)
        builder.element("idsession", sessionID)


        builder.element("ra_host", rdaHost)
        builder.element("ra_port", rdaPort.toString())
        builder.element("TerminalSessionID", terminalSessionID)
        builder.element("TotalMonitorHeight", totalMonitorHeight.toString())
        builder.element("TotalMonitorWidth", totalMonitorWidth.toString())
        builder.element("ra_version", rdaVersion)

        builder.element("RejectedType", rejectedType.value.toString())
        builder.element("query_status", queryStatus.name.lowercase())
        builder.element("QueryType", queryType.toString().lowercase())
        // optElement writes nothing when raType is null, so a parsed answer without ra_type is
        // still sent without it.
        builder.optElement("ra_type", raType)
        builder.element("host_version", hostVersion)
        builder.element("ra_url_path", rdaUrlPath)
        builder.element("ra_is_secure", if (rdaIsSecure) "1" else "0")


        return builder.closeElement(this).toString()


    }

    /**
     * Renders a second form of the element. It has only from and to as children and no type,
     * subtype or timestamp attributes.
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
        builder.rightAngleBracket()
        builder.element("from",from)
        builder.element("to", to)
        builder.closeElement(this)
        return builder.toString()
    }
}
