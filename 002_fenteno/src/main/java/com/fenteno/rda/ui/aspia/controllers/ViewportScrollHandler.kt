/*
 * Passes each scroll event on the viewport back to that viewport, using the same call as its mouse
 * events, with the follow-pointer setting.
 */
package com.fenteno.rda.ui.aspia.controllers

import com.fenteno.rda.ui.aspia.views.RemoteViewport
import javafx.event.EventHandler
import javafx.scene.input.ScrollEvent

internal class ViewportScrollHandler(private val sourceViewport: RemoteViewport,
                                    private val controller: ConnectViewerController
) : EventHandler<ScrollEvent> {

    override fun handle(it: ScrollEvent) {
        // The setting is read anew on every event.
        sourceViewport.doMouseEvent(it, controller.followMousePointer) }
}
