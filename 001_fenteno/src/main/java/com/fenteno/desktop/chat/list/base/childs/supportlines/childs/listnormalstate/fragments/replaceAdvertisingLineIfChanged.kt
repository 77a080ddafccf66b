/*
 * Replaces an advertising line only when the new model is not equal to the old one, so unchanged
 * lines stay where they are.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import kotlinx.coroutines.withContext

internal suspend fun ListLinesNormalFragment.replaceAdvertisingLineIfChanged(
    oldItem: ISupportLineListItem,
    index: Int,
    newItem: AdvertisingSupportLineModel
) {
    // Equal items skip the swap, which would otherwise move the line to the end of the list.
    if (oldItem != newItem) {
        withContext(coroutineContext) {
            replaceAdvertisingLine(oldItem, newItem)
        }
    }
}
