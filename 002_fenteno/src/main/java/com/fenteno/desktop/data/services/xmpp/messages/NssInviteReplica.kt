/*
 * Routes an invite replica to the support-line replica handler. The support line id comes from the
 * invite, and the user id comes from the current user entity.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.messages.NssInvite
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.onNssInviteReplica(message : MessageEntity, nssInvite: NssInvite, currentUserEntity: CurrentUserEntity) {
    onReceivedSupportLineReplicaMessage(message, nssInvite.supportLineID, currentUserEntity.id)
}
