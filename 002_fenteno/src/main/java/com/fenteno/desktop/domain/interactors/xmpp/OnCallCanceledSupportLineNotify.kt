/*
 * Reports a canceled call as a support line notification on the listener that this function
 * extends.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal suspend fun XmppNotificationSupportLineListener.onCallCanceledSupportLineNotify(message: MessageEntity, callCanceled: CallCanceled){
    // Only the support line ID is taken from the cancel; its user ID is not passed on here.
    onSupportLineMessageNotify(message, callCanceled.supportLineID)
}
