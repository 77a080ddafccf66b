/*
 * Groups one contact's typing entries in a mutable set, plus optional text.
 */
package com.fenteno.desktop.domain.service.typing.data

data class ListTypingModel(
    val contactId: String,
    val contactTypingList: MutableSet<ContactTypingModel> = mutableSetOf(),
    var typingText: Pair<String, String>? = null
)
