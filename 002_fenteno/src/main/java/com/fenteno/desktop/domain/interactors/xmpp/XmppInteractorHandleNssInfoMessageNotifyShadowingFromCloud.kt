package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener

class XmppInteractorHandleNssInfoMessageNotifyShadowingFromCloud(private val clientUserEntity: ClientUserEntity): suspend (XmppShadowingEventListener) -> Unit {
    override suspend fun invoke(listener: XmppShadowingEventListener) {
        // Takes the agent's id and support line; the mode is always looked up by FROM_CLOUD's
        // value, never taken from a message.
        listener.onShadowingMessage(clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID, ClientShadowing.getInstanceByValue(
                ClientShadowing.FROM_CLOUD.value))
    }

}
