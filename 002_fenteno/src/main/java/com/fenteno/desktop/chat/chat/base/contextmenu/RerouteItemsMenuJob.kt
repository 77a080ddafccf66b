/*
 * Fetches reroute entries through an optional suspend callback, keyed by the message id and text,
 * and copies them into the submenu on the JavaFX thread.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel

import javafx.scene.control.Menu

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

internal suspend fun rerouteItemsMenuJob(
    result: (suspend (String, String) -> RerouteItemModel?)?,
    model: BaseMessageModel,
    textForReroute: String,
    builder: ChatContextMenuBuilder,
    menuItem: Menu
) {
    // A null callback or a null result leaves the submenu unchanged.
    val rerouteItems = result?.invoke(model.id, textForReroute)
    if (rerouteItems != null) {
        try {
            withContext(Dispatchers.JavaFx) {
                menuItem.items.setAll(rerouteItems.menu.items)
            }
        } catch (ex: Exception) {
            // Errors while replacing the items are logged through the builder's log service, not
            // rethrown.
            builder.logService.error("ChatContextMenuBuilder", "Create reroute context menu error ${ex.message}")
        }
    }
}
