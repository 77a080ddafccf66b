/*
 * Base toggle icon button for the viewer: a 32-pixel square that starts on the -off icon, flips
 * isEnabled on each left click and then redraws the matching icon. Subclasses override the open
 * methods to change what a toggle does.
 */
package com.fenteno.rda.ui.viewer.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons

open class ViewerIconButton(
    val iconStr: String
) : IconButton() {
    var isEnabled = false

    init {
        prefHeight = 32.0
        prefWidth = 32.0
        icon = Icons.get(iconStr + "-off")
        setOnMouseLeftClicked {
            getCurrentIcon()
        }
    }

    /**
     * Sets the state from outside without toggling; for example, false shows the -off icon.
     */
    open fun setIconButtonEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        getIcon()
    }

    open fun getCurrentIcon() {
        isEnabled = !isEnabled
        getIcon()
    }

    fun getIcon() {
        icon = if (isEnabled) {
            Icons.get(iconStr + "-on")
        } else Icons.get(iconStr + "-off")
    }
}
