/*
 * Passes each mouse move over the viewport back to that viewport with the controller's
 * follow-pointer setting.
 */
package com.fenteno.rda.ui.aspia.controllers

import com.fenteno.rda.ui.aspia.views.RemoteViewport
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class ViewportMouseMovedHandler(
    private val sourceViewport: RemoteViewport,
    private val controller: ConnectViewerController
) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        // The setting is read anew on every event.
        sourceViewport.doMouseEvent(it, controller.followMousePointer)
    }
}
