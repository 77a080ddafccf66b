/*
 * Represents a file message in a support line chat, backed by a SupportLineFileTransferEntity.
 * That entity's owner and line IDs form the conference room address for outgoing XMPP traffic, and
 * the base class parses the file details.
 */
package com.fenteno.desktop.domain.entities.messages.file

import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.IMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo

class SupportLineFileMessageEntity(
    messageData: SupportLineMessageDataModel,
    authorAgent: AgentEntity,
    fileTransfer: SupportLineFileTransferEntity,
    xmppDomain: String,
    override val linkInfo: LinkedMessageInfo?,
    override val linkedMessage: IMessageEntity?,
    override val pinType: MessagePinType,
) : FileMessageEntity(messageData, fileTransfer, authorAgent, xmppDomain, (linkedMessage as? MessageEntity)?.text, pinType)
{

    override val isGroupMessage = false

    override val isSystemMessage = false

    /**
     * The cast holds because the constructor only takes a SupportLineFileTransferEntity.
     */
    override fun getFileTransferEntity() = fileTransfer as SupportLineFileTransferEntity

    override val xmppMessageTo: String
        get() = "${(fileTransfer as SupportLineFileTransferEntity).ownerUserId}-${(fileTransfer as SupportLineFileTransferEntity).supportLineId}@conference.${xmppDomain}"
}
