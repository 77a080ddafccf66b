/*
 * Passes each mouse press on the viewport back to that viewport with the controller's
 * follow-pointer setting.
 */
package com.fenteno.rda.ui.aspia.controllers

import com.fenteno.rda.ui.aspia.views.RemoteViewport
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class ViewportMousePressedHandler(
    private val sourceViewport: RemoteViewport,
    private val controller: ConnectViewerController
) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        // The setting is read anew on every event.
        sourceViewport.doMouseEvent(it, controller.followMousePointer)
    }
}
