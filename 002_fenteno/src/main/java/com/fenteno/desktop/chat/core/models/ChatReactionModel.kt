package com.fenteno.desktop.chat.core.models

/**
 * needAnimate is the only mutable field and starts false.
 */
data class ChatReactionModel(
    val agentModel: ChatContactModel, // агент, от которого пришла реакция
    val reactionValue: String,
    val reactionTime: Long,
    val isOwnReaction: Boolean, // моя реакция
    var needAnimate: Boolean = false
)
