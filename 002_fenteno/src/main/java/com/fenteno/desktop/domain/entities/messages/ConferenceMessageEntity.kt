/*
 * Builds a conference message from its stored data model. The linked message, link info and pin
 * type come from the caller, not from the model. The conference ID is copied from the model, and
 * every conference message counts as a group message.
 */
package com.fenteno.desktop.domain.entities.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.utils.LinkedMessageInfo

class ConferenceMessageEntity : MessageEntity {
    val conferenceID: String
    override val pinType: MessagePinType
    private val linkedMessageInfo: LinkedMessageInfo?
    private val linkedMessageEntity: IMessageEntity?

    constructor(
        messageDB: ConferenceMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
    ) : super(messageDB) {
        conferenceID = messageDB.conferenceID
        this.pinType = pinType
        this.linkedMessageInfo = linkedMessageInfo
        this.linkedMessageEntity = linkedMessageEntity
    }

    /**
     * Conference system types plus CALL_CONFERENCE_END count as system messages. This is computed
     * once at construction, after the base class has already set messageType.
     */
    override val isSystemMessage: Boolean =
        ChatMessageType.isConferenceSystemMessage(messageType) || messageType == ChatMessageType.CALL_CONFERENCE_END

    override val isGroupMessage: Boolean = true

    override val linkedMessage: IMessageEntity?
        get() = linkedMessageEntity

    override val linkInfo: LinkedMessageInfo?
        get() = linkedMessageInfo
}
