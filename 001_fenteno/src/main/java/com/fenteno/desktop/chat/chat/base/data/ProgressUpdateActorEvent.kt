/*
 * An immutable event that pairs a message id with an Int progress value.
 */
package com.fenteno.desktop.chat.chat.base.data

data class ProgressUpdateActorEvent(
    val messageId: String,
    val progress: Int
)
