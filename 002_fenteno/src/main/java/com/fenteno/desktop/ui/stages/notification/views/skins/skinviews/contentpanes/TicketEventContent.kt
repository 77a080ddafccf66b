/*
 * Builds the body of a ticket-event notification. The header reads "№ number summary" and a 20×20
 * priority icon is shown, on a layout wider and further left than the message panes. Fields copied
 * from the model are declared above the init block, because Kotlin runs property initializers and
 * init blocks in source order, so setupLabels sees them already set. Expand and collapse resize
 * the pane around an 84 base height, as in the message panes. The expand button appears only when
 * the text overflows two lines.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.ui.stages.notification.models.TicketNotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel
import javafx.geometry.Insets
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.HBox

class TicketEventContent(contentModel: TicketNotificationModel): BaseMessageContent(contentModel) {

    /**
     * This label is wider (245) and sits further left (53,37) than in the message panes, to match
     * the widened header set in modifySizesForTicket.
     */
    private val messageLine = MessageLabel(width = 245.0).apply {
        maxLines = 2
        width = 245.0
        AnchorPane.setLeftAnchor(this, 53.0)
        AnchorPane.setTopAnchor(this, 37.0)
    }

    /**
     * These must stay above init; moved below it, they would still be unset when setupLabels reads
     * them.
     */
    private val number = contentModel.number
    private val summary = contentModel.summary
    private val eventType = contentModel.ticketEventType

    init {
        setupLabels()

        // Sizes are changed after the labels are set and before the children are placed in the
        // pane.
        modifySizesForTicket()
        contentPane.children.setAll(contactAvatar, primaryContainer, messageLine, closeButton, expandButton)

        // LOW and HIGH have their own icons, and every other priority value falls back to the
        // standard icon.
        val priorityIcon = when(contentModel.priority){
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }

        chatTypeIcon.setVisibleAndManaged(true)
        chatTypeIcon.background = Background(BackgroundImage(Icons[priorityIcon]?.getRegular(), null, null, null,
            BackgroundSize(20.0, 20.0, false, false, false ,false)))
        HBox.setMargin(chatTypeIcon, Insets(4.0, 0.0,0.0,0.0))

        expandButton.setOnExpandClick {
            messageLine.maxLines = 6
            // grow by the lines beyond the first two, at least by one line
            val overflowLinesCount = messageLine.actualLines - 2
            val diff = overflowLinesCount * messageLine.lineHeight
            val diffRes = 84.0 + (if(diff > 0.0) diff else messageLine.lineHeight)
            // For example, 4 actual lines at line height 16 give diffRes 116, so from 84 the delta
            // is −32, reported before animating.
            val delta = contentPane.prefHeight - diffRes
            onHeightChanged?.invoke(this, delta)
            animateChangeHeight(diffRes){
                messageLine.repaint()
            }
        }

        expandButton.setOnCollapseClick {
            messageLine.maxLines = 2
            messageLine.repaint()
            // Collapse snaps straight back to 84 and reports the positive difference.
            val delta = contentPane.prefHeight - 84.0
            contentPane.prefHeight = 84.0
            onHeightChanged?.invoke(this, delta)
        }

        expandButton.setVisibleAndManaged(!messageLine.textFillCompletely)
        messageLine.setLastLinesSpacingOnRight(expandButton.isVisible)
    }

    private fun modifySizesForTicket(){
        primaryContainer.maxWidth = 275.0
        primaryContainer.spacing = 7.0
        AnchorPane.setLeftAnchor(primaryContainer, 11.0)
        AnchorPane.setTopAnchor(primaryContainer, 7.0)
        headerText.maxWidth = 275.0
        HBox.setMargin(headerText, Insets(6.0, 0.0,0.0,0.0))
    }

    override fun setupLabels() {
        // For change events the author is followed by no separator, and for any other event type
        // by a colon.
        messageLine.twoDots = if(eventType == TicketMessageEntity.TicketEventType.TICKET_CHANGE_EVENT) "" else ":"
        // For example, number 42 and summary "Printer" give the header "№ 42 Printer".
        headerText.text = "№ $number $summary"
        messageLine.setAuthorTextColor(Colors.generateLabelColor(contentModel.authorId))
        messageLine.authorText = contentModel.authorText
        messageLine.text = contentModel.messageText
    }
}
