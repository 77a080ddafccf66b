/*
 * Builds a VERSION message carrying a version string and a key. It can be built from both values,
 * or parsed from raw XML, where the first constructor delegates to the companion xml. toXML writes
 * both values as child elements of the Message node.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

class MessageVersion : Message {
    override val logTag: String = "RdaMessageVersion"
    override var action: Int = RdaMessageType.VERSION.value
    override var xmlRootName: String = "version"
    val version: String
    val key: String

    // Parses a raw XML message and takes version and key from its version element
    constructor(message: String) {
        // Looks up the root element by RdaMessageType.VERSION.text rather than by xmlRootName. It
        // then builds a temporary MessageVersion through xml and copies its two fields into this
        // one.
        val messageVersion = message.konsumeXml().child(RdaMessageType.VERSION.text) { xml(this) }
        version = messageVersion.version
        key = messageVersion.key
    }

    constructor(version: String, key: String) {
        this.version = version
        this.key = key
    }

    override fun toXML(): Node {
        return super.toXML().apply {
            // The qualified receiver makes version refer to this message's field rather than to a
            // member of the Node receiver inside apply.
            element("version", this@MessageVersion.version)
            element("key", key)
        }
    }

    companion object {

        fun xml(k: Konsumer): MessageVersion {
            val version: String = k.childText("version")
            val key: String = k.childText("key")
            return MessageVersion(version, key)
        }
    }
}
