/*
 * Finds the entity behind a support-line list item by its concrete type. Received and advertising
 * lines are fetched through supportLinesInteractor by ID, and cloud results are read from
 * searchedLinesEntity.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal suspend fun ListLinesSearchableFragment.resolveSearchableEntity(
    item: ISupportLineListItem
): Any? {
    // Any item that is none of the three listed model types yields null, so callers must handle a
    // null result.
    val local =
        when (item) {
            is ReceivedSupportLineModel -> supportLinesInteractor.getReceivedSupportLine(item.ID)
            is CloudReceivedSupportLineModel -> searchedLinesEntity[item.ID]
            is AdvertisingSupportLineModel -> supportLinesInteractor.getAdvertisingSupportLine(item.ID)
            else -> null
        }

    return local
}
