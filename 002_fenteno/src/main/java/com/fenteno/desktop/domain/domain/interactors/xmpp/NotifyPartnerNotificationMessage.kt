/*
 * Delivers a partner notification to the support-line listener through the same replica callback
 * that invite messages use.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.PartnerNotification
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Only the notification's support line ID is read from it; the message and current user ID pass
 * through unchanged.
 */
suspend fun XmppSupportLineMessageEventListener.notifyPartnerNotificationMessage(
    message: MessageEntity,
    partnerNotification: PartnerNotification,
    currentUserId: String
) = onReceivedSupportLineReplicaMessage(message, partnerNotification.supportLineID, currentUserId)
