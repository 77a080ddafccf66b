/*
 * Holds one suggestion for a user, with its accuracy and the id of its request.
 */
package com.fenteno.desktop.domain.entities.supportlines

data class SuggestionForUserEntity(
    val id: String,
    val text: String,
    val accuracy: Double,
    val requestId: String
)
