/*
 * Picks the bot menu rows for a support line and hands them to the controller only when they
 * differ. A line with no bot gets an empty menu. A line with an opened treatment gets its own menu
 * data. Any other line gets one localized row.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity

context(fragment: ReceivedLineChatFragment)
internal fun setupBotMenu(lineEntity: ReceivedSupportLineEntity, forceShow: Boolean) = with(fragment) {
    val botMenu = (if (lineEntity.botAvailable) {
        (if (lineEntity.hasOpenedTreatment) lineEntity.botMenuData else arrayListOf(listOf(localeService.tr("chat.bot_menu"))))
    } else arrayListOf())
    val isSameBotMenu = controller?.isSameBotMenu(botMenu) ?: false
    if (!isSameBotMenu) {
        updateBotMenuData(botMenu)
    }
    // An unchanged menu that is still visible needs nothing more; a null controller also counts as
    // visible here.
    if (isSameBotMenu && controller?.isBotMenuVisible() != false) {
        return@with
    }
    if (forceShow && botMenu.isNotEmpty()) {
        controller?.forceShowBotMenu()
    }
}
