/*
 * Holds the result of connecting to an agent as a viewer: the session id plus the host machine's
 * name, public and local IP and MAC address. It is parsed from XML text by the string constructor,
 * which relies on the companion's xml reader, or built from explicit values, and toXML writes the
 * fields back under the same element names.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

class MessageConnectAgentAsViewerResult : Message {
    override val logTag = "RdaMessageConnectAgentAsViewerResult"

    override var action: Int = RdaMessageType.CONNECT_AGENT_AS_VIEWER_RESULT.value
    override var xmlRootName: String = "connect_agent_as_viewer_result"

    val rdaSessionID: String
    val hostPCName: String
    val hostPCPublicIP: String
    val hostPCLocalIP: String
    val hostPCMACAddr: String

    // Parses the message from its XML text
    constructor(message: String) {
        // The root element is found by the enum's text rather than by xmlRootName; the fields are
        // copied from a temporary instance built by xml.
        val parsed = message.konsumeXml().child(RdaMessageType.CONNECT_AGENT_AS_VIEWER_RESULT.text) { xml(this) }
        rdaSessionID = parsed.rdaSessionID
        hostPCName = parsed.hostPCName
        hostPCPublicIP = parsed.hostPCPublicIP
        hostPCLocalIP = parsed.hostPCLocalIP
        hostPCMACAddr = parsed.hostPCMACAddr
    }

    /**
     * Stores each value as given, with no format check on the IPs or MAC address.
     */
    constructor(
        rdaSessionID: String,
        hostPCName: String,
        hostPCPublicIP: String,
        hostPCLocalIP: String,
        hostPCMACAddr: String
    ) {
        this.rdaSessionID = rdaSessionID
        this.hostPCName = hostPCName
        this.hostPCPublicIP = hostPCPublicIP
        this.hostPCLocalIP = hostPCLocalIP
        this.hostPCMACAddr = hostPCMACAddr
    }

    override fun toXML(): Node {
        val xmlRoot = super.toXML()

        // These child names and their order must match those read in the companion's xml so that a
        // message written here parses back.
        xmlRoot.element("ra_session_id", rdaSessionID)
        xmlRoot.element("host_pc_name", hostPCName)
        xmlRoot.element("host_pc_public_ip", hostPCPublicIP)
        xmlRoot.element("host_pc_local_ip", hostPCLocalIP)
        xmlRoot.element("host_pc_mac_addr", hostPCMACAddr)

        return xmlRoot
    }

    companion object {

        /**
         * Reads each child as plain text in the order toXML writes them, so all five fields stay
         * strings.
         */
        fun xml(k: Konsumer): MessageConnectAgentAsViewerResult {
            return MessageConnectAgentAsViewerResult(
                rdaSessionID = k.childText("ra_session_id"),
                hostPCName = k.childText("host_pc_name"),
                hostPCPublicIP = k.childText("host_pc_public_ip"),
                hostPCLocalIP = k.childText("host_pc_local_ip"),
                hostPCMACAddr = k.childText("host_pc_mac_addr")
            )
        }
    }
}
