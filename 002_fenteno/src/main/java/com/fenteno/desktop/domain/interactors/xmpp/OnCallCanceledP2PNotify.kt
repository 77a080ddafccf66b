/*
 * Passes a canceled-call message straight to the P2P notification listener, with no extra IDs
 * attached.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

internal suspend fun XmppNotificationP2PListener.onCallCanceledP2PNotify(message: MessageEntity){
    onP2PMessageNotify(message)
}
