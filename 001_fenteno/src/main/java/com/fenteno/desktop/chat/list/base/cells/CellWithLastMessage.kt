/*
 * Base class for chat list cells whose view holder shows a last-message line and, while someone is
 * typing, an animated typing label drawn on the holder's canvas. fillAuthorLastMessage copies the
 * direction, author id, status and an author prefix into the holder. bindAnimatedTypingLabel
 * creates or updates the label and attaches a width listener that sizes it.
 * unbindAnimatedTypingLabel detaches that listener, stops the label, drops it and redraws.
 */
package com.fenteno.desktop.chat.list.base.cells

import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel
import com.fenteno.desktop.chat.list.base.cells.viewholders.CellWithLastMessageViewHolder
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageDirection
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.services.locale.ILocale

import javafx.beans.value.ChangeListener

abstract class CellWithLastMessage<T : Any>(
	context: IApplicationContext,
	emojiController: IEmojiController,
	protected val localeService: ILocale
) : BaseCell<T>(context) {
	override val viewContact = CellWithLastMessageViewHolder(context, emojiController)

	/**
	 * Resizes the typing label whenever the holder's width changes. An outgoing row with no unread
	 * messages reserves 25 px, and any unread count reserves the badge oval width plus 4.
	 * Otherwise the label gets the full width. Example: at width 200, an outgoing row with no
	 * unread messages gives a label width of 175.
	 */
	private val animatedTypingLabelWidthListener = ChangeListener<Number> { _, _, newWidth ->
		with(viewContact) {
			animatedTypingLabel?.apply {
				this.width = when {
					lastMessageDirection == MessageDirection.OUTGOING && unreadCounter == 0 -> newWidth.toDouble() - 25.0
					unreadCounter > 0 -> newWidth.toDouble() - getUnreadCountOvalWidth(unreadCounter) - 4.0
					else -> newWidth.toDouble()
				}
			}
		}
	}

	/**
	 * Fills the holder's last-message fields only when there is text. A null direction becomes
	 * NONE. Outgoing messages get the localized self label as the author prefix, and other
	 * messages get the author's name; both end with ": ".
	 */
	open fun fillAuthorLastMessage(
		item: T,
		lastMessageText: String?,
		messageDirection: MessageDirection?,
		lastMessageAuthorID: String?,
		lastMessageAuthor: String?,
		lastMessageStatus: Int
	) {
		if (lastMessageText.isNotNullOrEmpty()) {
			viewContact.lastMessageDirection = messageDirection ?: MessageDirection.NONE
            viewContact.lastMessageAuthorId = lastMessageAuthorID
            viewContact.lastMessageStatus = lastMessageStatus

			// An empty or null author name leaves no prefix, even for outgoing messages.
			if (lastMessageAuthor.isNotNullOrEmpty()) {
				viewContact.lastMessageAuthorText =
					if (messageDirection == MessageDirection.OUTGOING) {
						localeService.tr("chat.lastmessage.self.author") + ": "
					} else {
						"$lastMessageAuthor: "
					}
			} else {
				viewContact.lastMessageAuthorText = ""
			}
		} else {
			// Without text, the direction, author id and prefix are reset, but lastMessageStatus
			// keeps its earlier value.
			viewContact.lastMessageDirection = MessageDirection.NONE
			viewContact.lastMessageAuthorId = "00000000-0000-0000-0000-000000000000"
			viewContact.lastMessageAuthorText = ""
		}
	}

	/**
	 * Creates the typing label lazily, and only when none exists and typing is on with a non-null
	 * text. The label draws at startX/startY with height 23 on the holder's canvas. Later calls
	 * only update isTyping and the text.
	 */
	fun bindAnimatedTypingLabel(startX: Double, startY: Double, isTyping: Boolean, typingText: Pair<String, String>?) {
		with(viewContact) {
			if (animatedTypingLabel == null) {
				this@CellWithLastMessage.widthProperty().removeListener(animatedTypingLabelWidthListener)
				if (isTyping && typingText != null) {
					animatedTypingLabel = AnimatedTypingLabel().apply {
						gr = this@with.graphicsContext2D
						this.startX = startX
						this.startY = startY
						this.height = 23.0
						this@with.widthProperty().addListener(animatedTypingLabelWidthListener)
						// When the label's watchdog stops it, typing is switched off and the
						// holder is redrawn.
						setOnStopByWatchdogEvent {
							viewContact.animatedTypingLabel?.apply {
								this.isTyping = false
							}
							viewContact.draw()
						}
					}
				}
			}
			animatedTypingLabel?.apply {
				this.isTyping = isTyping
			}
			// The holder area is cleared before the new text is set in three cases: the text
			// changed, there are unread messages, or the row is outgoing with no unread messages.
			// The last two are the same cases in which the width listener shrinks the label.
			if (isTyping) {
				if (animatedTypingLabel?.typingText?.value != typingText ||
					unreadCounter > 0 ||
					(lastMessageDirection == MessageDirection.OUTGOING && unreadCounter == 0)
				) clearViewHolderRect()

				animatedTypingLabel?.apply {
					this.typingText?.value = typingText
				}

			}
		}
	}

	/**
	 * Must run before a fresh label can be built, because bind only creates one while the field is
	 * null.
	 */
	fun unbindAnimatedTypingLabel() {
		viewContact.widthProperty().removeListener(animatedTypingLabelWidthListener)
		viewContact.animatedTypingLabel?.stopAnimation()
		viewContact.animatedTypingLabel = null
		viewContact.draw()
	}
}
