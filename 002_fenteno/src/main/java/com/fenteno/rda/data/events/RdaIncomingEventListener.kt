/*
 * A listener that adds or removes an incoming connection by dialog id; only an add carries the
 * remote-access type.
 */
package com.fenteno.rda.data.events

import com.fenteno.rda.data.enums.RemoteAccessType

interface RdaIncomingEventListener: RdaEventListener {
    suspend fun addRdaConnection(dialogId: String, remoteAccessType:RemoteAccessType)
    suspend fun removeConnection(dialogId: String)
}
