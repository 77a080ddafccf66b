/*
 * Handles mouse events on one pane of the stacked notification skin. Unless the skin reports a
 * drag, the event counts as a click: it logs, hides the popup with an animation and fires a ticket
 * or message click event on the control. After that it always marks stack movement COMPLETE and
 * calls onHoverOff if the pointer has left the pane. It then restarts the skin's show animation.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.custom.events.NotifyClickEvent
import com.fenteno.desktop.notification.events.NotifyClickTicketEvent
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.MovablePopup
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.BaseMessageContent
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.TicketEventContent
import com.fenteno.desktop.utils.getShortClassName

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.MouseEvent

class StackedNotificationPaneClickHandler<T : Event>(
    private val skin: StackedNotificationSkin,
    private val content: MovablePopup,
    private val paneNode: Node
) : EventHandler<MouseEvent> {

    override fun handle(it: MouseEvent?) {

        // An event that arrives while the stack is being dragged must not open the notification.
        // Only the hover and animation handling below runs for it.
        if (skin.stackMoving != StackedNotificationSkin.StackMovingStatus.DRAG) {
            LogUtils.info(getShortClassName(skin.javaClass), "On message content click contentID=${content.contentID}")
            skin.animatedHideElement(content)
            // The ticket branch is tested first. Content matching neither type is hidden, but no
            // click event is fired.
            when (content) {
                is TicketEventContent -> {
                    skin.skinnable.fireEvent(NotifyClickTicketEvent(content.contentModel as TicketNotificationModel))
                }
                is BaseMessageContent -> {
                    skin.skinnable.fireEvent(NotifyClickEvent(content.contentModel))
                }
            }
        }

        // Setting COMPLETE after every event means the next event is treated as a click unless a
        // drag sets DRAG again.
        skin.stackMoving = StackedNotificationSkin.StackMovingStatus.COMPLETE

        val layoutBounds = paneNode.layoutBounds
        // Screen coordinates are converted to pane-local ones so they can be compared with
        // layoutBounds. A null event throws here.
        val coordinates = paneNode.screenToLocal(it!!.screenX, it.screenY)
        // The bounds check is inclusive, so a pointer exactly on the edge still counts as inside
        // and keeps the hover.
        if (!(layoutBounds.minX <= coordinates.x && coordinates.x <= layoutBounds.maxX)
                    || !(layoutBounds.minY <= coordinates.y && coordinates.y <= layoutBounds.maxY)) {
            skin.onHoverOff(content)
        }
        skin.startShowAnimation()
    }
}
