/*
 * Callbacks that update or drop a support line's bot menu, keyed by line ID.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppSupportLineBotMenuListener : XmppEventListener {
    suspend fun onSupportLineBotMenuUpdate(supportLineId: String)
    suspend fun onDropBotMenu(supportLineId: String)
}
