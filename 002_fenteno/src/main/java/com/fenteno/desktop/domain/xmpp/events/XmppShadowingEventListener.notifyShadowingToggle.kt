/*
 * Converts a shadowing-toggle message's raw shadowing value into a ClientShadowing and hands it,
 * after the user id and support line id, to onShadowingMessage.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener

suspend fun XmppShadowingEventListener.notifyShadowingToggle(
    shadowingToggle: ShadowingToggle
) {
    val shadowing = ClientShadowing.getInstanceByValue(shadowingToggle.shadowing)
    onShadowingMessage(shadowingToggle.userID, shadowingToggle.supportLineID, shadowing)
}
