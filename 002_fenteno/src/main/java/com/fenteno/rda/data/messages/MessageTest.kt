/*
 * Wraps a single test text as an RDA message of type TEST. toXML appends it as a test_text child
 * to the node built by Message, and the companion xml reads it back.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import org.redundent.kotlin.xml.Node

class MessageTest(
        val testText: String
) : Message {
    override val logTag: String = "RdaMessageTest"
    override var action: Int = RdaMessageType.TEST.value
    override var xmlRootName: String = "test"

    override fun toXML(): Node {
        return super.toXML().apply {
            element("test_text", testText)
        }
    }

    companion object {
        /**
         * Expects k to be positioned inside the message's root element, because test_text is read
         * as a direct child there.
         */
        fun xml(k: Konsumer): MessageTest {
            val testText: String = k.childText("test_text")
            return MessageTest(testText)
        }
    }
}
