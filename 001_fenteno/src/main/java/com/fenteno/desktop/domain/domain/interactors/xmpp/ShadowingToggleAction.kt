/*
 * Turns a ShadowingToggle message into a shadowing event: the user and support line IDs pass
 * through unchanged, while the raw shadowing value is mapped to a ClientShadowing before the
 * listener call.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener

internal class ShadowingToggleAction(private val shadowingToggle: ShadowingToggle) {
    suspend fun invoke(listener: XmppShadowingEventListener) {
        listener.onShadowingMessage(
            userId = shadowingToggle.userID,
            supportLineID = shadowingToggle.supportLineID,
            shadowingState = ClientShadowing.getInstanceByValue(shadowingToggle.shadowing),
        )
    }
}
