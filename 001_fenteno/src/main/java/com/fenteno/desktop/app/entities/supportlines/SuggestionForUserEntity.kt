/*
 * Immutable value holding a suggestion's id, text, accuracy score and request id.
 */
package com.fenteno.desktop.app.entities.supportlines

data class SuggestionForUserEntity (val id: String, val text: String, val accuracy: Double, val requestId: String)
