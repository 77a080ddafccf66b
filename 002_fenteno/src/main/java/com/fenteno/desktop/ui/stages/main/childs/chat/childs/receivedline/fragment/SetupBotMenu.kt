/*
 * Builds the bot menu for a received line and stores it only when it differs from the controller's
 * current menu. When forceShow is set, it can also make the menu visible.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.setupBotMenu(
    lineEntity: ReceivedSupportLineEntity,
    forceShow: Boolean = false
) {
    // A bot with an opened treatment uses botMenuData. A bot without one gets a single one-entry
    // row, and no bot gives an empty menu.
    val newMenu = when {
        lineEntity.botAvailable ->
            if (lineEntity.hasOpenedTreatment) lineEntity.botMenuData
            else arrayListOf(listOf(tr("chat.bot_menu")))
        else -> arrayListOf()
    }
    val isSameMenu = this.controller?.isSameBotMenu(newMenu) ?: false
    if (!isSameMenu) updateBotMenuData(newMenu)
    // The method returns early when the menu is unchanged and visible, or when visibility comes
    // back null.
    if (isSameMenu && this.controller?.isBotMenuVisible() != false) return
    if (forceShow && newMenu.isNotEmpty()) this.controller?.forceShowBotMenu()
}
