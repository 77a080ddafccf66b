/*
 * Toggles the pin on a support line but refuses lines that cannot be pinned. Active advertising
 * lines and cloud-received lines get a notice instead. Any other line is pinned if it has no pin
 * position and unpinned otherwise.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

import kotlinx.coroutines.withContext

internal suspend fun <TController : DefaultListLinesController<*, *>>
        DefaultListLinesFragment<TController>.onPinLineStep(line: ISupportLineListItem) {
    // An advertising line counts as active unless its stored subscription state equals
    // SubscriptionState.WAIT.value. A line in WAIT can therefore be pinned.
    val isActiveLine = if (line is AdvertisingSupportLineModel) {
        line.entity.subscriptionState == null ||
                line.entity.subscriptionState != SubscriptionState.WAIT.value
    } else false
    val isCloudReceivedLine = line is CloudReceivedSupportLineModel
    if (isActiveLine || isCloudReceivedLine) {
        withContext(coroutineContext) { controller?.showNotify(localeService.tr("list_notify.add_line")) }
        return
    }
    val contactId = line.ID
    val currentPin = supportLinesInteractor.getPinPosition(contactId)
    if (currentPin == null)
        supportLinesInteractor.setPinChat(true, contactId, PinType.LINE)
    else {
        supportLinesInteractor.setPinChat(false, contactId, PinType.LINE)
        // Only unpinning refreshes list items here, matching each item whose id equals the line's
        // ID.
        findAndUpdateItems({ it.id == contactId }, UnpinChatUpdate(this)::update)
    }
}
