/*
 * Logs a received call recording and refreshes every item whose id equals messageId with the
 * callback built for that id.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun BaseChatFragment<*>.onUpdateCallRecordModel(messageId: String) {
  LogUtils.debug("BaseChatFragment", "Received recording conversation")
  findAndUpdateItems(
    filter = { it.id == messageId }, callback = onUpdateCallRecordModelItemUpdate(messageId)
  )
}
