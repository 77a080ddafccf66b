/*
 * Raises a shadowing event for an invited client user, identified by its agent's id and its
 * support line id.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener

suspend fun XmppShadowingEventListener.onNssInviteShadowing(clientUserEntity: ClientUserEntity) {
    // The mode comes from looking up FROM_CLOUD's own value through getInstanceByValue.
    onShadowingMessage( clientUserEntity.agentEntity.id,
                        clientUserEntity.supportLineID,
                        ClientShadowing.getInstanceByValue(ClientShadowing.FROM_CLOUD.value)    )
}
