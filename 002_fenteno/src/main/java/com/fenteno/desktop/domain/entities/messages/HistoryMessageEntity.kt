/*
 * Wraps any stored message for history display with no linked message, no link info and no pin,
 * whatever the source data holds. Its system and group flags are derived from messageType alone,
 * across support-line, conference, notification, report and business-contact types.
 */
package com.fenteno.desktop.domain.entities.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.utils.LinkedMessageInfo

class HistoryMessageEntity(
    messageData: IMessageData,
    val ownerUserId: String? = null,
) : MessageEntity(messageData) {

    override val linkedMessage: IMessageEntity?
        get() = null

    override val linkInfo: LinkedMessageInfo?
        get() = null


    /**
     * This combines every system-type check used by the conference, support-line and P2P entities.
     */
    override val isSystemMessage: Boolean =
        ChatMessageType.isSupportLineTextSystemMessage(messageType)
                || ChatMessageType.isSupportLineQualitySystemMessage(messageType)
                || messageType == ChatMessageType.NOTIFICATION || messageType == ChatMessageType.REPORT
                || ChatMessageType.isConferenceSystemMessage(messageType) || messageType == ChatMessageType.CALL_CONFERENCE_END ||
                ChatMessageType.isBusinessContactSystemMessage(messageType)

    /**
     * This is the same list as isSystemMessage minus the business-contact types. For example, a
     * business-contact system message is a system message here but not a group message.
     */
    override val isGroupMessage: Boolean =
        ChatMessageType.isSupportLineTextSystemMessage(messageType)
                || ChatMessageType.isSupportLineQualitySystemMessage(messageType)
                || messageType == ChatMessageType.NOTIFICATION || messageType == ChatMessageType.REPORT
                || ChatMessageType.isConferenceSystemMessage(messageType) || messageType == ChatMessageType.CALL_CONFERENCE_END

    override val pinType: MessagePinType
        get() = MessagePinType.NONE
}
