/*
 * Builds the body of a support-line message notification. The header shows the support line's
 * name, a line chat-type icon is shown, and the two-line message is prefixed by an author name
 * coloured from the author id. Labels are filled before the fit check that shows or hides the
 * expand button. Expanding animates the pane to the new height, while collapsing snaps it back to
 * 84. Both report old minus new height to onHeightChanged.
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

class MessageContentSupportLine(contentModel: NotificationModel) : BaseMessageContent(contentModel) {

    /**
     * The label is anchored at 72,34 beside the avatar and is capped at two lines until expanded.
     */
    private val messageLine = MessageLabel().apply {
        maxLines = 2
        width = 227.0
        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 34.0)
    }

    init {
        // This has to come before the textFillCompletely check, which measures the text this call
        // sets.
        setupLabels()


        chatTypeIcon.setVisibleAndManaged(true)
        chatTypeIcon.background = Background(BackgroundImage(Icons["notify-chat-type-line"]?.getRegular(), null, null, null, null))

        // The close and expand buttons go last so they render above the label.
        contentPane.children.setAll(contactAvatar, primaryContainer, messageLine, closeButton, expandButton)

        expandButton.setOnExpandClick {
            messageLine.maxLines = 6
            // grow by the lines beyond the first two, at least by one line
            val overflowLinesCount = messageLine.actualLines - 2
            val diff = overflowLinesCount * messageLine.lineHeight
            val diffRes = 84.0 + (if(diff > 0.0) diff else messageLine.lineHeight)
            // With 6 actual lines and a line height of 16, diffRes is 84 + 64 = 148, and from 84
            // the delta is −64.
            val delta = contentPane.prefHeight - diffRes
            onHeightChanged?.invoke(this, delta)
            animateChangeHeight(diffRes){
                messageLine.repaint()
            }
        }

        expandButton.setOnCollapseClick {
            messageLine.maxLines = 2
            messageLine.repaint()
            // Collapse skips the animation and reports a positive delta back to the 84 base
            // height.
            val delta = contentPane.prefHeight - 84.0
            contentPane.prefHeight = 84.0
            onHeightChanged?.invoke(this, delta)
        }

        expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
        messageLine.setLastLinesSpacingOnRight(expandButton.isVisible)
    }

    override fun setupLabels() {
        headerText.text = contentModel.supportLineName
        // The same author id always yields the same generated colour, as long as
        // generateLabelColor is deterministic.
        messageLine.setAuthorTextColor(Colors.generateLabelColor(contentModel.authorId))
        messageLine.authorText = contentModel.authorText
        messageLine.text = contentModel.messageText
    }
}
