/*
 * Holds the last message of a chat, with observable text, author and timestamp fields that the UI
 * can bind to. The constructor derives a millisecond timestamp from dateTime through toServer.
 * equals and hashCode use only id, text, author ID, author name, millis and status, and ignore
 * type, direction, dateTime and subText. assign writes another model's values into this instance's
 * existing properties, while copy builds a new model that shares the same property objects.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.utils.toServer
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleStringProperty
import org.joda.time.DateTime

class LastMessageModel(
    var id: String,
    var type: ChatMessageType,
    var text: SimpleStringProperty,
    var dateTime: DateTime?,
    var direction: MessageDirection?,
    var status: MessageStatus,
    var author: SimpleStringProperty,
    var authorID: String?,
    var subText: String
) {
    var dateTimeMillis: SimpleLongProperty

    init {
        // A null dateTime, or a null result from toServer, gives a timestamp of 0L.
        val time = dateTime?.toServer()
        dateTimeMillis = if (time != null) {
            SimpleLongProperty(time.millis)
        } else {
            SimpleLongProperty(0L)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastMessageModel) return false


        if (id != other.id) return false
        if (text.value != other.text.value) return false
        if (authorID != other.authorID) return false
        if (author.value != other.author.value) return false
        if (dateTimeMillis.value != other.dateTimeMillis.value) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + text.value.hashCode()
        result = 31 * result + (authorID?.hashCode() ?: 0)
        result = 31 * result + author.value.hashCode()
        result = 31 * result + dateTimeMillis.value.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    /**
     * Values are written through .value into the existing properties, so anything bound to this
     * instance keeps working. subText is not copied, and orEmpty turns a null author or text into
     * "".
     */
    fun assign(other: LastMessageModel) {
        this.id = other.id
        this.type = other.type
        this.dateTime = other.dateTime
        this.direction = other.direction
        this.status = other.status

        this.authorID = other.authorID
        this.dateTimeMillis.value = other.dateTimeMillis.value
        this.author.value = other.author.value.orEmpty()
        this.text.value = other.text.value.orEmpty()
    }

    fun copy(): LastMessageModel {
        val copyLastMessageModel = LastMessageModel(
            id = this.id,
            type = this.type,
            text = this.text,
            dateTime = this.dateTime,
            direction = this.direction,
            status = this.status,
            author = this.author,
            authorID = this.authorID,
            subText = this.subText
        )

        // This replaces the property built in init with this instance's own object, so both models
        // share one millis property, just as they share text and author.
        copyLastMessageModel.dateTimeMillis = this.dateTimeMillis

        return copyLastMessageModel
    }
}
