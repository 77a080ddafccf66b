/*
 * Describes a stored chat message whose fields are mostly read-only; only text and state are
 * writable, and the default editMessage and setMessageDeleted use them to replace the text and set
 * state to the matching MessageState value.
 */
package com.fenteno.desktop.data.services.database.interfaces

import com.fenteno.desktop.data.enums.MessageState

interface IMessageData {
    val messageID: String
    val authorID: String
    val messageType: Int
    val messageTime: String
    val messageTimeMillis: Long
    var text: String
    val status: String
    var state: String
    val readTime: String?
    val lastUpdateTime: String?
    val commentsCount: Int
    val commentsUnread: Int
    val commentsLastReadTime: Long
    val linkId: String?

    fun editMessage(text: String) {
        this.text = text
        this.state = MessageState.EDITED.value
    }

    fun setMessageDeleted() {
        this.text = ""
        this.state = MessageState.DELETED.value
    }
}
