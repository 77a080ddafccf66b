/*
 * Applies a batch of history items: MESSAGE items replace the matching entry in the fragment's
 * shared list by text message id, and every other type is passed to the fragment's assignListItem.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

internal class AssignHistoryItemsAction(
    private val listToAssign: List<TicketHistoryItemModel>,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        for (assignItem in listToAssign) {
            //Значит это элемент обычного истории, нужна замена по текстовому сообщению
            if (assignItem.historyMessageType == "MESSAGE") {
                // Each existing entry is cast to TicketHistoryItemModel, and the first match on
                // textMessageId wins.
                val index = fragment.synchronizedItemsList.indexOfFirst {
                    (it as TicketHistoryItemModel).textMessageId == assignItem.textMessageId
                }

                // A MESSAGE item with no match is dropped, not added.
                if (index != -1) {
                    fragment.synchronizedItemsList[index] = assignItem
                }
            } else {
                //Значит это новый элемент задачи, нужно добавлять
                fragment.assignListItem(assignItem)
            }
        }
    }
}
