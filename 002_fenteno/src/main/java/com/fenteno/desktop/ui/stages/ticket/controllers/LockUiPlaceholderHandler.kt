/*
 * Consumes every mouse event it receives so that none travels further along the dispatch chain.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

/**
 * Обработчик блокировки пользовательского интерфейса
 */
internal object LockUiPlaceholderHandler : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        event.consume()
    }
}
