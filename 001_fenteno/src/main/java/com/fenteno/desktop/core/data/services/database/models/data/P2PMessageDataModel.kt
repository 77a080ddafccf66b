/*
 * Builds one peer-to-peer chat message record from five sources: typed values, a stored database
 * row, a v2 API response, an older API response, or a linked-message row. Each secondary
 * constructor runs the empty primary constructor and then assigns every lateinit field. Each time
 * is kept twice: as text in the storage pattern (microsecond fraction plus a zone offset) and as
 * epoch milliseconds. Status is a plain string, and the response and linked-row constructors write
 * IS_SENT or IS_READ directly.
 */
package com.fenteno.desktop.core.data.services.database.models.data

import com.fenteno.db.data.LinkedMessageData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.data.services.api.responses.P2PMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.core.data.services.database.models.BaseData
import com.fenteno.desktop.date.correctTime
import com.fenteno.desktop.date.toDateTime
import org.joda.time.DateTime

/**
 * If only the empty constructor runs, the lateinit fields stay unassigned and reading any of them
 * throws until it is set.
 */
class P2PMessageDataModel() : BaseData(), IMessageData {
    override lateinit var messageID: String

    lateinit var recipientID: String

    /**
     * Holds the integer value of a ChatMessageType, not the enum itself.
     */
    override var messageType = 0

    override lateinit var authorID: String

    override lateinit var messageTime: String

    /**
     * Stays 0 when the older response's time cannot be parsed.
     */
    override var messageTimeMillis: Long = 0

    override lateinit var text: String

    override lateinit var status: String

    override lateinit var state: String
    override var readTime: String? = null

    override var lastUpdateTime: String? = null

    override var commentsCount: Int = 0

    override var commentsUnread: Int = 0

    /**
     * Epoch milliseconds; 0 means the time was missing or did not parse.
     */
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
        linkId:String?
    ) : this() {
        this.messageID = messageID
        this.recipientID = recipientID
        this.messageType = messageType.value
        this.authorID = authorID
        // Joda keeps only milliseconds, so the last three fraction digits are zeros, and ZZ writes
        // the offset with a colon, as in +03:00.
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.messageTimeMillis = messageTime.millis

        this.text = text
        // Status stores the enum name, while state stores the enum's value property.
        this.status = status.name
        this.state = state.value

        this.commentsCount = commentsCount
        this.commentsUnread = commentsUnread
        this.commentsLastReadTime = commentsLastReadTime
        this.linkId = linkId
    }

    constructor(message: P2pMessageData, text: String? = null) : this() {
        this.messageID = message.messageID
        this.recipientID = message.recipientID
        this.messageType = message.messageType
        this.authorID = message.authorID
        this.messageTime = message.messageTime
        this.messageTimeMillis = message.messageTimeMillis

        // A non-null text argument replaces the stored text, and everything else is copied
        // unchanged.
        this.text = text ?: message.text
        this.status = message.status
        this.state = message.state

        this.readTime = message.readTime
        this.lastUpdateTime = message.lastUpdateTime

        // The database row holds the counts as longs, so they are narrowed to Int here.
        this.commentsCount = message.commentsCount.toInt()
        this.commentsUnread = message.commentsUnread.toInt()
        this.commentsLastReadTime = message.commentsLastReadTime
        this.linkId = message.linkId
    }

    constructor(recipientID: String, response: MessageResponseV2, linkedMessageInfoFactory: LinkedMessageInfoFactory) : this() {
        this.messageID = response.id
        this.recipientID = recipientID
        this.messageType = response.type
        this.authorID = response.authorID
        this.messageTime = response.time
        // The non-null assertion throws if the server time does not match the storage pattern.
        this.messageTimeMillis = messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis

        this.text = response.message
        // A v2 response is marked sent even when it carries a read time.
        this.status = "IS_SENT"
        this.state = response.state

        this.readTime = response.readTime
        this.lastUpdateTime = response.updateTime
        this.commentsCount = response.comments?.totalCount?.toInt()?:0
        this.commentsUnread = response.comments?.unreadCount?.toInt()?:0
        // Both a missing comments block and an unparsable time give 0.
        this.commentsLastReadTime = response.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0

        // The factory gets the message id and the raw linked-message payload, and a null result
        // leaves linkId null.
        val linkedMessage = linkedMessageInfoFactory.createFromHttp(response.id, response.linkedMessage)
        this.linkId = linkedMessage?.getLinkId()
    }

    constructor(response: P2PMessageResponseData) : this() {
        this.messageID = response.messageID
        this.recipientID = response.recipientID
        this.messageType = response.messageType
        this.authorID = response.authorID
        // The older format separates date and time with a space and has no offset, so correctTime
        // runs before parsing. If parsing fails, messageTime becomes "" and the millis become 0.
        val dateTime = response.messageTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
        this.messageTime = dateTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
        this.messageTimeMillis = dateTime?.millis ?: 0

        this.text = response.message
        this.state = response.state
        // An empty read time means the message has only been sent, not read
        this.readTime = if(response.readTime.isEmpty()){
            this.status = "IS_SENT"
            null
        }
        else{
            this.status = "IS_READ"
            // Status is IS_READ even if this conversion fails and readTime ends up null.
            response.readTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        // An empty string becomes null, and otherwise the value is converted the same way as the
        // read time.
        this.lastUpdateTime = if(response.lastUpdateTime.isEmpty()){
             null
        }
        else{
            response.lastUpdateTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        this.commentsCount = response.commentsCount
        this.commentsUnread = response.commentsUnread
        // This field is parsed directly with the storage pattern, without correctTime.
        this.commentsLastReadTime = response.commentsLastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        this.linkId = response.linkId
    }

    /**
     * A linked row has no read time, comment data or link, so those keep their defaults of null
     * and 0.
     */
    constructor(linkedMessageData: LinkedMessageData) : this() {
        this.messageID = linkedMessageData.messageId
        this.recipientID = linkedMessageData.chatId
        this.messageType = linkedMessageData.messageType
        this.authorID = linkedMessageData.authorId
        this.messageTime = linkedMessageData.messageTime
        this.messageTimeMillis = linkedMessageData.messageTimeMillis

        this.text = linkedMessageData.text
        this.status = "IS_SENT"
        this.state = linkedMessageData.state

        this.lastUpdateTime = linkedMessageData.lastUpdateTime
    }
}
