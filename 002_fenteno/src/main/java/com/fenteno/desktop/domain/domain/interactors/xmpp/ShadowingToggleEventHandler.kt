/*
 * Turns a shadowing toggle message into a listener call carrying the user ID, the support line ID
 * and the shadowing mode converted to a ClientShadowing instance.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener

/**
 * Обрабатывает событие теневого наблюдения.
 */
internal class ShadowingToggleEventHandler(
    private val shadowingToggle: ShadowingToggle
) {
    suspend operator fun invoke(listener: XmppShadowingEventListener) {
        val userID = shadowingToggle.userID
        val supportLineID = shadowingToggle.supportLineID
        // The raw shadowing field is mapped through ClientShadowing.getInstanceByValue, so the
        // listener receives that type rather than the wire value.
        val shadowing = ClientShadowing.getInstanceByValue(shadowingToggle.shadowing)
        listener.onShadowingMessage(
            userID,
            supportLineID,
            shadowing
        )
    }
}
