/*
 * Carries the state of a host connection: session id, host id, a connected flag, an error code and
 * whether the session exists. It can be parsed from XML text through the companion's xml reader or
 * built from values, and it is written back with the same element names.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

class MessageCheckHostConnectionState : Message {
    override val logTag = "RdaMessageCheckHostConnectionState"

    override var action: Int = RdaMessageType.CHECK_HOST_CONNECTION_STATE.value
    override var xmlRootName: String = "check_host_connection_state"

    val rdaSessionID: String
    val agentHostID: String
    val connected: Boolean
    val errorCode: Int
    val sessionExists: Boolean

    // Parses the message from its XML text
    constructor(message: String) {
        // Expects the root element named by the enum's text, delegates field reading to the
        // companion's xml, then copies the parsed instance's values into this one.
        val parsed = message.konsumeXml().child(RdaMessageType.CHECK_HOST_CONNECTION_STATE.text) { xml(this) }
        rdaSessionID = parsed.rdaSessionID
        agentHostID = parsed.agentHostID
        connected = parsed.connected
        errorCode = parsed.errorCode
        sessionExists = parsed.sessionExists
    }

    constructor(
        rdaSessionID: String,
        agentHostID: String,
        connected: Boolean,
        errorCode: Int,
        sessionExists: Boolean
    ) {
        this.rdaSessionID = rdaSessionID
        this.agentHostID = agentHostID
        this.connected = connected
        this.errorCode = errorCode
        this.sessionExists = sessionExists
    }

    override fun toXML(): Node {
        val xmlRoot = super.toXML()

        xmlRoot.element("ra_session_id", rdaSessionID)
        xmlRoot.element("agent_host_id", agentHostID)
        // Boolean.toString() writes "true" or "false", which toBoolean() reads back; any other
        // text in the element parses as false.
        xmlRoot.element("connected", connected.toString())
        xmlRoot.element("error_code", errorCode.toString())
        xmlRoot.element("session_exists", sessionExists.toString())

        return xmlRoot
    }

    companion object {

        /**
         * Reads the children in the same order toXML writes them, which keeps one message's output
         * readable by this parser; error_code must hold integer text to be read by childInt.
         */
        fun xml(k: Konsumer): MessageCheckHostConnectionState {
            return MessageCheckHostConnectionState(
                rdaSessionID = k.childText("ra_session_id"),
                agentHostID = k.childText("agent_host_id"),
                connected = k.childText("connected").toBoolean(),
                errorCode = k.childInt("error_code"),
                sessionExists = k.childText("session_exists").toBoolean()
            )
        }
    }
}
