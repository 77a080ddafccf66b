package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

suspend fun PinnedMessageDialogFragment.unpinMessage(messageId: String) {
    // The all-zero id clears every pinned message at once
    if (messageId == "00000000-0000-0000-0000-000000000000") {
        removeAllItems()
        return
    }

    // An id not among the current items is ignored; nothing is removed.
    val message = items.firstOrNull { it.id == messageId } ?: return
    removeItems(listOf(message))
}
