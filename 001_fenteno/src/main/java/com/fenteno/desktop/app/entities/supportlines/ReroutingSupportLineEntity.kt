/*
 * Immutable data class holding a support line's id, name, avatars, description, link and company
 * name, compared field by field.
 */
package com.fenteno.desktop.app.entities.supportlines

data class ReroutingSupportLineEntity(
    val id: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val description: String,
    val webLink: String,
    val companyName: String
)
