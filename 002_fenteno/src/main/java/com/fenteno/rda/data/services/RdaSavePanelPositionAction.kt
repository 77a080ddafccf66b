/*
 * Captures panel coordinates at construction and, when run against a module, passes them unchanged
 * to saveRdaPanelPosition.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal class RdaSavePanelPositionAction(
    private val x: Double,
    private val y: Double
) : suspend (RdaControlRemoteModule) -> Unit {
    override suspend fun invoke(data: RdaControlRemoteModule) = data.saveRdaPanelPosition(x, y)
}
