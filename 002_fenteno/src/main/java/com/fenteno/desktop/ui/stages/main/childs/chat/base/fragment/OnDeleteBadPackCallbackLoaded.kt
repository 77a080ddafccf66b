/*
 * Resets the fragment's paging state after a reloaded pack of messages: it records the newest and
 * oldest loaded bounds, marks the chat read and re-enables loading in centre mode.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun <TController : BaseChatController<*, *>> BaseChatFragment<TController>
    .onDeleteBadPackCallbackLoaded() {
  // Assumes items is non-empty and ordered newest first.
  val newestLoadedMessage = items.first()
  newestLoadedMessageIdAndDate = newestLoadedMessage.id to newestLoadedMessage.date
  // The last item holds the oldest loaded message
  oldestLoadedMessageDate = items.last().date
  markChatAsRead(synchronizedItemsList)
  disableChatLoading(false, false)
  loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
  // With both full flags cleared, neither end counts as fully loaded.
  chatIsFullUp = false
  chatIsFullDown = false
}
