/*
 * Suspend callback that receives a change in the Centrifuge connection state.
 */
package com.fenteno.rda.domain.interfaces

import com.fenteno.rda.core.data.enums.CentrifugeConnectionState

interface CentrifugeConnectStateListener : CentrifugeEventListener {
    suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState)
}
