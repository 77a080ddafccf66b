/*
 * Passes each mouse-move event from the remote viewport straight to its doMouseEvent, along with
 * the controller's current followMousePointer setting, and does no filtering here.
 */
package com.fenteno.rda.ui.viewer.controllers

import com.fenteno.rda.ui.viewer.views.RemoteViewport
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

class ViewportMouseMovedHandler (
    private val viewport: RemoteViewport,
    private val controller: ConnectViewerController
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        with(controller) {
            viewport.doMouseEvent(event, followMousePointer)
        }
    }
}
