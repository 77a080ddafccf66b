/*
 * Read-only pairing of a contactId with optional two-string typing text.
 */
package com.fenteno.desktop.data.services.typing.data

data class TypingModel(
    val contactId: String,
    val typingText: Pair<String, String>?
)
