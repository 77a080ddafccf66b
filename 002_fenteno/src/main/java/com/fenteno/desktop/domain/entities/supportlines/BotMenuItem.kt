/*
 * One bot menu entry: an optional identifier plus its displayed text.
 */
package com.fenteno.desktop.domain.entities.supportlines

data class BotMenuItem (
    val id: String?,
    val text: String,
)
