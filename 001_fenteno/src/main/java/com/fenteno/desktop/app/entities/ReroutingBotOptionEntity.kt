/*
 * Describes one option with optional data and description, nesting child options recursively.
 */
package com.fenteno.desktop.app.entities

data class ReroutingBotOptionEntity(
    val data: String?,
    val description: String?,
    val text: String,
    val childOptions: List<ReroutingBotOptionEntity>?
)
