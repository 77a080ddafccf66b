/*
 * Client-chat variant of the message notification. It adds a support-line label and a one-line
 * message preview under the header, shows the client chat-type icon, and lets the expand button
 * grow the preview to five lines. Height changes are reported through onHeightChanged as old
 * height minus new height, so expanding gives a negative delta and collapsing a positive one.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel

import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage

class MessageContentClient(
    contentModel: NotificationModel
) : BaseMessageContent(contentModel) {

    private val supportLineName: Label = Label().apply {
        styleClass.addAll("color-grey-80")
        font = FontUtils.FONT_14
        maxWidth = 214.0
        isMouseTransparent = true

        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 34.0)
    }

    /**
     * A width of 227 starting at 72 ends at 299, inside the 311 px pane.
     */
    private val messageLine: MessageLabel = MessageLabel().apply {
        setWidth(227.0)

        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 53.0)
    }

    init {
        setupLabels()

        chatTypeIcon.setVisibleAndManaged(true)
        // The icon's regular image becomes the region background. The null arguments keep the
        // default repeat, position and size.
        val backgroundImages = arrayOf(BackgroundImage(
            Icons["notify-chat-type-client"]?.regular,
            null, null, null,
            null
        ))
        chatTypeIcon.background = Background(*backgroundImages)

        // setAll replaces the base children so the new labels sit before the buttons, which keeps
        // the buttons drawn on top.
        contentPane.children.setAll(
            contactAvatar, primaryContainer,
            supportLineName, messageLine,
            closeButton, expandButton
        )

        expandButton.setOnExpandClick {
            messageLine.setMaxLines(5)

            // For example, 3 actual lines at a line height of 18 give 84 + 36 = 120. A single line
            // gives 84 + 18 = 102.
            var newHeight = (messageLine.getActualLines() - 1) * messageLine.getLineHeight()
            newHeight = 84.0 + if (newHeight > 0)
                newHeight
            else
                messageLine.getLineHeight()

            // Taken from the height before the animation starts. Growing from 84 to 120 reports
            // -36.
            val heightChanged = contentPane.getPrefHeight() - newHeight
            onHeightChanged?.invoke(this, heightChanged)
            // The message is repainted only once the pane has reached its new height.
            animateChangeHeight(newHeight) {
                messageLine.repaint()
            }
        }

        expandButton.setOnCollapseClick {
            // Collapsing skips the animation and snaps straight back to 84.
            messageLine.setMaxLines(1)
            messageLine.repaint()

            val heightChanged = contentPane.getPrefHeight() - 84.0
            contentPane.setPrefHeight(84.0)
            onHeightChanged?.invoke(this, heightChanged)
        }

        // The button appears only when the text does not fit fully. The label is then told to
        // leave its last lines room on the right for it.
        expandButton.setVisibleAndManaged(!messageLine.getTextFillCompletely())
        messageLine.setLastLinesSpacingOnRight(expandButton.isVisible)
    }

    /**
     * Called from init, after this class's label fields exist.
     */
    override fun setupLabels() {
        headerText.text = contentModel.titleText
        supportLineName.text = contentModel.supportLineName

        messageLine.setAuthorTextColor(Colors.generateLabelColor(contentModel.authorId))
        messageLine.setAuthorText(contentModel.authorText)
        messageLine.setText(contentModel.messageText)
    }
}
