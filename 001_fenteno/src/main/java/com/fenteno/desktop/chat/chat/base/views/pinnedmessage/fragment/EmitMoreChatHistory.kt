/*
 * Emits a load-history request for a message in a given direction to the fragment's flow, unless
 * the fragment has disabled loading in that direction.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.QueryDirection

private suspend fun emitMoreChatHistory(queryDirection: QueryDirection, fragment: PinnedMessageDialogFragment, message: BaseMessageModel) {
    when (queryDirection) {
        QueryDirection.NEXT -> {
            if (fragment.chatDisableLoadDown) return
        }
        QueryDirection.PREVIOUS -> {
            if (fragment.chatDisableLoadUp) return
        }
        else -> {}
    }
    // This is reached for NEXT or PREVIOUS when that direction is enabled, and for any other
    // direction always.
    fragment.loadHistoryFlow.emit(PinnedMessageDialogFragment.PointForLoadHistory(message, queryDirection))
}
