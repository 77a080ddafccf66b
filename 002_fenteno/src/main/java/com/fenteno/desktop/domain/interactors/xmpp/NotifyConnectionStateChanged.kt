/*
 * Passes a connection state change and the first-connection-after-start flag unchanged to the
 * connection state listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener

internal suspend fun XmppConnectionStateListener.notifyConnectionStateChanged(
    connectionState: ConnectionState,
    isFirstConnectionAfterStart: Boolean
) = updateXmppConnectionState(
    connectionState,
    isFirstConnectionAfterStart
)
