/*
 * Represents a one-to-one file message. It keeps the recipient ID and addresses outgoing XMPP
 * traffic straight to that user on the given domain, while the base class parses the file details.
 */
package com.fenteno.desktop.domain.entities.messages.file

import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.IMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo

class P2PFileMessageEntity(
    messageData: P2PMessageDataModel,
    authorAgent: AgentEntity,
    fileTransfer: FileTransferEntity,
    val recipientID: String,
    xmppDomain: String,
    override val linkInfo: LinkedMessageInfo?,
    override val linkedMessage: IMessageEntity?,
    override val pinType: MessagePinType,
) : FileMessageEntity(messageData, fileTransfer, authorAgent, xmppDomain, (linkedMessage as? MessageEntity)?.text, pinType)
{

    override val isGroupMessage = false

    override val isSystemMessage = false

    /**
     * Returns the transfer as the base type, since any FileTransferEntity is accepted here.
     */
    override fun getFileTransferEntity() = fileTransfer

    override val xmppMessageTo: String
        get() = "${recipientID}@${xmppDomain}"
}
