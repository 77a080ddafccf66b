/*
 * Builds the body of a person-to-person message notification: the author's name as header and a
 * two-line message label, with no chat type icon or author prefix. Expand raises the limit to six
 * lines and animates to a height worked out from the actual line count. Collapse restores two
 * lines and a height of 84 at once. Both report old minus new height.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes

import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.layout.AnchorPane

class MessageContentP2P @AssistedInject constructor(
	@Assisted contentModel: NotificationModel,
	messageLabelFactory: MessageLabel.Factory
) : BaseMessageContent(contentModel) {

	private val messageLine: MessageLabel = messageLabelFactory.create().apply {
		maxLines = 2
		width = 227.0

		AnchorPane.setLeftAnchor(this, 72.0)
		AnchorPane.setTopAnchor(this, 34.0)
	}

	init {
		setupLabels()

		contentPane.children.setAll(contactAvatar, primaryContainer, messageLine, closeButton, expandButton)

		expandButton.setOnExpandClick {
			messageLine.maxLines = 6

			// At lineHeight 18, 4 lines give 84 + 2 * 18 = 120; at 2 lines the product is 0 and
			// falls back to one lineHeight, giving 102.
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
			contentPane.prefHeight = newHeight
			onHeightChanged?.invoke(this, heightDiff)
		}

		// Read after setupLabels, so the fit check uses the message text.
		expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
		messageLine.lastLinesSpacingOnRight = expandButton.isVisible
	}

	override fun setupLabels() {
		// The header carries the author, so unlike the other panes this one sets no authorText or
		// author colour on messageLine.
		headerText.text = contentModel.authorText
		messageLine.text = contentModel.messageText
	}

	@AssistedFactory
	interface Factory {
		fun create(contentModel: NotificationModel): MessageContentP2P
	}

}
