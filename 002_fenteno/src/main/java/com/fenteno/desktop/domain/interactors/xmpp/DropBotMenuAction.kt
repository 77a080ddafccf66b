/*
 * Adapts a received bot menu drop message into a suspend function that tells a support line
 * listener to drop that line's menu.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BotMenuDrop
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener

internal class DropBotMenuAction(
    private val botMenuDrop: BotMenuDrop
) : suspend (XmppSupportLineBotMenuListener) -> Unit {

    override suspend fun invoke(listener: XmppSupportLineBotMenuListener) {
        listener.onDropBotMenu(botMenuDrop.supportLineID)
    }
}
