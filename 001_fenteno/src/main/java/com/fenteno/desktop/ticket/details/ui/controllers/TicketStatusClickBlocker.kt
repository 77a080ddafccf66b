/*
 * Consumes a mouse event whenever the fragment reports the current status as finished; otherwise
 * the event goes on to other handlers.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class TicketStatusClickBlocker(private val fragment: TicketsFragment) : EventHandler<MouseEvent> {
	override fun handle(mouseEvent: MouseEvent) {
		if(fragment.checkCurrentStatusIsFinished()) {
			mouseEvent.consume()
		}
	}
}
