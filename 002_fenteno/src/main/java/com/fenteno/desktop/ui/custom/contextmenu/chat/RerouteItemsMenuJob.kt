/*
 * Fills one reroute submenu asynchronously. It calls the supplied suspend function with the
 * message id and text, then switches to the main dispatcher. There, it replaces the items of the
 * Menu at indexOfMenu in the builder's context menu with the returned model's menu items.
 */
package com.fenteno.desktop.ui.custom.contextmenu.chat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

import javafx.scene.control.Menu

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RerouteItemsMenuJob(
    private val rerouteFunction: (suspend (messageId: String, textForReroute: String) ->RerouteItemModel?)?,
    private val model: BaseMessageModel,
    private val textForReroute: String,
    private val builder: ChatContextMenuBuilder,
    private val indexOfMenu: Int?,
) {

    /**
     * If the function is missing or returns null, the menu is left unchanged.
     */
    suspend fun run() {
        val rerouteModel = rerouteFunction?.invoke(model.id,textForReroute)
        if(rerouteModel != null) {
            // A null index becomes -1, and a missing context menu or a non-Menu item fails the
            // cast. Each of these exceptions is caught and logged here.
            try {
                withContext(Dispatchers.Main) {
                    (builder.contextMenu?.items?.get(indexOfMenu ?: -1) as Menu).items.setAll(rerouteModel.menu.items)
                }
            } catch (e:Exception) {
                LogUtils.error("ChatContextMenuBuilder", "Create reroute context menu error")
            }
        }
    }

}
