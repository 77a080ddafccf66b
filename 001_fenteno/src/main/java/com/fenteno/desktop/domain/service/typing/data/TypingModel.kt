/*
 * Immutable pair of a contact id and its optional text pair.
 */
package com.fenteno.desktop.domain.service.typing.data

data class TypingModel(
    val contactId: String,
    val typingText: Pair<String, String>?
)
