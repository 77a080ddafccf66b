/*
 * Stops chat loading in both directions, then fetches the earlier page of pinned messages.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.core.data.enums.QueryDirection

suspend fun PinnedMessageDialogFragment.reloadPinnedPrevious() {
    disableChatLoading(loadingUp = true, loadingDown = true)
    loadMorePinned(QueryDirection.PREVIOUS)
}
