/*
 * Fetches reroute options for one message and fills an existing submenu of the builder's context
 * menu with them.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import javafx.scene.control.Menu
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RerouteMenuJob(
    private val result: (suspend (messageId: String, text: String) -> RerouteItemModel?)?,
    private val messageModel: BaseMessageModel,
    private val textForReroute: String,
    private val builder: ChatContextMenuBuilder,
    private val indexOfMenu: Int?,
) {

    /**
     * The lookup runs outside the try, so its failures propagate, and a null lookup or null result
     * leaves the menu untouched. A null indexOfMenu becomes -1, which makes get throw; that error
     * is logged, as is an item that is not a Menu.
     */
    suspend fun run() {
        val rerouteModel = result?.let { job ->
            job(messageModel.id, textForReroute)
        }
        try {
            rerouteModel?.let { item ->
                withContext(Dispatchers.Main) {
                    (builder.contextMenu?.items?.get(indexOfMenu ?: -1) as Menu).items.setAll(
                        item.menu.items
                    )
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that the generic catch below does not swallow cancellation.
            throw e
        } catch (e: Exception) {
            builder.logService.error(
                "ChatContextMenuBuilder",
                "Create reroute context menu error: $e"
            )
        }
    }
}
