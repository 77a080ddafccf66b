/*
 * Keeps the last-message details of a list row in its view holder and manages an optional animated
 * typing indicator drawn on the holder's canvas. fillAuthorLastMessage writes the direction,
 * author id, status and author prefix. bindAnimatedTypingLabel creates the indicator on the first
 * typing event and afterwards only toggles it and swaps its text. unbindAnimatedTypingLabel stops
 * and drops it. Both the width listener and the redraw check read the direction and unread
 * counter, so those values should be set before binding.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.cells

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel
import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.viewholders.CellWithLastMessageViewHolder
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.beans.value.ChangeListener

abstract class CellWithLastMessage<T : Any> : BaseCell<T>() {


    override val viewContact: CellWithLastMessageViewHolder = CellWithLastMessageViewHolder()

    /**
     * Recomputes the indicator width on each holder width change, and the first matching branch
     * wins. Outgoing with zero unread subtracts 25, any unread subtracts the oval width plus 4,
     * and otherwise the full width is used. For example, width 300, 3 unread and an oval of 22
     * give 274.
     */
    private val animatedTypingLabelWidthListener: ChangeListener<Number> =
        ChangeListener { _, _, newValue ->
            viewContact.getAnimatedTypingLabel()?.setWidth(
                when {
                    viewContact.getLastMessageDirection() == MessageDirection.OUTGOING && viewContact.getUnreadCounter() == 0 -> {
                        newValue.toDouble() - 25
                    }

                    viewContact.getUnreadCounter() > 0 -> {
                        newValue.toDouble() - viewContact.getUnreadCountOvalWidth() - (2 * 2.0)
                    }

                    else -> {
                        newValue.toDouble()
                    }
                }
            )
        }


    open fun fillAuthorLastMessage(
        item: T,
        lastMessageText: String?,
        messageDirection: MessageDirection?,
        lastMessageAuthorID: String?,
        lastMessageAuthor: String?,
        lastMessageStatus: Int
    ) {
        // With empty or null text, the direction resets to NONE and the author text is cleared,
        // but the status keeps its previous value.
        if (isNotNullOrEmpty(lastMessageText)) {
            viewContact.setLastMessageDirection(messageDirection ?: MessageDirection.NONE)
            viewContact.setLastMessageAuthorId(lastMessageAuthorID)
            viewContact.setLastMessageStatus(lastMessageStatus)
            if (isNotNullOrEmpty(lastMessageAuthor)) {
                // Outgoing messages get a localized self label instead of the author's name, and
                // only when an author name is present at all.
                if (messageDirection == MessageDirection.OUTGOING) {
                    viewContact.setLastMessageAuthorText(tr("chat.lastmessage.self.author") + ": ")
                } else {
                    viewContact.setLastMessageAuthorText("$lastMessageAuthor: ")
                }
            } else {
                viewContact.setLastMessageAuthorText("")
            }
        } else {
            viewContact.setLastMessageDirection(MessageDirection.NONE)
            viewContact.setLastMessageAuthorId("00000000-0000-0000-0000-000000000000")
            viewContact.setLastMessageAuthorText("")
        }
    }

    fun bindAnimatedTypingLabel(
        startX: Double,
        startY: Double,
        isTyping: Boolean,
        typingText: Pair<String, String>?
    ) {
        // An indicator is created only while the holder has none and a typing event with text
        // arrives; later calls reuse the existing one.
        if (viewContact.getAnimatedTypingLabel() == null) {
            widthProperty().removeListener(animatedTypingLabelWidthListener)
            if (isTyping && typingText != null) {
                val animatedTypingLabel = AnimatedTypingLabel()
                // The indicator paints directly on the holder's graphics context at the given
                // start point, with a fixed height of 23.
                animatedTypingLabel.setGr(viewContact.graphicsContext2D)
                animatedTypingLabel.setStartX(startX)
                animatedTypingLabel.setStartY(startY)
                animatedTypingLabel.setHeight(23.0)
                viewContact.widthProperty().addListener(animatedTypingLabelWidthListener)
                // When the watchdog stops the animation, typing is switched off and the row is
                // redrawn without it.
                animatedTypingLabel.setOnStopByWatchdogEvent {
                    viewContact.getAnimatedTypingLabel()?.setTyping(false)
                    viewContact.draw()
                }
                viewContact.setAnimatedTypingLabel(animatedTypingLabel)
            }
        }
        viewContact.getAnimatedTypingLabel()?.setTyping(isTyping)
        if (isTyping) {
            // Clears the holder area when the typing text changes or when a width-reducing case
            // applies, so old pixels are not left under the indicator.
            if (viewContact.getAnimatedTypingLabel()
                    ?.getTypingText()?.get() != typingText ||
                viewContact.getUnreadCounter() > 0 ||
                (
                        viewContact.getLastMessageDirection() == MessageDirection.OUTGOING &&
                                viewContact.getUnreadCounter() == 0
                        )

            ) {
                viewContact.clearViewHolderRect()
            }
            // The new text is stored after the comparison above, so that check still sees the
            // previous value.
            viewContact.getAnimatedTypingLabel()?.getTypingText()?.set(typingText)
        }


    }

    /**
     * Detaches the width listener, stops the animation, drops the indicator and redraws the row
     * without it.
     */
    fun unbindAnimatedTypingLabel() {
        viewContact.widthProperty().removeListener(animatedTypingLabelWidthListener)
        viewContact.getAnimatedTypingLabel()?.stopAnimation()
        viewContact.setAnimatedTypingLabel(null)
        viewContact.draw()
    }
}
