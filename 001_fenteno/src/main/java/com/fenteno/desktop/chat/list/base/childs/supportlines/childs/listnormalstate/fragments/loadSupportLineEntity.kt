/*
 * Fetches the full record behind a support-line list item. The item's concrete model type decides
 * which supportLinesInteractor call is made with the item's ID.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

internal suspend fun ListLinesNormalFragment.loadSupportLineEntity(
    item: ISupportLineListItem
): Any? {
    // Item types other than the two handled models yield null rather than throwing, so callers
    // must handle a null result.
    return when (item) {
        is ReceivedSupportLineModel -> supportLinesInteractor.getReceivedSupportLine(item.ID)
        is AdvertisingSupportLineModel -> supportLinesInteractor.getAdvertisingSupportLine(item.ID)
        else -> null
    }
}
