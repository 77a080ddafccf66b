/*
 * Immutable menu entry pairing display text with an optional id.
 */
package com.fenteno.desktop.app.entities.supportlines

data class BotMenuItem(
    val id: String?,
    val text: String
)
