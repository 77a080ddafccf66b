/*
 * Appends history items whose ids are not yet in the fragment's shared list, then jumps to the
 * first position if the feed was already at the bottom.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

internal class AddUniqueHistoryItemsAction(
    private val listToAdd: List<TicketHistoryItemModel>,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        // Only ids already in the list are filtered, so two entries with the same id inside
        // listToAdd are both added.
        val uniqueHistoryItems = listToAdd.filter { newHistoryItem ->
            fragment.synchronizedItemsList.none { it.id == newHistoryItem.id }
        }

        // Read before the append, so it reflects the feed position from before the new items.
        val feedIsBottom = fragment.controller.feedIsBottom()
        fragment.synchronizedItemsList.addAll(uniqueHistoryItems)
        if (feedIsBottom) fragment.controller.showAtFirst()
    }
}
