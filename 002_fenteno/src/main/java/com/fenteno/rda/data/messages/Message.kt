/*
 * Defines the shared shape of protocol messages: each one is built as an XML document and then
 * framed into a binary packet. Implementers supply logTag, action and xmlRootName, and usually
 * override toXML to add child elements on top of the root this interface builds. The no-argument
 * createByteMessage serializes that XML and frames it using the message's own action as the code.
 */
package com.fenteno.rda.data.messages

import com.fenteno.desktop.base.utils.LogUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.redundent.kotlin.xml.Node
import org.redundent.kotlin.xml.xml

interface Message {
    val logTag: String

    var action: Int
    var xmlRootName: String

    fun toXML(): Node {
        val xmlRoot = xml(xmlRootName) {
            globalProcessingInstruction("xml", "version" to "1.0")
            attribute("version", "66003")
            attribute("action", action)
        }
        return xmlRoot
    }

    fun xmlToByteArray(): ByteArray {
        val xmlString = toXML().toString(false)
        // Kotlin's String.toByteArray() encodes as UTF-8, so the XML size field counts bytes, not
        // characters.
        return xmlString.toByteArray()
    }

    fun createByteMessage(): ByteArray {
        return createByteMessage(action, xmlToByteArray())
    }

    // Layout: 8-byte total size, 4-byte code, 8-byte XML size, XML body (all little-endian)
    fun createByteMessage(code: Int, messageXML: ByteArray): ByteArray {
        LogUtils.debug(logTag, "Create byte message start ${action} ${String(messageXML)}")
        val codeBuf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(code).array()
        val sizeMessageBuf = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(messageXML.size.toLong()).array()
        val messageXMLWithCode = codeBuf.plus(sizeMessageBuf) + messageXML
        // Example: a 10-byte XML body makes a 4+8+10 = 22-byte payload, so the leading field holds
        // 22 (it excludes itself) and the packet is 30 bytes.
        val sizeMessageXMLWithCode = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(messageXMLWithCode.size.toLong()).array()
        return sizeMessageXMLWithCode + messageXMLWithCode
    }
}
