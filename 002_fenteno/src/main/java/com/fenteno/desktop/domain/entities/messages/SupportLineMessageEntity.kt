/*
 * Builds a support-line message from its stored data model, copying the support line, owner and
 * subscription IDs. The linked message, link info and pin type are taken from the caller. Every
 * support-line message counts as a group message.
 */
package com.fenteno.desktop.domain.entities.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.utils.LinkedMessageInfo

class SupportLineMessageEntity : MessageEntity {
    val supportLineID: String
    val ownerUserID: String
    val subscriptionID: String
    private val linkedMessageInfo: LinkedMessageInfo?
    private val linkedMessageEntity: IMessageEntity?
    override val pinType: MessagePinType
    /**
     * Starts null and is not set by the constructor. As the one mutable field, it can be attached
     * after construction.
     */
    var ticketData: CreateTicketMessageData? = null

    constructor(
        messageDB: SupportLineMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
    ) : super(
        messageDB
    ) {
        supportLineID = messageDB.supportLineID
        ownerUserID = messageDB.ownerUserID
        subscriptionID = messageDB.subscriptionID
        this.linkedMessageInfo = linkedMessageInfo
        this.linkedMessageEntity = linkedMessageEntity
        this.pinType = pinType
    }


    /**
     * Support-line text and quality system types, NOTIFICATION and REPORT count as system
     * messages. This is evaluated once, after the base class has set messageType.
     */
    override val isSystemMessage: Boolean =
        ChatMessageType.isSupportLineTextSystemMessage(messageType) ||
                ChatMessageType.isSupportLineQualitySystemMessage(messageType) ||
                messageType == ChatMessageType.NOTIFICATION || messageType == ChatMessageType.REPORT

    override val isGroupMessage = true

    override val linkedMessage: IMessageEntity?
        get() = linkedMessageEntity

    override val linkInfo: LinkedMessageInfo?
        get() = linkedMessageInfo
}
