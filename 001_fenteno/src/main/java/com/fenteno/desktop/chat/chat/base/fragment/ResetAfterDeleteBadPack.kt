package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

/**
 * Rebuilds chat state after a "bad pack" deletion from the current items.
 *
 * Recomputes boundary anchors (`newest` and `oldest` loaded message markers),
 * marks chat as read, re-enables loading, switches load mode to center
 * and clears full-up/full-down flags.
 */
suspend fun BaseChatFragment<*>.resetAfterDeleteBadPack() {
    // items must be non-empty, or first() throws; both ends must be BaseMessageModel, with first
    // taken as newest and last as oldest.
    val firstElement = items.first() as BaseMessageModel
    newestLoadedMessageIdAndDate = firstElement.id to firstElement.date
    oldestLoadedMessageDate = (items.last() as BaseMessageModel).date
    markChatAsRead(itemsList = synchronizedItemsList)
    disableChatLoading(top = false, down = false)
    loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
    chatIsFullUp = false
    chatIsFullDown = false
}
