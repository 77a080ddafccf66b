/*
 * When a support line's subscription becomes CLOSED, the entry at the given index is replaced with
 * an advertising model loaded for that line ID. Its last message is then refreshed on the JavaFX
 * thread. If no advertising line can be created, EntityNotCreatedException is caught and the line
 * is removed from the list. Any other subscription state leaves the list untouched.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListLinesFragment<*>.onUpdateLineSubscriptionItem(item: ISupportLineListItem, listItemIndex: Int, subscriptionState: SubscriptionState, supportLineID: String) {
    try {
        if (subscriptionState == SubscriptionState.CLOSED) {
            val lineModel = AdvertisingSupportLineModel(
                supportLinesInteractor.getAdvertisingSupportLine(supportLineID)
            )
            assignListItem(lineModel, listItemIndex)
            // This runs only after assignListItem has put the new model at listItemIndex.
            withContext(Dispatchers.JavaFx) {
                updateLastMessageInListItem(supportLineID)
            }
        }
    } catch (e: EntityNotCreatedException) {
        // The closed line has no advertising replacement, so it is dropped from the list
        withContext(Dispatchers.JavaFx) {
            // Matching by ID removes every entry with that ID, whatever its index. The cast
            // assumes each list element is an ISupportLineListItem.
            synchronizedItemsList.removeIf {
                (it as ISupportLineListItem).ID == supportLineID
            }
        }
    }
}
