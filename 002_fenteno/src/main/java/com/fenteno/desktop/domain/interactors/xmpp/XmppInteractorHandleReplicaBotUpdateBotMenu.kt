/*
 * Tells a bot-menu listener which support line's bot menu to update, using the support line id of
 * the ReplicaBot given at construction.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener

class XmppInteractorHandleReplicaBotUpdateBotMenu(
    private val replicaBot: ReplicaBot
) {
    suspend operator fun invoke(
        listener: XmppSupportLineBotMenuListener,
    ){
        listener.onSupportLineBotMenuUpdate(replicaBot.supportLineID)
    }
}
