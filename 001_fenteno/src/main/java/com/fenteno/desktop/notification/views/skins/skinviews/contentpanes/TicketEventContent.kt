/*
 * Builds the body of a ticket event notification: a header with the ticket number and summary, a
 * priority icon, and an author and message line that starts clipped to two lines. Construction
 * fills the labels, resizes the inherited containers, adds the children to the content pane and
 * wires the expand button. Expanding raises the line limit to six and reports a height change
 * before animating. Collapsing restores two lines and the 84-pixel base height.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes

import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.geometry.Insets
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.HBox

private const val MESSAGE_MIN_SIZE = 2
private const val MESSAGE_MAX_SIZE = 6

class TicketEventContent @AssistedInject constructor(
    @Assisted
    contentModel: TicketNotificationModel,
    messageLabelFactory: MessageLabel.Factory
) : BaseMessageContent(contentModel) {
    private val messageLine = messageLabelFactory.create(
        lineMaxWidth = 245.0
    ).apply {
        maxLines = MESSAGE_MIN_SIZE
        width = 245.0
        AnchorPane.setLeftAnchor(this, 53.0)
        AnchorPane.setTopAnchor(this, 37.0)
    }

    private val number = contentModel.number
    private val summary = contentModel.summary
    private val eventType = contentModel.ticketEventType

    init {
        // The message text is set here, before the end of init reads
        // messageLine.textFillCompletely to decide whether the expand button shows.
        setupLabels()
        modifySizesForTicket()

        contentPane.children.setAll(
            contactAvatar,
            primaryContainer,
            messageLine,
            closeButton,
            expandButton
        )

        // Any priority other than LOW or HIGH falls back to the standard icon.
        val priorityIcon = when (contentModel.priority) {
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }

        val chatIcon = chatTypeIcon
        chatIcon.setVisibleAndManaged(true)

        // If Icons.get returns null, the background image gets a null image.
        val icon = Icons.get(priorityIcon)
        chatIcon.background = Background(
            BackgroundImage(
                icon?.regular,
                null,
                null,
                null,
                BackgroundSize(20.0, 20.0, false, false, false, false)
            )
        )
        HBox.setMargin(chatIcon, Insets(4.0, 0.0, 0.0, 0.0))

        expandButton.setOnExpandClick {
            messageLine.maxLines = MESSAGE_MAX_SIZE
            // Grow by the extra lines beyond the collapsed ones, at least one line
            val appendedHeight = (messageLine.actualLines - MESSAGE_MIN_SIZE) * messageLine.lineHeight
            // Example: 5 actual lines with lineHeight 16 gives appendedHeight (5 - 2) * 16 = 48,
            // so newHeight = 132. Two lines or fewer make appendedHeight zero or negative, so one
            // lineHeight is added instead.
            val newHeight = 84.0 + if (appendedHeight > 0.0) appendedHeight else messageLine.lineHeight
            // The offset is old height minus new height, so it is negative when growing, e.g. 84 -
            // 132 = -48. It is reported before the animation starts.
            onHeightChanged?.invoke(this, contentPane.prefHeight - newHeight)
            animateChangeHeight(newHeight) {
                messageLine.repaint()
            }
        }
        expandButton.setOnCollapseClick {
            messageLine.maxLines = MESSAGE_MIN_SIZE
            messageLine.repaint()
            // The offset must be taken before prefHeight is reset, or it would always be zero.
            val offset = contentPane.prefHeight - 84.0
            contentPane.prefHeight = 84.0
            onHeightChanged?.invoke(this, offset)
        }
        // The button appears only when the text does not fit. The last lines then keep right-side
        // spacing.
        expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
        messageLine.lastLinesSpacingOnRight =
            if (expandButton.isVisible) true else false
    }

    private fun modifySizesForTicket() {
        primaryContainer.maxWidth = 275.0
        primaryContainer.spacing = 7.0
        AnchorPane.setLeftAnchor(primaryContainer, 11.0)
        AnchorPane.setTopAnchor(primaryContainer, 7.0)
        headerText.apply {
            maxWidth = 275.0
            HBox.setMargin(this, Insets(6.0, 0.0, 0.0, 0.0))
        }
    }

    override fun setupLabels() {
        // Ticket change events show no colon after the author text.
        messageLine.twoDots =
            eventType.let { if (eventType == TicketEventType.TICKET_CHANGE_EVENT) "" else ":" }
        headerText.text = "№ $number $summary"
        messageLine.authorTextColor = Colors.generateLabelColor(contentModel.authorId)
        messageLine.authorText = contentModel.authorText
        messageLine.text = contentModel.messageText
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted contentModel: TicketNotificationModel,
        ) : TicketEventContent
    }
}
