/*
 * Mouse handler tied to one label: a primary-button click asks the fragment to open the logging
 * directory, passing the label's text as it reads at click time.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.controller

import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment
import javafx.event.EventHandler
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class LogPlaceUriClickHandler(
        private val fragment: GeneralSettingsFragment,
        private val label: Label,
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        // Any other button falls through and does nothing.
        if (event.button == MouseButton.PRIMARY) {
            fragment.openLoggingDirectory(label.text)
        }
    }
}
