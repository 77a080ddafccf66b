/*
 * Holds a result reply: the action code of the request it answers, an error code and text, and a
 * session id. It can be built from values, parsed from a whole XML string, or read from a Konsumer
 * through the companion xml. toXML writes the same four fields back out.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

class MessageResult: Message {
    override val logTag: String = "RdaMessageResult"
    override var action: Int = RdaMessageType.RESULT.value
    override var xmlRootName: String = "result"

    val actionCode: Int
    val errorCode: Int
    val errorText: String
    val rdaSessionID: String

    constructor(actionCode: Int, errorCode: Int, errorText: String, rdaSessionID: String) {
        this.actionCode = actionCode
        this.errorCode = errorCode
        this.errorText = errorText
        this.rdaSessionID = rdaSessionID
    }

    // Parses a result message from its XML text
    constructor(message: String) {
        // The string must hold a root element named RdaMessageType.RESULT.text, and xml builds a
        // temporary MessageResult from inside it. Its fields are copied because a constructor
        // cannot return that object.
        val _message = message.konsumeXml().child(RdaMessageType.RESULT.text) {
            xml(this)
        }
        this.actionCode = _message.actionCode
        this.errorCode = _message.errorCode
        this.errorText = _message.errorText
        this.rdaSessionID = _message.rdaSessionID
    }

    companion object {
        /**
         * Children are read in the same order that toXML writes them.
         */
        fun xml(k: Konsumer): MessageResult {
            val actionCode = k.childInt("request_action_code")
            val errorCode = k.childInt("error_code")
            val errorText = k.childText("error_text")
            val rdaSessionID = k.childText("ra_session_id")
            return MessageResult(
                actionCode, errorCode, errorText, rdaSessionID,
            )
        }
    }

    /**
     * Numeric codes are written as decimal text, so an errorCode of 0 becomes the element text 0,
     * which childInt reads back.
     */
    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        xmlRoot.element("request_action_code", actionCode.toString())
        xmlRoot.element("error_code", errorCode.toString())
        xmlRoot.element("error_text", errorText)
        xmlRoot.element("ra_session_id", rdaSessionID)
        return xmlRoot
    }
}
