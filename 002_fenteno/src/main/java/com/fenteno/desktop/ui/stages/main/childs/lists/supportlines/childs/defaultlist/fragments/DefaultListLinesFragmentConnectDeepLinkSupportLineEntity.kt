/*
 * Opens a support line reached through a deep link. A received line with an OK subscription is put
 * in the list and selected. In any other case a current selection is cleared. In both cases the
 * app is then shown and the line's chat opened.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private suspend fun DefaultListLinesFragment<*>.connectDeepLinkSupportLine(supportLineEntity: BaseSupportLineEntity) {
    if (supportLineEntity is ReceivedSupportLineEntity && supportLineEntity.subscriptionState == SubscriptionState.OK) {
        // The cast requires putLineInList to yield a ReceivedSupportLineModel for this id;
        // anything else throws.
        val putLineInList = putLineInList(supportLineEntity.id) as ReceivedSupportLineModel
        selectedItem = putLineInList
        selectLineCallback?.invoke(selectedItem)
        controller?.selectItem(putLineInList)
    } else if (selectedItem != null) {
        selectedItem = null
        selectLineCallback?.invoke(null)
        // join waits for the contact selection to clear before the controller is told.
        selectContact(null).join()
        controller?.selectItem(null)
    }
    navigator.showApp()
    navigator.showSupportLineChat(supportLineEntity).join()
}
