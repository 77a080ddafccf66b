/*
 * Message fields with two default mutators that write only text and state, which is why those two
 * are var: editing replaces the text and marks the state edited, and deletion empties the text and
 * marks it deleted.
 */
package com.fenteno.desktop.core.data.services.database.interfaces

import com.fenteno.desktop.app.enums.MessageState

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
