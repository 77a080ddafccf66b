/*
 * Turns a stored last-read record into a LastReadMessageEntity by copying the two IDs and
 * converting the state and chat-type strings into enums.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.LastReadMessageData
import com.fenteno.desktop.app.entities.LastReadMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ReadingState

import javax.inject.Inject

class LastReadMessageEntityFactory @Inject constructor(
) {

    fun createLastReadMessageEntity(lastReadMessageData: LastReadMessageData): LastReadMessageEntity {
        val lastReadMessageID = lastReadMessageData.lastReadMessageID
        val entityID = lastReadMessageData.entityID
        // Enum valueOf needs the exact constant name, including case, and throws
        // IllegalArgumentException for any other string. Both lookups therefore fail loudly on an
        // unknown value.
        val readingState = ReadingState.valueOf(lastReadMessageData.state)
        val chatType = ChatContactType.valueOf(lastReadMessageData.chatType)
        return LastReadMessageEntity(
            entityId = entityID, messageId = lastReadMessageID, chatType = chatType, state = readingState
        )
    }
}
