/*
 * Opens the chat for a support line entity, first syncing the list selection. A received line with
 * an OK subscription is put in the list and selected; otherwise any current selection is cleared.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

suspend fun DefaultListLinesFragment<*>.connectSupportLineEntity(supportLineEntity: BaseSupportLineEntity) {
    if (supportLineEntity is ReceivedSupportLineEntity && supportLineEntity.subscriptionState == SubscriptionState.OK) {
        val newModel = putLineInList(supportLineEntity.id) as ReceivedSupportLineModel
        selectedItem = newModel
        selectLineCallback?.invoke(selectedItem)
        (controller as DefaultListLinesController<*, *>?)?.selectItem(newModel)
    } else if (selectedItem != null) {
        selectedItem = null
        selectLineCallback?.invoke(null)
        selectContact(null).join()
        (controller as DefaultListLinesController<*, *>?)?.selectItem(null)
    }
    // The app view is shown before the chat, and the chat job is awaited.
    navigator.showApp()
    navigator.showSupportLineChat(supportLineEntity as IChatEntity).join()
}
