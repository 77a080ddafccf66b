/*
 * Suspend callback that reports a ClientShadowing state for a user ID and support line ID.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.enums.ClientShadowing

interface XmppShadowingEventListener : XmppEventListener {
    suspend fun onShadowingMessage(userId: String, supportLineID: String, shadowingState: ClientShadowing)
}
