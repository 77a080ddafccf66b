/*
 * Handles a change to a line's subscription, and only the CLOSED state does anything. The line is
 * reloaded as an advertising line and written into the list at the given index. The update block
 * then runs on coroutineContext.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

import kotlinx.coroutines.withContext

internal suspend fun <TController : DefaultListLinesController<*, *>>
        DefaultListLinesFragment<TController>.onUpdateLineSubscriptionStep(
            item: ISupportLineListItem,
            index: Int,
            subscriptionState: SubscriptionState,
            supportLineID: String,
        ) {
    if (subscriptionState == SubscriptionState.CLOSED) {
        try {
            val adLine = supportLinesInteractor.getAdvertisingSupportLine(supportLineID)
            val model = AdvertisingSupportLineModel(adLine)
            assignListItem(model, index)
            withContext(coroutineContext, onUpdateLineSubscriptionBlock(this, supportLineID))
        } catch (e: EntityNotCreatedException) {
            withContext(coroutineContext, onUpdateLineSubscriptionErrorBlock(
                this,
                item,
                supportLineID,
            ))
        }
    }
}
