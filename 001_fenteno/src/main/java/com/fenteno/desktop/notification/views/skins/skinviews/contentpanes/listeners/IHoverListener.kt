/*
 * Contract for reacting when the pointer enters or leaves a movable popup, and for reporting hover
 * state.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.listeners

import com.fenteno.desktop.notification.views.skins.skinviews.MovablePopup

interface IHoverListener {
    fun onHoverOn(content: MovablePopup)
    fun onHoverOff(content: MovablePopup)
    fun isHovered(): Boolean
}
