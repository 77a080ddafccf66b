/*
 * Turns vertical wheel motion over the tab strip into horizontal scrolling and keeps hvalue
 * clamped to 0..1.
 */
package com.fenteno.rda.ui.viewer.controllers

import javafx.event.EventHandler
import javafx.scene.control.ScrollPane
import javafx.scene.input.ScrollEvent

class SessionsScrollHandler(private val scrollPane: ScrollPane) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) {
        if (event.deltaY != 0.0) {
            val scrollMultiplier = 3.0
            // For example, a deltaY of 40 over content 1200 wide moves hvalue by 40*3/1200 = 0.1.
            val hvalue = scrollPane.hvalue - event.deltaY * scrollMultiplier / scrollPane.content.boundsInLocal.width
            scrollPane.hvalue = hvalue.coerceIn(0.0, 1.0)
            event.consume()
        }
    }
}
