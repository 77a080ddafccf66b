/*
 * Requests another page of chat history by emitting a load point on the fragment's flow, unless
 * loading in that direction is disabled.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.QueryDirection

internal suspend fun emitMoreChatHistory(
    fragment: BaseChatFragment<*>,
    queryDirection: QueryDirection,
    firstItem: BaseMessageModel
) {
    with(fragment) {
        // NEXT is blocked by chatDisableLoadDown and PREVIOUS by chatDisableLoadUp; any other
        // direction always reaches the emit.
        when (queryDirection) {
            QueryDirection.NEXT -> if (chatDisableLoadDown) return
            QueryDirection.PREVIOUS -> if (chatDisableLoadUp) return
            else -> {}
        }

        loadHistoryFlow.emit(
            BaseChatFragment.PointForLoadHistory(
                firstItem,
                queryDirection
            )
        )
    }
}
