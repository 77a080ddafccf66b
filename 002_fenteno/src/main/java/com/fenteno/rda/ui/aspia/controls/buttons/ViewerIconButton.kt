/*
 * A 32 by 32 icon button with an on/off state: each left click calls getCurrentIcon to flip
 * isEnabled, and getIcon loads the iconStr icon with "-on" or "-off" appended to match.
 */
package com.fenteno.rda.ui.aspia.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons

open class ViewerIconButton(val iconStr: String) : IconButton() {
    var isEnabled = false

    init {
        prefHeight = 32.0
        prefWidth = 32.0
        icon = Icons.get(this.iconStr + "-off")

        setOnMouseLeftClicked {
            getCurrentIcon()
        }
    }

    /**
     * Sets the state outright instead of toggling it, then refreshes the icon.
     */
    open fun setIconButtonEnabled(isEnabled: Boolean){
        this.isEnabled = isEnabled
        getIcon()
    }

    open fun getCurrentIcon() {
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
