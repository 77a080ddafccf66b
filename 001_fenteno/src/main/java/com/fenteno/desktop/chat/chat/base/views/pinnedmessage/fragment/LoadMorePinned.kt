/*
 * Fetches up to 25 pinned messages for the chat through fragment.interactor and shows them with
 * updateItems. It then hands off to LoadMorePinnedUpdate, which asks the server for more in the
 * same direction.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.core.data.enums.QueryDirection

/**
 * Load more history of pinned at next direction (previous or next)
 * */
internal class LoadMorePinned(private val startTimeMillis: Long?,
                             private val fragment: PinnedMessageDialogFragment,
                             private val direction: QueryDirection


) {
    suspend operator fun invoke() {
        val loadAmount = 25


        val pinnedFromCache = fragment.interactor.run {
            // A null start time uses the overload without a time bound; otherwise the query starts
            // at startTimeMillis.
            if (startTimeMillis == null) {
                getPinnedMessages(fragment.chatId, loadAmount.toLong())
            } else {
                getPinnedMessages(fragment.chatId, startTimeMillis, loadAmount.toLong())
            }
        }
        fragment.createMessagesModelList(pinnedFromCache)
            .run {
                fragment.updateItems(
                    this
                ) {
                    // Runs as the updateItems callback with the same limit of 25, so it loads from
                    // the server only when fewer than 25 came back.
                    LoadMorePinnedUpdate(
                        pinnedFromCache = pinnedFromCache,
                        loadAmount = loadAmount,
                        fragment = fragment,
                        direction = direction
                    )()
                }
            }
    }
}
