/*
 * Describes how one reaction is drawn: its agent, value, background image, and a pair of body and
 * text colors.
 */
package com.fenteno.desktop.chat.core.models

import javafx.scene.layout.Background
import javafx.scene.paint.Color

data class ChatReactionViewModel(
    val agentModel: ChatContactModel,
    val reactionValue: String,
    val reactionImage: Background,
    val bodyColor: Pair<Color, Color>,
    val textColor: Pair<Color, Color>
)
