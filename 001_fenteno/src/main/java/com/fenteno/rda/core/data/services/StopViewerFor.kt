/*
 * Closes the viewer for a dialog by delegating to closeViewer.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.interfaces.ControlRdaWindow

fun ControlRdaWindow.stopViewerFor(
    dialogId: String
) {
    this.closeViewer(dialogId)
}
