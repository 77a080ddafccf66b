/*
 * Builds one mutable message model, implementing IMessageData, from several sources: typed values,
 * two API response shapes, a stored P2pMessageData row and a LinkedMessageData row. Each secondary
 * constructor calls the empty primary constructor and then fills every lateinit field, so an
 * instance made through the no-argument constructor throws on reading those fields until they are
 * assigned. Times are kept twice, as an ISO string with offset and as epoch milliseconds. Status
 * and state are stored as plain strings rather than enums.
 */
package com.fenteno.desktop.data.services.database.models.data

import com.fenteno.db.data.LinkedMessageData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.desktop.base.ui.utils.correctTime
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.services.api.responses.P2PMessageResponseData
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.data.services.database.models.BaseData
import com.fenteno.desktop.utils.LinkedMessageInfo
import org.joda.time.DateTime

/**
 * The no-argument primary constructor leaves messageID, recipientID, authorID, messageTime, text,
 * status and state unset. Those lateinit fields must be assigned before they are read.
 */
class P2PMessageDataModel() : BaseData(), IMessageData {
    override lateinit var messageID: String
    lateinit var recipientID: String
    override var messageType: Int = 0
    override lateinit var authorID: String
    override lateinit var messageTime: String
    override var messageTimeMillis: Long = 0
    override lateinit var text: String
    override lateinit var status: String
    override lateinit var state: String
    override var readTime: String? = null
    override var lastUpdateTime: String? = null
    override var commentsCount: Int = 0
    override var commentsUnread: Int = 0
    override var commentsLastReadTime: Long = 0
    override var linkId: String? = null

    constructor(
        messageID: String,
        recipientID: String,
        messageType: ChatMessageType,
        authorID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState,
        commentsCount: Int,
        commentsUnread: Int,
        commentsLastReadTime: Long,
        linkId: String?
    ) : this() {
        this.messageID = messageID
        this.recipientID = recipientID
        this.messageType = messageType.value
        this.authorID = authorID
        // messageTime and messageTimeMillis are both taken from the same DateTime, so the string
        // and the millis always describe one instant.
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.messageTimeMillis = messageTime.millis
        this.text = text
        this.status = status.name
        this.state = state.value
        this.commentsCount = commentsCount
        this.commentsUnread = commentsUnread
        this.commentsLastReadTime = commentsLastReadTime
        this.linkId = linkId
    }

    // Server times arrive as "yyyy-MM-dd HH:mm:ss.SSSSSS" and are stored in ISO form
    constructor(response: P2PMessageResponseData) : this() {
        messageID = response.messageID
        recipientID = response.recipientID
        messageType = response.messageType
        authorID = response.authorID
        val dateTime = correctTime(response.messageTime).toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
        // If the corrected server time fails to parse, messageTime becomes an empty string and
        // messageTimeMillis becomes 0 rather than throwing.
        messageTime = dateTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
        messageTimeMillis = dateTime?.millis ?: 0
        text = response.message
        state = response.state
        // An empty readTime means the message is unread. For example, readTime "" gives status
        // "IS_SENT" with readTime null. Any non-empty value gives "IS_READ" plus the reformatted
        // time, which is null if parsing fails.
        status = if (response.readTime.isEmpty()) "IS_SENT" else "IS_READ"
        readTime = if (response.readTime.isEmpty()) null else
            correctTime(response.readTime).toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
                ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        lastUpdateTime = if (response.lastUpdateTime.isEmpty()) null
        else correctTime(response.lastUpdateTime).toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
            ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        commentsCount = response.commentsCount
        commentsUnread = response.commentsUnread
        // This value is parsed as ISO directly, without correctTime, unlike the other server
        // times. An unparsable value yields 0.
        commentsLastReadTime = response.commentsLastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        linkId = response.linkId
    }

    /**
     * A non-null text replaces the stored text; every other field is copied as stored.
     */
    constructor(message: P2pMessageData, text: String? = null) : this() {
        messageID = message.messageID
        recipientID = message.recipientID
        messageType = message.messageType
        authorID = message.authorID
        messageTime = message.messageTime
        messageTimeMillis = message.messageTimeMillis
        this.text = text ?: message.text
        status = message.status
        state = message.state
        readTime = message.readTime
        lastUpdateTime = message.lastUpdateTime
        // The stored counters are converted with toInt before assignment.
        commentsCount = message.commentsCount.toInt()
        commentsUnread = message.commentsUnread.toInt()
        commentsLastReadTime = message.commentsLastReadTime
        linkId = message.linkId
    }

    constructor(recipientID: String, response: MessageResponseV2) : this() {
        messageID = response.id
        this.recipientID = recipientID
        messageType = response.type
        authorID = response.authorID
        messageTime = response.time
        // Unlike the response-data constructor, a time that fails to parse here throws through the
        // non-null assertion instead of defaulting to 0.
        messageTimeMillis = messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        text = response.message
        // Status is always "IS_SENT" here, even when readTime is present.
        status = "IS_SENT"
        state = response.state
        readTime = response.readTime
        lastUpdateTime = response.updateTime
        commentsCount = response.comments?.totalCount ?: 0
        commentsUnread = response.comments?.unreadCount ?: 0
        // Missing comments info, or a missing or unparsable last-read time, falls back to 0.
        commentsLastReadTime = response.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        // linkId is null whenever createFromHttp returns null for this id and linked message.
        linkId = LinkedMessageInfo.createFromHttp(response.id, response.linkedMessage)?.linkId
    }

    /**
     * readTime and linkId stay null and all comment counters stay 0, because this source does not
     * supply them.
     */
    constructor(linkedMessageData: LinkedMessageData) : this() {
        messageID = linkedMessageData.messageId
        recipientID = linkedMessageData.chatId
        messageType = linkedMessageData.messageType
        authorID = linkedMessageData.authorId
        messageTime = linkedMessageData.messageTime
        messageTimeMillis = linkedMessageData.messageTimeMillis
        text = linkedMessageData.text
        status = "IS_SENT"
        state = linkedMessageData.state
        lastUpdateTime = linkedMessageData.lastUpdateTime
    }

}
