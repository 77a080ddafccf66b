/*
 * Handles a mouse click on one popup of the stacked skin. When the stack is not being dragged, it
 * logs the click, animates the popup away and fires a ticket or message click event on the
 * control, chosen by the popup's kind. In every case it then marks the stack movement complete,
 * reports hover-off if the pointer lies outside the node, and restarts the show animation.
 */
package com.fenteno.desktop.notification.views.skins

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.notification.events.NotifyClickEvent
import com.fenteno.desktop.notification.events.NotifyClickTicketEvent
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.notification.views.skins.skinviews.MovablePopup
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.BaseMessageContent
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.MouseEvent

internal class ContentClickHandler(
    private val skin: StackedNotificationSkin,
    private val content: MovablePopup,
    private val node: Node
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        // While stackMoving is DRAG the click does not count as opening the notification, so
        // ending a drag never hides a popup or fires an event.
        if (skin.stackMoving != StackedNotificationSkin.StackMovingStatus.DRAG) {
            skin.logService.info(
                skin.javaClass.getShortClassName(),
                "On message content click contentID=${content.contentID}"
            )
            skin.animatedHideElement(content)
            // TicketEventContent is tested first; a popup that is neither kind is still hidden but
            // fires no event.
            if (content is TicketEventContent) {
                skin.skinnable.fireEvent(
                    NotifyClickTicketEvent(
                        content.contentModel as TicketNotificationModel
                    )
                )
            } else if (content is BaseMessageContent) {
                skin.skinnable.fireEvent(NotifyClickEvent(content.contentModel))
            }
        }

        // Reset runs even after a drag, so the next click on the stack is handled as a click.
        skin.stackMoving = StackedNotificationSkin.StackMovingStatus.COMPLETE
        val bounds = node.layoutBounds
        // Screen coordinates are converted to the node's local space so they can be compared with
        // layoutBounds.
        val coord = node.screenToLocal(event.screenX, event.screenY)
        // Hover-off fires when the pointer is outside the node's bounds on either axis.
        if (!(bounds.minX <= coord.x && coord.x <= bounds.maxX) || !(bounds.minY <= coord.y && coord.y <= bounds.maxY)) {
            skin.onHoverOff(content)
        }

        // Runs on every click, including clicks that ended a drag.
        skin.startShowAnimation()
    }

}
