/*
 * Represents a file message posted in a conference. It passes the conference transfer, and the
 * linked message's text when there is one, to the shared file-message parser. Outgoing XMPP
 * traffic goes to the conference room on the given domain.
 */
package com.fenteno.desktop.domain.entities.messages.file

import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.IMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo

class ConferenceFileMessageEntity(
    messageData: ConferenceMessageDataModel,
    authorAgent: AgentEntity,
    fileTransfer: ConferenceFileTransferEntity,
    xmppDomain: String,
    override val linkInfo: LinkedMessageInfo?,
    override val linkedMessage: IMessageEntity?,
    override val pinType: MessagePinType,
) : FileMessageEntity(messageData, fileTransfer, authorAgent, xmppDomain, (linkedMessage as? MessageEntity)?.text, pinType)
{

    override val isGroupMessage = false

    override val isSystemMessage = false

    /**
     * The cast cannot fail because the constructor only accepts a ConferenceFileTransferEntity,
     * and it narrows the return type for callers.
     */
    override fun getFileTransferEntity() = fileTransfer as ConferenceFileTransferEntity

    override val xmppMessageTo: String
        get() = "${(fileTransfer as ConferenceFileTransferEntity).conferenceId}@conference.${xmppDomain}"
}
