/*
 * Enables the menu item only for a TextMessageModel whose optional suspend check returns true.
 * Otherwise it removes the item, and any separator just above it, on the JavaFX thread.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel

import javafx.collections.ObservableList
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

internal suspend fun textMessageCanCreateCheck(
    model: BaseMessageModel,
    canCreateTicketWork: (suspend () -> Boolean)?,
    menuItem: MenuItem,
    items: ObservableList<MenuItem>
) {
    // The type test comes first, so the callback is never run for other message types.
    val canCreate = model is TextMessageModel && canCreateTicketWork?.invoke() == true
    withContext(Dispatchers.JavaFx) {
        if (canCreate) {
            menuItem.isDisable = false
        } else {
            val indexOfCreateTicket = items.indexOf(menuItem)
            if (indexOfCreateTicket != -1) {
                items.removeAt(indexOfCreateTicket)
                // For example, with the item at index 3, the removal shifts the rest up and index
                // 2 is checked. An item at index 0 has nothing above it.
                if (indexOfCreateTicket - 1 >= 0 && items[indexOfCreateTicket - 1] is SeparatorMenuItem) {
                    items.removeAt(indexOfCreateTicket - 1)
                }
            }
        }
    }
}
