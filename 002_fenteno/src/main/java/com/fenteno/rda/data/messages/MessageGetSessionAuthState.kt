/*
 * Holds a session identifier and an integer auth state under the GET_SESSION_AUTH_STATE action. It
 * can be built from values or parsed from raw XML. When parsing, the companion xml() reads both
 * elements and the string constructor copies them out.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

class MessageGetSessionAuthState : Message {
    override val logTag: String = "RdaMessageGetSessionAuthState"
    override var action: Int = RdaMessageType.GET_SESSION_AUTH_STATE.value

    override var xmlRootName: String = "session_auth_state"

    val rdaSessionID: String
    val authState: Int

    // Parses the fields from a raw XML message
    constructor(message: String) {
        // The parser requires the outer element to be named by the GET_SESSION_AUTH_STATE text
        // value.
        val parsedObject = message.konsumeXml().child(RdaMessageType.GET_SESSION_AUTH_STATE.text){xml(this)}
        rdaSessionID = parsedObject.rdaSessionID
        authState = parsedObject.authState
    }

    constructor(rdaSessionID: String, authState: Int) {
        this.rdaSessionID = rdaSessionID
        this.authState = authState
    }

    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        xmlRoot.element("ra_session_id", rdaSessionID)
        // The state goes out as decimal text, so 2 is written as "2", and childInt turns that back
        // into an Int when parsing.
        xmlRoot.element("auth_state", authState.toString())

        return xmlRoot
    }

    companion object{
        fun xml(k: Konsumer,):MessageGetSessionAuthState{
            val rdaSessionID = k.childText("ra_session_id")
            val authState = k.childInt("auth_state")
            return MessageGetSessionAuthState(
                rdaSessionID,
                authState,
            )
        }
    }
}
