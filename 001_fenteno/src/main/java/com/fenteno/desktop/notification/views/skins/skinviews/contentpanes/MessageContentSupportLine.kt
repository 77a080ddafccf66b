/*
 * Builds the body of a support line notification: the line name as header, the author's name in a
 * generated colour, the message in a two-line label, and a line chat type icon. Construction fills
 * the labels, sets the pane's children, then wires expand (six lines, animated height) and
 * collapse (two lines, 84 at once). Each passes old minus new height to onHeightChanged.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes

import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage

class MessageContentSupportLine @AssistedInject constructor(
	@Assisted contentModel: NotificationModel,
	messageLabelFactory: MessageLabel.Factory
) : BaseMessageContent(contentModel) {

	/**
	 * Two lines while collapsed, matching the 2 subtracted in the expand height and the limit that
	 * collapse restores.
	 */
	private val messageLine: MessageLabel = messageLabelFactory.create().apply {
		maxLines = 2
		width = 227.0

		AnchorPane.setLeftAnchor(this, 72.0)
		AnchorPane.setTopAnchor(this, 34.0)
	}

	init {
		setupLabels()

		chatTypeIcon.setVisibleAndManaged(true)
		chatTypeIcon.background = Background(BackgroundImage(Icons["notify-chat-type-line"]?.regular, null, null, null, null))

		contentPane.children.setAll(contactAvatar, primaryContainer, messageLine, closeButton, expandButton)

		expandButton.setOnExpandClick {
			messageLine.maxLines = 6

			// With lineHeight 18 and 6 lines, 84 + 4 * 18 = 156, so heightDiff from 84 is -72;
			// text of two lines or fewer still grows by one lineHeight.
			val newHeight = 84 + ((messageLine.actualLines - 2) * messageLine.lineHeight)
				.let {
					if (it > 0) it else messageLine.lineHeight
				}
			val heightDiff = contentPane.prefHeight - newHeight
			onHeightChanged?.invoke(this, heightDiff)
			animateChangeHeight(newHeight) {
				messageLine.repaint()
			}
		}

		expandButton.setOnCollapseClick {
			messageLine.maxLines = 2
			messageLine.repaint()

			val oldHeight = contentPane.prefHeight
			val newHeight = 84.0
			val heightDiff = oldHeight - newHeight
			// No animation here; listeners get a positive diff, e.g. 156 - 84 = 72.
			contentPane.prefHeight = newHeight
			onHeightChanged?.invoke(this, heightDiff)
		}

		// Runs after setupLabels has set the text; the button is hidden when the message already
		// fits.
		expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
		messageLine.lastLinesSpacingOnRight = expandButton.isVisible
	}

	override fun setupLabels() {
		// Unlike the client pane, the support line name is the header itself, so this pane has no
		// separate name label.
		headerText.text = contentModel.supportLineName
		messageLine.authorTextColor = Colors.generateLabelColor(contentModel.authorId)
		messageLine.authorText = contentModel.authorText
		messageLine.text = contentModel.messageText
	}

	@AssistedFactory
	interface Factory {
		fun create(contentModel: NotificationModel): MessageContentSupportLine
	}

}
