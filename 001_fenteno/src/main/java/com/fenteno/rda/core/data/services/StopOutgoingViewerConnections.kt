/*
 * Asks the held RdaService to stop all outgoing connections of the viewer connect type.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.connection.RdaConnectType

internal class StopOutgoingViewerConnections(
    private val service: RdaService
) {
    suspend operator fun invoke(){
        service.stopAllOutgoingConnections(
            RdaConnectType.VIEWER
        )
    }
}
