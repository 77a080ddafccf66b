/*
 * Records one user's reaction to a message in a chat, with its value and time kept as strings.
 */
package com.fenteno.desktop.app.entities

data class ReactionEntity(
    val reactionId: String,
    val messageId: String,
    val chatId: String,
    val userId: String,
    val reactionValue: String,
    val reactionTime: String
)
