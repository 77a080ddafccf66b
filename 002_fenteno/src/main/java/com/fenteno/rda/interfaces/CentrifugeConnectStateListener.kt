/*
 * Suspending callback in the Centrifuge listener family that receives updates of the socket
 * connection state.
 */
package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.CentrifugeConnectionState

interface CentrifugeConnectStateListener : CentrifugeEventListener {
    /**
     * Обновление состояния сокета.
     */
    suspend fun updateCentrifugeStateListener(connectState: CentrifugeConnectionState)

}
