/*
 * Passes the panel coordinates to saveRdaPanelPosition and returns whatever that call returns.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal suspend fun RdaControlRemoteModule.savePanelPosition(
    x: Double,
    y: Double
) = this.saveRdaPanelPosition(x, y)
