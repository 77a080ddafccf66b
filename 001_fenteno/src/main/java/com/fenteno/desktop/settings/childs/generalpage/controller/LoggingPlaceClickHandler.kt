/*
 * Handles mouse events on a label that shows a logging location. On a click, it asks the fragment
 * to open the directory named by the label's text.
 */
package com.fenteno.desktop.settings.childs.generalpage.controller

import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment
import javafx.event.EventHandler
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class LoggingPlaceClickHandler(
        private val owner: GeneralSettingsFragment,
        private val label: Label
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        // Only primary-button clicks act, so secondary or middle clicks do nothing.
        if (event.button == MouseButton.PRIMARY) {
            // The text is read when the click happens, so any later change to the label is picked
            // up.
            owner.openLoggingDirectory(label.text)
        }

    }
}
