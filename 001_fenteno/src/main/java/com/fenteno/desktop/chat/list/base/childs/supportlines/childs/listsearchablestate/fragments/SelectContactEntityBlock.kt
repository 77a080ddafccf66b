/*
 * Finds the entity behind a support-line list item, picking the source by the item's concrete
 * type. The result is typed Any?, so callers must cast it.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import kotlinx.coroutines.CoroutineScope

internal class SelectContactEntityBlock(private val item: ISupportLineListItem,
                                        private val fragment: ListLinesSearchableFragment) :
        suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any?  {
        // Received and advertising lines are fetched through the interactor by ID. Cloud lines are
        // read from the fragment's searchedLinesEntity by ID. Any other item type gives null.
        return when (item) {
            is ReceivedSupportLineModel -> fragment.supportLinesInteractor.getReceivedSupportLine(item.ID)
            is CloudReceivedSupportLineModel -> fragment.searchedLinesEntity[item.ID]
            is AdvertisingSupportLineModel -> fragment.supportLinesInteractor.getAdvertisingSupportLine(item.ID)
            else -> null
        }
    }
}
