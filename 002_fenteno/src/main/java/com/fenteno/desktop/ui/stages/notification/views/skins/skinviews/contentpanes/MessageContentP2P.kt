/*
 * Builds the body of a one-to-one message notification, with the author's name as the header and
 * the message in a two-line label that can expand to six. It never makes the chat-type icon
 * visible and sets no author colour. The labels are set before the fit check that decides whether
 * the expand button appears. Height changes go to onHeightChanged as old minus new height.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes

import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel
import javafx.scene.layout.AnchorPane

class MessageContentP2P(contentModel: NotificationModel): BaseMessageContent(contentModel) {

    private val messageLine = MessageLabel().apply {
        maxLines = 2
        width = 227.0
        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 34.0)
    }

    init {
        setupLabels()

        // Listing the buttons last keeps them painted above the message label.
        contentPane.children.setAll(contactAvatar, primaryContainer, messageLine, closeButton, expandButton)

        expandButton.setOnExpandClick {
            messageLine.maxLines = 6
            // grow by the lines beyond the first two, at least by one line
            val overflowLinesCount = messageLine.actualLines - 2
            val diff = overflowLinesCount * messageLine.lineHeight
            val diffRes = 84.0 + (if(diff > 0.0) diff else messageLine.lineHeight)
            // For example, 3 actual lines at line height 16 give diffRes 100, so delta is −16 from
            // an 84 height. A negative delta means the pane grows.
            val delta = contentPane.prefHeight - diffRes
            onHeightChanged?.invoke(this, delta)
            animateChangeHeight(diffRes){
                messageLine.repaint()
            }
        }

        expandButton.setOnCollapseClick {
            messageLine.maxLines = 2
            messageLine.repaint()
            // This is the reverse of expand: the delta is positive, and the height is set at once
            // instead of animated.
            val delta = contentPane.prefHeight - 84.0
            contentPane.prefHeight = 84.0
            onHeightChanged?.invoke(this, delta)
        }

        expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
        messageLine.setLastLinesSpacingOnRight(expandButton.isVisible)
    }

    override fun setupLabels() {
        // The author is shown only in the header, so the label gets the bare message text.
        headerText.text = contentModel.authorText
        messageLine.text = contentModel.messageText
    }
}
