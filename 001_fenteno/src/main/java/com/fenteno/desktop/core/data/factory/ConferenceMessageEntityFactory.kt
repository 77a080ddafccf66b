/*
 * Builds a plain conference message entity from a stored row, plus an already resolved linked
 * message, its link info and a pin type, which are passed through untouched. Unlike the file
 * message factory, it reads no XML from the text and looks up no author agent, so it needs no
 * injected dependencies.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

import org.joda.time.DateTime

class ConferenceMessageEntityFactory @Inject constructor() {

    fun createConferenceMessageEntity(
        conferenceMessage: ConferenceMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType
    ): ConferenceMessageEntity {
        // The read time is parsed once and reused for both the read time field and the status
        // choice, so the two always agree.
        val readTime = conferenceMessage.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // The message time is required, and its !! throws if the stored string does not convert,
        // whereas the last update time stays null when absent.
        return ConferenceMessageEntity(
            messageID = conferenceMessage.messageID,
            authorID = conferenceMessage.authorID,
            messageType = ChatMessageType.getInstanceByValue(conferenceMessage.messageType),
            text = conferenceMessage.text,
            commentsCount = conferenceMessage.commentsCount,
            unreadComments = conferenceMessage.commentsUnread,
            commentsLastReadTime = DateTime(conferenceMessage.commentsLastReadTime),
            messageTime = conferenceMessage.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            lastUpdateTime = conferenceMessage.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            state = MessageState.getInstanceByValue(conferenceMessage.state),
            status = when (readTime != null) {
                true -> MessageStatus.IS_READ
                // The stored status is used only when there is no read time, and it is looked up
                // by its constant name through valueOf.
                false -> MessageStatus.valueOf(conferenceMessage.status)
            },
            readTime = readTime,
            conferenceID = conferenceMessage.conferenceID,
            linkedMessageEntity = linkedMessageEntity,
            linkedMessageInfo = linkedMessageInfo,
            pinType = pinType,
        )
    }
}
