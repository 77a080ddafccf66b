/*
 * Consumes mouse events while the fragment reports the ticket's current status as finished;
 * otherwise events pass on untouched.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

/**
 * Обработчик открытия списка состояний для завершенного тикета
 */
internal class StatusButtonClickConsumer(
    private val fragment: TicketsFragment
) : EventHandler<MouseEvent> {

    /**
     * The status is checked on each event, so the block follows status changes.
     */
    override fun handle(event: MouseEvent) {
        if (fragment.checkCurrentStatusIsFinished()) {
            event.consume()
        }
    }
}
