package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

/**
 * Обработчик мыши для скачивания всех файлов тикета
 *
 * @property button кнопка скачивания
 * @property controller контроллер тикета
 */
internal class DownloadAllFilesIconClickHandler(
    private val button: IconButton,
    private val controller: TicketsController,
) : EventHandler<MouseEvent> {

    /**
     * Only a primary-button click on an enabled icon counts. The download is started first, and
     * then the files tab is shown.
     */
    override fun handle(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY && !button.isDisable) {
            controller.onDownloadAllFilesClick()
            controller.showFilesTab()
        }
    }
}
