package com.fenteno.rda.ui.aspia.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons

class RemoteConnectionsButton(val iconStr: String, var isEnabled: Boolean = false) : IconButton() {

    init {
        prefHeight = 32.0
        prefWidth = 32.0
        // Applies the icon for the constructor's isEnabled value, so the button can start in
        // either state.
        getIcon()

        setOnMouseLeftClicked {
            getCurrentIcon()
        }
    }

    fun getCurrentIcon() {
        // Each left click flips the state, then redraws the matching icon.
        isEnabled = !isEnabled
        getIcon()

    }

    // Shows the "-on" or "-off" variant of the icon depending on the current state
    fun getIcon() {
        icon = if (isEnabled) {
                Icons.get(iconStr + "-on")
            } else {
                Icons.get(iconStr + "-off")
            }
    }
}
