/*
 * On a primary-button mouse event, asks the controller to download all files and then to show the
 * files tab.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class DownloadAllFilesClickHandler(
    private val button: IconButton,
    private val controller: TicketsController,
) : EventHandler<MouseEvent> {
    override fun handle(mse: MouseEvent) {
        val isLClick = mse.button == MouseButton.PRIMARY
        // Other mouse buttons, and any click while the button is disabled, do nothing.
        if(isLClick && !button.isDisable) {
            controller.onDownloadAllFilesClick()
            controller.showFilesTab()
        }
    }
}
