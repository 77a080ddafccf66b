/*
 * Records which message was last read for an entity and chat type, with its reading state.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ReadingState

data class LastReadMessageEntity(
    val entityId: String,
    val messageId: String,
    val chatType: ChatContactType,
    val state: ReadingState
)
