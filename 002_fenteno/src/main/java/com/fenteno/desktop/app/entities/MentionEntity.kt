/*
 * Describes one mention in a message; targetId may be null, and coords is kept as text.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.MentionType

data class MentionEntity(
    val messageId: String,
    val chatId: String,
    val type: MentionType,
    val authorId: String,
    val targetId: String?,
    val coords: String
)
