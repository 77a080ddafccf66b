/*
 * Maps a support-line list item to its entity, looked up by the item's ID through
 * supportLinesInteractor, and picks the received or advertising lookup from the item's runtime
 * type.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

fun ListLinesNormalFragment.selectContactEntity(item: ISupportLineListItem): Any? = when (item) {
    is ReceivedSupportLineModel -> {
        supportLinesInteractor.getReceivedSupportLine(item.ID)
    }
    is AdvertisingSupportLineModel -> {
        supportLinesInteractor.getAdvertisingSupportLine(item.ID)
    }
    else -> {
        // Any other item type gives null, so callers must handle a missing entity.
        null
    }
}
