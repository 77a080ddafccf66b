/*
 * Builds the body of a group-chat message notification: a two-line message label with a coloured
 * author name, plus a conference chat-type icon. The init block fills the labels first, then lays
 * out the pane, then wires the expand and collapse handlers. It shows the expand button only when
 * the text does not fit, because that check needs the text already set. Both handlers report the
 * height change through onHeightChanged as old height minus new height.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage

class MessageContentGroup(contentModel: NotificationModel): BaseMessageContent(contentModel){

    /**
     * The label starts collapsed at two lines and sits at 72,34 in the anchor pane, to the right
     * of the avatar.
     */
    private val messageLine = MessageLabel().apply {
        maxLines = 2
        width = 227.0
        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 34.0)
    }

    init {
        // This must run before the textFillCompletely check at the end of init, or the fit test
        // would see an empty label.
        setupLabels()

        chatTypeIcon.setVisibleAndManaged(true)
        chatTypeIcon.background = Background(BackgroundImage(Icons["notify-chat-type-conference"]?.getRegular(), null, null, null, null))

        // Children later in the list paint on top, so the close and expand buttons stay clickable
        // above the message label.
        contentPane.children.setAll(contactAvatar, primaryContainer, messageLine, closeButton, expandButton)

        expandButton.setOnExpandClick {
            messageLine.maxLines = 6
            // grow by the lines beyond the first two, at least by one line
            val overflowLinesCount = messageLine.actualLines - 2
            val diff = overflowLinesCount * messageLine.lineHeight
            val diffRes = 84.0 + (if(diff > 0.0) diff else messageLine.lineHeight)
            // With 5 actual lines and a line height of 16, diffRes is 84 + 48 = 132, so delta is
            // 84 − 132 = −48. The listener is told before the animation starts.
            val delta = contentPane.prefHeight - diffRes
            onHeightChanged?.invoke(this, delta)
            animateChangeHeight(diffRes){
                messageLine.repaint()
            }
        }

        expandButton.setOnCollapseClick {
            messageLine.maxLines = 2
            messageLine.repaint()
            // Collapse restores the 84 height at once without animating, and passes a positive
            // delta such as 132 − 84 = 48.
            val delta = contentPane.prefHeight - 84.0
            contentPane.prefHeight = 84.0
            onHeightChanged?.invoke(this, delta)
        }

        expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
        // When the button is shown, space is kept on the right of the last lines so the text does
        // not run under it.
        messageLine.setLastLinesSpacingOnRight(expandButton.isVisible)
    }

    override fun setupLabels() {
        headerText.text = contentModel.titleText
        messageLine.setAuthorTextColor(Colors.generateLabelColor(contentModel.authorId))
        messageLine.authorText = contentModel.authorText
        messageLine.text = contentModel.messageText
    }
}
