package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

internal fun ListClientsSearchableFragment.refreshAfterCloudSearch(isFromShowChatEvent: Boolean) {
    refreshFilters() // Refresh showed item

    // Show-chat events skip reselection; otherwise the chat closes when reselecting selectedItem
    // fails.
    if (!isFromShowChatEvent && isActiveContactsList) {
        // Without a controller the chat stays open
        val isSelectedItemLoaded = controller?.selectItem(selectedItem) ?: true
        if (!isSelectedItemLoaded) closeChat()
    }
}
