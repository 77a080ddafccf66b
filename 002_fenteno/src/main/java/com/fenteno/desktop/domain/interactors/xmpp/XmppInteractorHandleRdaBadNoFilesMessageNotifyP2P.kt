/*
 * Passes a bad-no-files message straight to the P2P notification listener without reading any
 * payload fields.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

private suspend fun XmppNotificationP2PListener.handleRdaBadNoFilesMessage(message: MessageEntity) {
    onP2PMessageNotify(message)
}
