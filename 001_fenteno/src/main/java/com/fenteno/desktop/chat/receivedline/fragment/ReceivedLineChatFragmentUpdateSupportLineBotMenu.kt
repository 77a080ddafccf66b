/*
 * Recomputes the bot menu from the current line entity, like setupBotMenu, but always ends by
 * either showing or hiding the menu.
 */
package com.fenteno.desktop.chat.receivedline.fragment

context(fragment: ReceivedLineChatFragment)
internal fun updateSupportLineBotMenu() = with(fragment) {
    val botMenu = (if (!receivedLineEntity.botAvailable) arrayListOf() else if (receivedLineEntity.hasOpenedTreatment) receivedLineEntity.botMenuData else arrayListOf(listOf(localeService.tr("chat.bot_menu"))))
    val isSameBotMenu = controller?.isSameBotMenu(botMenu) ?: false
    if (!isSameBotMenu) {
        updateBotMenuData(botMenu)
    }
    // The menu is shown if it is non-empty and changed or hidden. Every other case, including an
    // empty menu, hides it with its button.
    if (!(isSameBotMenu && controller?.isBotMenuVisible() != false) && botMenu.isNotEmpty()) {
        controller?.forceShowBotMenu()
    } else {
        controller?.hideBotMenuWithButton()
    }
}
