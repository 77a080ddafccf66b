/*
 * Enables a file message's context menu item or removes it, making every menu change on the JavaFX
 * thread.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.chat.core.messages.models.FileMessageModel

import javafx.collections.ObservableList
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

internal suspend fun fileMessageCanCreateCheck(
    model: FileMessageModel,
    canCreateTicketWork: (suspend () -> Boolean)?,
    menuItem: MenuItem,
    items: ObservableList<MenuItem>
) {
    // The suspend check runs only when the comment is non-empty, and a null check counts as false.
    val canCreate = model.comment.isNotEmpty() && canCreateTicketWork?.invoke() == true
    withContext(Dispatchers.JavaFx) {
        if (canCreate) {
            menuItem.isDisable = false
        } else {
            val indexOfCreateTicket = items.indexOf(menuItem)
            if (indexOfCreateTicket != -1) {
                items.removeAt(indexOfCreateTicket)
                // This runs after the removal, so index minus one is the entry that sat just above
                // the item. A separator there is dropped too, so none is left hanging.
                if (indexOfCreateTicket - 1 >= 0 && items[indexOfCreateTicket - 1] is SeparatorMenuItem) {
                    items.removeAt(indexOfCreateTicket - 1)
                }
            }
        }
    }
}
