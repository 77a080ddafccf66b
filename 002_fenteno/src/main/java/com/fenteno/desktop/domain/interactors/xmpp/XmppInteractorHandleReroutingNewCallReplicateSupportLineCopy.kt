package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Makes the same call as handleReroutingNewCallReplicateSupportLine (message, then supportLineID, then userID), run
 * only when invoked.
 */
internal fun handleReroutingNewCallReplicateSupportLineCopy(
    message: MessageEntity,
    reroutingNewCall: ReroutingNewCall
): suspend (XmppSupportLineMessageEventListener) -> Unit = {
    it.onReceivedSupportLineReplicaMessage(
        message,
        reroutingNewCall.supportLineID,
        reroutingNewCall.userID
    )
}
