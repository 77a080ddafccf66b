package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener

class XmppInteractorHandleNssInfoMessage5(private val clientUserEntity: ClientUserEntity): suspend (XmppShadowingEventListener) -> Unit {
    override suspend fun invoke(p1: XmppShadowingEventListener) {
        // Takes the agent's id and support line; the mode is always looked up by FROM_CLOUD's
        // value, never taken from a message.
        p1.onShadowingMessage(clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID, ClientShadowing.getInstanceByValue(
                ClientShadowing.FROM_CLOUD.value))
    }

}
