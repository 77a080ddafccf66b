/*
 * Suspend callback that receives a ConnectionState and a flag for the first connection after
 * start.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.core.data.enums.ConnectionState

interface XmppConnectionStateListener : XmppEventListener {
    suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean)
}
