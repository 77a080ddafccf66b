/*
 * Notification callback for a client message, carrying the message plus the user and support line
 * it concerns.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.notification

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationClientListener : XmppNotificationListener {
    suspend fun onClientMessageNotify(messageEntity: MessageEntity, userId : String, supportLineId : String)
}
