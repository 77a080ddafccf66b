/*
 * Notification callback that delivers a support line message entity with the support line
 * identifier.
 */
package com.fenteno.desktop.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationSupportLineListener : XmppNotificationListener {
    suspend fun onSupportLineMessageNotify(messageEntity: MessageEntity, supportLineId: String)
}
