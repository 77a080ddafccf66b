/*
 * Callback contract for hover enter and exit on a MovablePopup, plus a flag for current hover.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.listeners

import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.MovablePopup

interface IHoverListener {
    fun onHoverOn(content: MovablePopup)
    fun onHoverOff(content: MovablePopup)
    val isHovered: Boolean
}
