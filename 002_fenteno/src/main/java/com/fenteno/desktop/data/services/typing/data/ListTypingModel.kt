/*
 * Groups typing users under one contactId, with optional two-string text.
 */
package com.fenteno.desktop.data.services.typing.data

data class ListTypingModel(
    val contactId: String,
    val contactTypingList: MutableSet<ContactTypingModel> = mutableSetOf(),
    var typingText: Pair<String, String>? = null
)
