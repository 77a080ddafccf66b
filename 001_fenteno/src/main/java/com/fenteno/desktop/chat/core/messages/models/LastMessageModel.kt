/*
 * Holds the latest message of a chat, keeping text, author and timestamp in JavaFX properties that
 * views can bind to; assign updates an instance in place and copy makes a new one.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.core.data.enums.MessageDirection
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleStringProperty
import org.joda.time.DateTime

class LastMessageModel(
        var id: String,
        var type: ChatMessageType,
        var text: SimpleStringProperty,
        var dateTime: DateTime?,
        dateTimeMillis: Long,
        var direction: MessageDirection?,
        var status: MessageStatus,
        var author: SimpleStringProperty,
        var authorID: String?,
        var subText: String
) {
    /**
     * Built once in init from the same-named constructor argument; assign changes its value, never
     * the property object.
     */
    var dateTimeMillis: SimpleLongProperty

    init {
        this.dateTimeMillis = SimpleLongProperty(dateTimeMillis)
    }

    /**
     * Compares property values, not property objects, and ignores type, dateTime, direction and
     * subText.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LastMessageModel) {
            return false
        }

        if (id != other.id) {
            return false
        }
        if (text.get() != other.text.get()) {
            return false
        }
        if (authorID != other.authorID) {
            return false
        }
        if (author.get() != other.author.get()) {
            return false
        }
        if (dateTimeMillis.get() != other.dateTimeMillis.get()) {
            return false
        }
        return if (status != other.status) {
            false
        } else true

    }

    /**
     * Uses the same six fields as equals, so equal models hash alike.
     */
    override fun hashCode(): Int {
        var result: Int = id.hashCode()
        result = 31 * result + text.get().hashCode()
        result = 31 * result + (authorID?.hashCode() ?: 0)
        result = 31 * result + author.get().hashCode()
        result = 31 * result + dateTimeMillis.get().hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    /**
     * Copies every field but subText; the three properties get new values in place, so anything
     * bound to this model updates, and a null author or text becomes an empty string.
     */
    fun assign(other: LastMessageModel) {
        this.id = other.id
        this.type = other.type
        this.dateTime = other.dateTime
        this.direction = other.direction
        this.status = other.status
        this.authorID = other.authorID
        this.dateTimeMillis.set(other.dateTimeMillis.get())
        this.author.set(other.author.get() ?: "")
        this.text.set(other.text.get() ?: "")
    }

    /**
     * The new model receives the same text and author property objects, so later changes to either
     * show in both; only dateTimeMillis gets its own property.
     */
    fun copy(): LastMessageModel {
        return LastMessageModel(
                id = this.id,
                type = this.type,
                text = this.text,
                dateTime = this.dateTime,
                dateTimeMillis = this.dateTimeMillis.value,
                direction = this.direction,
                status = this.status,
                author = this.author,
                authorID = this.authorID,
                subText = this.subText
        )
    }
}
