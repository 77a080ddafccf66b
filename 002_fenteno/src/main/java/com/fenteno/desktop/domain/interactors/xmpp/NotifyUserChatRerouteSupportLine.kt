/*
 * Notifies the support-line listener of a message from a user-chat reroute, using the support line
 * ID carried by the ReroutingUserChat.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.notifyUserChatRerouteSupportLine(
    message: MessageEntity,
    reroutingUserChat: ReroutingUserChat
) {
    onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = reroutingUserChat.supportLineID
    )
}
