/*
 * Wraps a last-read-message row and converts the stored state and chat-type strings to enums;
 * valueOf throws unless each name matches exactly.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.LastReadMessageData
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ReadingState

class LastReadMessageEntity(lastReadMessageData: LastReadMessageData) {
    val entityId = lastReadMessageData.entityID
    val messageId: String = lastReadMessageData.lastReadMessageID
    val state: ReadingState = ReadingState.valueOf(lastReadMessageData.state)
    val chatType: ChatContactType = ChatContactType.valueOf(lastReadMessageData.chatType)
}
