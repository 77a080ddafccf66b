/*
 * Builds a one-to-one message from its stored data model and adds the recipient ID. The linked
 * message, link info and pin type are taken from the caller. Only business-contact system types
 * mark it as a system message.
 */
package com.fenteno.desktop.domain.entities.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.utils.LinkedMessageInfo

class P2PMessageEntity : MessageEntity {
    val recipientID: String
    private val linkedMessageInfo: LinkedMessageInfo?
    private val linkedMessageEntity: IMessageEntity?
    override val pinType: MessagePinType


    constructor(messageDB: P2PMessageDataModel, linkedMessageEntity: IMessageEntity?, linkedMessageInfo: LinkedMessageInfo?
    , pinType: MessagePinType
    ) : super(
        messageDB
    ) {
        recipientID = messageDB.recipientID
        this.linkedMessageInfo = linkedMessageInfo
        this.linkedMessageEntity = linkedMessageEntity
        this.pinType = pinType
    }

    /**
     * Starts false, and only this class may assign it. Nothing here does, so a P2P message stays a
     * non-group message.
     */
    override var isGroupMessage = false
        private set

    /**
     * Business-contact system types are the only system messages for one-to-one chats.
     */
    override val isSystemMessage: Boolean =
        ChatMessageType.isBusinessContactSystemMessage(messageType)

    override val linkedMessage: IMessageEntity?
        get() = linkedMessageEntity

    override val linkInfo: LinkedMessageInfo?
        get() = linkedMessageInfo
}
