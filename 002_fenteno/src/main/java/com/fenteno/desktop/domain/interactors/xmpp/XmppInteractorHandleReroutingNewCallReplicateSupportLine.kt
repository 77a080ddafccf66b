package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Builds a suspend callback; nothing reaches the listener until it is invoked, with supportLineID
 * and then userID.
 */
internal fun handleReroutingNewCallReplicateSupportLine(
    message: MessageEntity,
    reroutingNewCall: ReroutingNewCall
): suspend (XmppSupportLineMessageEventListener) -> Unit = {
    it.onReceivedSupportLineReplicaMessage(
        message,
        reroutingNewCall.supportLineID,
        reroutingNewCall.userID
    )
}
