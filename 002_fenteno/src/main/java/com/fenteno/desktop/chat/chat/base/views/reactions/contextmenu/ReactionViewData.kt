/*
 * Carries a reaction's optional background, short code and unicode text for display.
 */
package com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu

import javafx.scene.layout.Background

data class ReactionViewData(
    val background: Background? = null,
    val shortCode: String,
    val unicode: String
)
