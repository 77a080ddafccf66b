/*
 * Holds the file details shared by the kinds of file message, filled once at construction by
 * parsing an XML payload. Subclasses pass a linked message's text, which is parsed in place of
 * this message's own text when it is not null. They also supply the concrete transfer entity and
 * the XMPP address to send to. Each parsed field stays at its default unless the payload carries
 * the matching element.
 */
package com.fenteno.desktop.domain.entities.messages.file

import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

abstract class FileMessageEntity(
    messageData: IMessageData,
    val fileTransfer: FileTransferEntity,
    val authorAgent: AgentEntity,
    val xmppDomain: String,
    linkedMessageText: String?,
    override val pinType: MessagePinType,
) : MessageEntity(messageData)
{
    var from: String = ""
    var fileName: String = ""
    var fileSizeInBytes: Long = 0
    var comment: String? = null

    /**
     * This runs inside the base constructor, so the fields are set before any subclass initializer
     * runs. The use block closes the XML reader after parsing.
     */
    init {
        /* Пример текста сообщения
        <fenteno>
            <message_type>urn:fenteno:message:file</message_type>
            <message_id>5785746663012286591</message_id>
            <fileid>5785746663012286591</fileid>
            <from>jhdfksdh</from>
            <filename>66sdnizsfb.fb2</filename>
            <filesize>576235</filesize>
            <comment>Файл</comment>
        </fenteno>
         */

        ((linkedMessageText ?: text).konsumeXml().use {
            // Reads the fenteno root element and matches its children by local name, in any order.
            it.child("fenteno") {
                children(anyName) {
                    when (localName) {
                        "from" -> {
                            from = text()
                        }
                        "filename" -> {
                            fileName = text()
                        }
                        "filesize" -> {
                            // A non-numeric filesize makes toLong throw, which aborts construction
                            // of the message.
                            fileSizeInBytes = text().toLong()
                        }
                        "comment" -> {
                            // Whitespace is preserved so that multi-line comments keep their
                            // layout.
                            comment = text(Whitespace.preserve)
                        }
                        else -> {
                            // Other children, such as message_type and fileid, are skipped so they
                            // do not stop the parse.
                            skipContents()
                        }
                    }
                }
            }
        })
    }

    abstract fun getFileTransferEntity(): FileTransferEntity

    abstract val xmppMessageTo: String
}
