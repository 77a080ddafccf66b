/*
 * A 32-pixel square button that flips its isEnabled flag on each left click and shows the icon
 * named iconStr plus "-on" or "-off" to match.
 */
package com.fenteno.rda.ui.viewer.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons

class RemoteConnectionsButton(
    val iconStr: String,
    public var isEnabled: Boolean = false
) : IconButton() {
    init {
        prefHeight = 32.0
        prefWidth = 32.0
        // Draws the first icon from the constructor's isEnabled value, so a button built enabled
        // starts on the -on image.
        getIcon()
        setOnMouseLeftClicked {
            getCurrentIcon()
        }
    }

    fun getCurrentIcon() {
        isEnabled = !isEnabled
        getIcon()
    }

    fun getIcon() {
        icon = if (isEnabled) {
            Icons.get(iconStr + "-on")
        } else Icons.get(iconStr + "-off")
    }
}
