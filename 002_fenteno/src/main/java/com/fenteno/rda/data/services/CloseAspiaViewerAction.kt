/*
 * Asks the window controller to close the viewer for one connection id.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.interfaces.ControlRdaWindow

suspend fun ControlRdaWindow.closeAspiaViewerAction(
    rdaConnectId: String
) {
    this.closeViewer(rdaConnectId)
}
