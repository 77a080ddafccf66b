/*
 * Pins or unpins a support line. Advertising lines not in WAIT state and cloud-received lines go
 * to pinLineUi on the JavaFX thread. Any other line toggles its stored pin.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

private suspend fun DefaultListLinesFragment<*>.pinLine(line: ISupportLineListItem) {
    val isAdvertisingActiveLine = line is AdvertisingSupportLineModel
        && line.entity.subscriptionState?.equals(SubscriptionState.WAIT.value) != true
    val isCloudReceivedLine = line is CloudReceivedSupportLineModel

    if (isAdvertisingActiveLine || isCloudReceivedLine)
        withContext(Dispatchers.JavaFx) {
            pinLineUi()
        }
    else
        when (val currentPin = supportLinesInteractor.getPinPosition(line.ID)) {
            null -> {
                supportLinesInteractor.setPinChat(true, line.ID, PinType.LINE)
            }
            else -> {
                supportLinesInteractor.setPinChat(false, line.ID, PinType.LINE)
                // Only the unpin branch refreshes matching list items by id; pinning updates no
                // items here.
                findAndUpdateItems(
                    { it.id == line.ID },
                    pinUpdate(this)
                )
            }
        }
}
