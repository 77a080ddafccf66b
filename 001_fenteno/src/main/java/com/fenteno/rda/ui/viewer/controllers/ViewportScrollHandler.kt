/*
 * Passes each scroll event from the remote viewport straight to its doMouseEvent, along with the
 * controller's current followMousePointer setting, and does no filtering here.
 */
package com.fenteno.rda.ui.viewer.controllers

import com.fenteno.rda.ui.viewer.views.RemoteViewport
import javafx.event.EventHandler
import javafx.scene.input.ScrollEvent

class ViewportScrollHandler(
    private val viewport: RemoteViewport,
    private val controller: ConnectViewerController
) : EventHandler<ScrollEvent> {

    override fun handle(event: ScrollEvent) {
        with(controller) {
            viewport.doMouseEvent(event, followMousePointer)
        }
    }
}
