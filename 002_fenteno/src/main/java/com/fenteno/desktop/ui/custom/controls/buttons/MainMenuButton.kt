/*
 * Menu icon button that can show an unread marker. The flag lives in the inherited state flags,
 * and draw paints the marker over the normal icon.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons

open class MainMenuButton : IconButton() {

    private val unreadMarkerIcon = Icons.get("red-marker")?.regular
    private val markerSize = 16.0

    var hasUnread: Boolean
        get() = getState(State.UNREAD)
        set(value) {
            stateFlags = stateFlags.turnState(State.UNREAD, value)
        }

    override fun draw() {
        super.draw()
        if (hasUnread) {
            val icon = unreadMarkerIcon
            if (icon != null) {
                val gc = graphicsContext2D
                // Places the 16px marker at the right edge, 2px above the bottom. On a 40x40
                // button it spans x 24 to 40 and y 22 to 38. Nothing is drawn when the icon lookup
                // returned null.
                gc.drawImage(
                    icon,
                    width - markerSize,
                    height - markerSize - 2.0,
                    markerSize,
                    markerSize,
                )
            }
        }
    }
}
