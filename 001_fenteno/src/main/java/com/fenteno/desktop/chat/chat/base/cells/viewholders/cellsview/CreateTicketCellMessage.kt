/*
 * Draws a chat-feed cell for a ticket-created message as a fixed 300×185 bubble showing the ticket
 * number and type, the initiator's avatar, name and second line, the summary on a rounded
 * background, an optional deadline with its icon, a framed status label, and the support-line and
 * executor avatars. bind copies the ticket's priority, people, status, summary width and deadline
 * flag into fields, then hands on to the inherited bind. createParts builds up to five text parts
 * in a fixed order, and setupRects places them by their index in that order. The paint overrides
 * then position JavaFX regions, avatars and canvases as children, adding each node only when it is
 * absent, so repeated paints move and redraw the same nodes.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.textflow.TextChatPartWithEllipsis
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.utils.setColorStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS.LINUX
import com.fenteno.desktop.context.IApplicationContext.OS.MAC
import com.fenteno.desktop.context.IApplicationContext.OS.WINDOWS
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle.ELLIPSIS
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType

import kotlin.math.min

/**
 * Extends the text cell, keeping its part and painting pipeline and overriding sizing, part
 * creation, layout and body painting; instances come from the assisted Factory with the message
 * model as the only runtime argument.
 */
class CreateTicketCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    logService: ILogService,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    imageLoader: IImageLoader
) : TextCellMessage(
    messageModel,
    context,
    localeService,
    logService,
    dateTimeLocaleUtils,
    chatFeedUtils,
    imageLoader
) {

    /**
     * Set from the model on every bind, falling back to STANDARD when the ticket has no priority.
     */
    private var priority = TicketPriority.STANDARD
    /**
     * Stays empty until setStatus runs; a bind whose model has no status keeps the text and colour
     * left by an earlier bind.
     */
    private var statusText = ""
    private var statusColor = Colors.BLUE_DARK
    /**
     * Holds the summary's text width plus 12, capped at 276, or null when the summary is empty;
     * for example, a 100-wide summary gives 112 and a 300-wide one gives 276.
     */
    private var summaryBackgroundWidth: Double? = 0.0
    /**
     * Chooses between the normal and the error deadline icon when the deadline icon is painted.
     */
    private var isDeadlineError = false

    /**
     * All three rectangles start at -1 and only hold real positions once setupRects or
     * paintTicketStatus has filled them.
     */
    private var priorityIconBounds = RectBounds(-1.0, -1.0, -1.0, -1.0)
    private var deadlineIconBounds = RectBounds(-1.0, -1.0, -1.0, -1.0)
    private var statusBounds = RectBounds(-1.0, -1.0, -1.0, -1.0)

    /**
     * A 20×20 region with the priority icon as its background; it is mouse-transparent, so clicks
     * pass through to the cell.
     */
    private val priorityIcon = Region().apply {
        id = "priorityIcon"
        isMouseTransparent = true
        prefWidth = 20.0
        prefHeight = 20.0

        // At construction the priority field still holds STANDARD, so this picks the standard
        // icon, and bind replaces the background with the bound ticket's icon.
        val iconName = when (priority) {
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.STANDARD -> "ticket-priority-standard"
            TicketPriority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }

        val icon = Icons.get(iconName)
        background = Background(
            BackgroundImage(
                icon?.regular,
                null,
                null,
                null,
                BackgroundSize(20.0, 20.0, false, false, false, false)
            )
        )
    }

    /**
     * Gets its size and image on each paint from whichever deadline icon applies.
     */
    private val deadLineIcon = Region().apply {
        isMouseTransparent = true
        id = "deadLineIcon"
    }

    /**
     * A 36-wide avatar for the ticket initiator; when a person is present, the avatar key and
     * empty-avatar colour both come from that person's id.
     */
    private val avatarInitiator = Avatar().apply {
        id = "avatarInitiator"
        isMouseTransparent = true
        setFont(FontUtils.FONT_20)
        imageWidth = INITIATOR_AVATAR_WIDTH
        imageHeight = INITIATOR_AVATAR_WIDTH
        // Construction requires a TicketMessageModel, because any other model fails this cast.
        val initiator = ((messageModel as TicketMessageModel).ticketInitiator)
        if (initiator != null) {
            key = initiator.id
            avatar = initiator.avatarOriginal
            avatarLetter = initiator.fullName.getFirstLetterForAvatar()
            emptyAvatarColor = Colors.generateAvatarColor(initiator.id)
        }
    }

    /**
     * A 24-wide avatar for the support line, with the letter placeholder taken from the line name.
     */
    private val avatarLine = Avatar().apply {
        id = "avatarLine"
        isMouseTransparent = true
        setFont(FontUtils.FONT_12)
        imageWidth = 24.0
        imageHeight = 24.0
        val line = (messageModel as TicketMessageModel).ticketSupportLine
        if (line != null) {
            key = line.id
            avatar = line.avatarOriginal
            avatarLetter = line.lineName.getFirstLetterForAvatar().getFirstLetterForAvatar()
            emptyAvatarColor = Colors.generateAvatarColor(line.id)
        }
    }

    /**
     * A 24-wide avatar for the executor, drawn on top of its ring canvas and overlapping the line
     * avatar.
     */
    private val executorAvatar = Avatar().apply {
        id = "executorAvatar"
        isMouseTransparent = true
        setFont(FontUtils.FONT_12)
        imageWidth = 24.0
        imageHeight = 24.0
        val executor = (messageModel as TicketMessageModel).ticketExecutor
        if (executor != null) {
            key = executor.id
            avatar = executor.avatarOriginal
            avatarLetter = executor.fullName.getFirstLetterForAvatar()
            emptyAvatarColor = Colors.generateAvatarColor(executor.id)
        }
    }

    /**
     * A 28×28 canvas that drawAvatars fills with a circle in the bubble colour, giving the 24-wide
     * executor avatar a 2-pixel ring that separates it from the line avatar behind it.
     */
    private val executorAvatarBackground = Canvas().apply {
        id = "executorAvatarBackground"
        width = 28.0
        height = 28.0
    }

    /**
     * paintSummaryBackground resizes this canvas to the summary width and a height of 31 before
     * each fill.
     */
    private val summaryBackground = Canvas().apply {
        isMouseTransparent = true
        id = "summaryBackground"
        width = 28.0
        height = 28.0
    }

    /**
     * Resized and redrawn on each paint to fit the status text, with LCD font smoothing for the
     * text inside the frame.
     */
    private val ticketStatus = Canvas().apply {
        id = "ticketStatus"
        isMouseTransparent = true
        graphicsContext2D.fontSmoothingType = FontSmoothingType.LCD
    }

    /**
     * Prepares the fields that the paint methods read from the bound ticket, then calls the
     * inherited bind with isConferenceMessage forced to false.
     */
    override fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean
    ) {
        // Throws when the model is not a ticket message, because the cast is unchecked.
        val model = model as TicketMessageModel
        priority = model.ticketPriority ?: TicketPriority.STANDARD
        val priorityIconName = when (priority) {
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.STANDARD -> "ticket-priority-standard"
            TicketPriority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }
        priorityIcon.background = Background(
            BackgroundImage(
                Icons.get(priorityIconName)?.regular,
                null,
                null,
                null,
                BackgroundSize(20.0, 20.0, false, false, false, false)
            )
        )
        // The avatars built at construction show the first ticket's people, so each bind sets the
        // bound ticket's; a missing person leaves that avatar's letter placeholder.
        model.ticketInitiator.let {
            avatarInitiator.key = it?.id ?: ""
            avatarInitiator.avatar = it?.avatarOriginal
            avatarInitiator.avatarLetter = it?.fullName?.getFirstLetterForAvatar() ?: ""
        }
        model.ticketSupportLine.let {
            avatarLine.key = it?.id ?: ""
            avatarLine.avatar = it?.avatarOriginal
            avatarLine.avatarLetter = it?.lineName?.getFirstLetterForAvatar()?.getFirstLetterForAvatar() ?: ""
        }
        model.ticketExecutor.let {
            executorAvatar.key = it?.id ?: ""
            executorAvatar.avatar = it?.avatarOriginal
            executorAvatar.avatarLetter = it?.fullName?.getFirstLetterForAvatar() ?: ""
        }
        // setStatus is only called when a status exists, so otherwise the earlier text and colour
        // remain.
        model.ticketStatus?.let {
            setStatus(it.name, it.type)
        }
        // The summary is measured at size 14, padded by 12 and capped at 276, the same width
        // computedMaxAvailableWidthValue returns; null tells paintSummaryBackground to remove the
        // background canvas.
        summaryBackgroundWidth = when (model.ticketSummary.isEmpty()) {
            true -> null
            false -> min(
                computeTextWidth(
                    FontUtils.getFont(14.0),
                    model.ticketSummary,
                    0.0
                ) + 12.0,
                276.0
            )
        }
        // The deadline part's red colour is chosen in createParts from the same model flag.
        isDeadlineError = model.isTicketDeadlineError
        super.bind(
            index,
            model,
            isLastMessage,
            isAvatarVisible,
            isNameVisible,
            isSameDay,
            isSameAuthor,
            isNewMessage,
            false
        )
    }

    /**
     * The cell size is fixed at 300×185 whatever width is offered, so long texts are clipped by
     * the parts' ellipsis widths rather than growing the bubble.
     */
    override fun computeItemHeight(width: Double) {
        computedWidth = MESSAGE_WIDTH
        computedHeight = MESSAGE_HEIGHT
    }

    override fun computedMaxAvailableWidthValue(): Double {
        return 276.0
    }

    /**
     * Places each text part by its index in the order createParts builds them (0 number and type,
     * 1 initiator name, 2 initiator second line, 3 summary, 4 deadline), then sets the icon
     * rectangles.
     */
    override fun setupRects() {
        var positionY = 0.0

        // Leaves 28 pixels above the first line when the author name is drawn and 6 otherwise; the
        // running positionY then advances after each part.
        positionY = when (needDrawAuthor) {
            true -> 28.0
            else -> 6.0
        }

        // For example, with the body x at 0, this text area runs from x 12 to maxX minus 12, and
        // its bottom sits 30 above the body bottom.
        textRectBounds.setBounds(
            bodyRectBounds.x + PADDING_CELL,
            bodyRectBounds.y + 8.0,
            bodyRectBounds.maxX - PADDING_CELL,
            bodyRectBounds.maxY - PADDING_CELL - 18
        )

        // macOS gets larger vertical offsets for the initiator lines than other systems (4 and 7
        // against 2 and 2).
        val initiatorNameDeltaY = when (context.os == MAC) {
            true -> 4.0
            else -> 2.0
        }

        val secondLineDeltaY = when (context.os == MAC) {
            true -> 7.0
            else -> 2.0
        }

        val summaryDeltaY = when (context.os == MAC) {
            true -> 91.0
            else -> 91.0
        }

        parts.forEachIndexed { index, it ->
            when (index) {
                // With no author line, the number line's top is body y plus 8 plus 6 plus 1, which
                // is 15 below the body top.
                0 -> {
                    it.setRect(
                        textRectBounds.x + PADDING_CELL + 11.0,
                        bodyRectBounds.y + 8.0 + positionY + 1,
                        bodyRectBounds.maxX - PADDING_CELL,
                        bodyRectBounds.y + 8.0 + positionY + it.boundsHeight
                    )
                    partsRectHash[it.getContent().hashCode()] = it.partRectBounds
                }

                // The x of body x plus 58 puts the name just right of the 36-wide initiator
                // avatar, which starts at body x plus 12.
                1 -> {
                    it.setRect(
                        // avatarInitiator + padding + 10
                        bodyRectBounds.x + INITIATOR_AVATAR_WIDTH + PADDING_CELL + 10.0,
                        bodyRectBounds.y + 8.0 + positionY + initiatorNameDeltaY,
                        bodyRectBounds.maxX - PADDING_CELL,
                        bodyRectBounds.y + 8.0 + positionY + it.boundsHeight
                    )
                    partsRectHash[it.getContent().hashCode()] = it.partRectBounds
                }

                // Unlike the name line, this top omits the extra 8, so it sits closer under the
                // name.
                2 -> {
                    it.setRect(
                        // avatarInitiator + padding + 10
                        bodyRectBounds.x + INITIATOR_AVATAR_WIDTH + PADDING_CELL + 10.0,
                        bodyRectBounds.y + positionY + secondLineDeltaY,
                        bodyRectBounds.maxX - PADDING_CELL,
                        bodyRectBounds.y + positionY + 6 + it.boundsHeight
                    )
                    partsRectHash[it.getContent().hashCode()] = it.partRectBounds
                }

                // The summary is anchored to the body bottom at maxY minus 91, within the rounded
                // background that paintSummaryBackground places at maxY minus 97 with a height of
                // 31.
                3 -> {
                    it.setRect(
                        bodyRectBounds.x + PADDING_CELL + 6.0,
                        bodyRectBounds.maxY - summaryDeltaY,
                        bodyRectBounds.maxX - PADDING_CELL - 6.0,
                        bodyRectBounds.y + positionY + 32
                    )
                    partsRectHash[it.getContent().hashCode()] = it.partRectBounds
                }

                else -> {
                    // Only the deadline part reaches this branch, and only when a deadline exists;
                    // it starts 23 right of the text area, past the 24-wide deadline icon.
                    it.setRect(
                        // padding + 11
                        textRectBounds.x + PADDING_CELL + 11.0,
                        bodyRectBounds.maxY - 54.0,
                        textRectBounds.maxX,
                        bodyRectBounds.maxY - 31.0
                    )
                    partsRectHash[it.getContent().hashCode()] = it.partRectBounds
                }
            }
            // The summary and deadline parts are anchored to the bottom, so this advance only
            // affects the top-anchored parts that follow.
            positionY += it.boundsHeight + 8.0
        }

        // The icon spans maxY minus 55 to maxY minus 33, level with the deadline text, which spans
        // maxY minus 54 to maxY minus 31.
        deadlineIconBounds.setBounds(
            textRectBounds.x, bodyRectBounds.maxY - PADDING_CELL - 43.0,
            textRectBounds.x + 24.0,
            bodyRectBounds.maxY - PADDING_CELL - 21.0
        )

        // The if expression covers the whole sum, so the top is body y plus 35 with an author line
        // and body y plus 14 without one.
        priorityIconBounds.setBounds(
            bodyRectBounds.x + PADDING_CELL,
            bodyRectBounds.y + if (needDrawAuthor) 23.0 + 12.0 else 2.0 + 12.0,
            bodyRectBounds.x + 34.0,
            bodyRectBounds.y + 22.0 + 12.0
        )
    }

    /**
     * The summary background is painted before the inherited part painting runs.
     */
    override fun paintPartsContent() {

        paintSummaryBackground()
        super.paintPartsContent()
    }

    /**
     * After the inherited body is painted, this adds the ticket-specific nodes: priority icon,
     * deadline icon, status frame and avatars.
     */
    override fun paintBody() {
        super.paintBody()
        paintPriorityIcon()
        paintDeadlineIcon()
        paintTicketStatus()
        drawAvatars()
    }

    /**
     * Adds or updates the summary's rounded backdrop, or removes it when bind found no summary.
     */
    private fun paintSummaryBackground() {
        val summaryBackgroundWidth = this.summaryBackgroundWidth
        // Copied into a local first so the smart cast to a non-null Double holds.
        if (summaryBackgroundWidth != null) {
            summaryBackground.width = summaryBackgroundWidth
            summaryBackground.height = 31.0
            summaryBackground.relocate(
                bodyRectBounds.x + 12,
                bodyRectBounds.maxY - PADDING_CELL - 31.0 - 54.0
            )

            val g = summaryBackground.graphicsContext2D
            g.fill = when (messageModel.isOwn) {
                true -> Colors.BLUE_LIGHT
                false -> Colors.WHITE_LIGHT
            }

            // Own messages get the light blue fill and others the light white fill, with corners
            // rounded at 8.
            g.fillRoundRect(0.0, 0.0, summaryBackground.width, summaryBackground.height, 8.0, 8.0)
            if (!children.contains(summaryBackground)) {
                children.add(summaryBackground)
            }
        } else {
            // Removes a backdrop left from an earlier ticket whose summary was not empty.
            children -= summaryBackground
        }
    }

    /**
     * Draws the status label in a rounded frame whose right edge sits 70 pixels in from the body's
     * right, clipping the text with an ellipsis when it exceeds the available width.
     */
    private fun paintTicketStatus() {
        val statusTextRightPadding = 70.0
        val frameHGap = 8.0
        val frameVGap = 4.0
        val textY = bodyRectBounds.maxY - 40.0
        val frameHeight = 30.0

        // The width is measured with no wrapping width, which gives the width of the full text on
        // one line.
        var textWidth = computeTextWidth(FontUtils.FONT_14, statusText, 0.0)
        (messageModel as TicketMessageModel).let {
            // Without a deadline the status can use the body width minus 82, which is 218 for a
            // 300-wide body; with a deadline it gets only 72, leaving room for the deadline text
            // on the left.
            val deltaDeadline = when {
                it.ticketDeadline.isEmpty() ||
                        it.ticketDeadline == "-" -> bodyRectBounds.width - statusTextRightPadding - PADDING_CELL
                else -> 150.0 - statusTextRightPadding - 8.0
            }

            val numberSummaryWidth = deltaDeadline

            // Only text wider than the limit is clipped with a "..." suffix; shorter text is drawn
            // as it is.
            val textToDraw = if (textWidth > numberSummaryWidth) {
                computeClippedText(
                    FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                    statusText,
                    ELLIPSIS,
                    "...",
                    numberSummaryWidth
                )
            } else {
                statusText
            }

            // Clipped text is measured again and rounded so the frame fits what is actually drawn.
            if (textToDraw != statusText) {
                textWidth = Math.rint(computeTextWidth(FontUtils.FONT_14, textToDraw, 0.0))
            }
            // The text is right-aligned; for example, with maxX at 300 and a text width of 50,
            // textX is 180.
            val textX = bodyRectBounds.maxX - statusTextRightPadding - textWidth
            statusBounds.setBounds(
                textX,
                textY,
                textX + textWidth + frameHGap * 2,
                textY + frameHeight
            )
            // The canvas is the text width plus 8 padding on each side plus 2, so the 1-pixel
            // stroke inset by 1 stays inside it.
            ticketStatus.width = textWidth + (frameHGap * 2) + 2
            ticketStatus.height = frameHeight
            // The canvas is reused on each paint, so the previous frame's pixels are cleared
            // before redrawing.
            ticketStatus.graphicsContext2D.clearRect(
                0.0,
                0.0,
                ticketStatus.width,
                ticketStatus.height
            )
            // This must happen before fillText, which reads layoutY; after the move, textY minus
            // layoutY is 4 plus 15, so the baseline falls at y 19 inside the 30-high canvas.
            ticketStatus.relocate(
                textX - frameHGap,
                textY - frameVGap - frameHeight / 2
            )
            val graphics = ticketStatus.graphicsContext2D

            graphics.stroke = statusColor
            graphics.lineWidth = 1.0
            graphics.fill = Colors.WHITE
            graphics.fillRoundRect(
                1.0,
                1.0,
                ticketStatus.width - 2,
                frameHeight - 2,
                8.0,
                8.0
            )
            graphics.strokeRoundRect(
                1.0,
                1.0,
                ticketStatus.width - 2,
                frameHeight - 2,
                8.0,
                8.0
            )
            graphics.fill = statusColor
            graphics.font = FontUtils.FONT_14
            // The text starts 1 pixel past the 8-pixel gap, inside the 1-pixel frame line.
            graphics.fillText(
                textToDraw,
                frameHGap + 1,
                textY - ticketStatus.layoutY
            )
            // A node is added only when absent, so repeated paints reuse it instead of stacking
            // copies; the other paint methods follow the same rule.
            if (!children.contains(ticketStatus)) {
                children.add(ticketStatus)
            }
        }
    }

    /**
     * Only moves the icon; its image is set in bind.
     */
    private fun paintPriorityIcon() {
        priorityIcon.relocate(priorityIconBounds.x, priorityIconBounds.y)
        if (!children.contains(priorityIcon)) {
            children.add(priorityIcon)
        }
    }

    /**
     * Shows the deadline icon only for a real deadline, the same test createParts uses before
     * adding the deadline part.
     */
    private fun paintDeadlineIcon() {
        (messageModel as TicketMessageModel).let {
            // An empty deadline or a single dash both count as no deadline.
            if (it.ticketDeadline.isNotEmpty() && it.ticketDeadline != "-") {

                val ico = when (isDeadlineError) {
                    true -> IChatFeedUtils.ICO_CHAT_TICKET_DEADLINE_ERROR
                    else -> IChatFeedUtils.ICO_CHAT_TICKET_DEADLINE
                }
                // The region takes the icon's own size, or 0 when no icon is available.
                deadLineIcon.prefHeight = ico?.height ?: 0.0
                deadLineIcon.prefWidth = ico?.width ?: 0.0
                deadLineIcon.background =
                    Background(BackgroundImage(ico, null, null, null, null))
                deadLineIcon.relocate(deadlineIconBounds.x, deadlineIconBounds.y)
                if (!children.contains(deadLineIcon)) {
                    children.add(deadLineIcon)
                }
            } else {
                // Removes an icon left from an earlier ticket that had a deadline.
                children.remove(deadLineIcon)
            }
        }


    }

    /**
     * Positions the initiator avatar at the top left and the line and executor avatars overlapping
     * at the bottom right.
     */
    private fun drawAvatars() {
        val positionY = when (needDrawAuthor) {
            true -> PADDING_CELL + 10.0
            else -> 0.0
        }

        // The initiator avatar moves down 22 when the author line is drawn, matching the shift of
        // the text parts beside it.
        avatarInitiator.relocate(
            bodyRectBounds.x + PADDING_CELL,
            bodyRectBounds.y + positionY + 32.0 + 12.0
        )

        if (!children.contains(avatarInitiator)) {
            children += avatarInitiator
        }

        // The line avatar starts at maxX minus 53; the executor avatar starts at maxX minus 36, so
        // the two overlap.
        avatarLine.relocate(
            bodyRectBounds.maxX - PADDING_CELL - 41.0,
            bodyRectBounds.maxY - PADDING_CELL - 43.0
        )

        if (!children.contains(avatarLine)) {
            children += avatarLine
        }

        // The 28-wide ring starts 2 pixels up and left of the 24-wide executor avatar, so it
        // surrounds it evenly.
        executorAvatarBackground.relocate(
            bodyRectBounds.maxX - PADDING_CELL - 26.0,
            bodyRectBounds.maxY - PADDING_CELL - 45.0
        )

        // The circle takes the bubble's body colour, so the ring blends into the bubble while
        // covering the edge of the line avatar.
        executorAvatarBackground.graphicsContext2D.run {
            fill = bodyColor
            beginPath()
            fillOval(
                0.0,
                0.0,
                executorAvatarBackground.width,
                executorAvatarBackground.height
            )
            closePath()
            clip()
            fill()
        }

        // Each node is appended only once, in the order line avatar, ring, executor avatar, so the
        // executor and its ring sit above the line avatar.
        if (!children.contains(executorAvatarBackground)) {
            children += executorAvatarBackground
        }

        executorAvatar.relocate(
            bodyRectBounds.maxX - PADDING_CELL - 24.0,
            bodyRectBounds.maxY - PADDING_CELL - 43.0
        )

        if (!children.contains(executorAvatar)) {
            children += executorAvatar
        }
    }

    /**
     * Called from bind and also public; the new text and colour appear on the next paint of the
     * status.
     */
    fun setStatus(text: String, type: TicketStatusEntity.Type) {
        statusText = text
        statusColor = setColorStatus(type, true)
    }

    /**
     * Builds the ticket parts only for ticket models whose type is SUPPORT_LINE_TICKET_CREATED;
     * every other case gets the inherited parts.
     */
    override fun createParts() {
        if (messageModel is TicketMessageModel) {
            // Old parts are destroyed and cleared first, so building again never duplicates them.
            parts.forEach {
                it.destroy()
            }
            parts.clear()
            (messageModel as TicketMessageModel).let {
                // The order of the list below is what setupRects uses to place each part by its
                // index.
                if (it.type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) {
                    val numberWidth =
                        computeTextWidth(FontUtils.FONT_14, it.ticketNumber, 0.0)
                    // The type text gets the space left after the number; for example, a 60-wide
                    // number leaves 189 of the 249.
                    val tType = computeClippedText(
                        FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                        it.ticketType,
                        ELLIPSIS,
                        "...",
                        NUMBER_SUMMARY_WIDTH - numberWidth
                    )
                    // The widths are 249 for the number line, 232 for the two initiator lines and
                    // 268 for the summary.
                    parts += listOf(
                        TextChatPartWithEllipsis(
                            "${it.ticketNumber} $tType",
                            1,
                            NUMBER_SUMMARY_WIDTH,
                            Colors.GREY_80,
                            chatFeedUtils = chatFeedUtils
                        ),
                        TextChatPartWithEllipsis(
                            it.ticketInitiator?.fullName ?: "",
                            1,
                            DESCRIPTION_WIDTH - 20.0,
                            Colors.GREY_90,
                            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                            chatFeedUtils
                        ),
                        TextChatPartWithEllipsis(
                            it.ticketInitiatorSecondLineText ?: "",
                            1,
                            DESCRIPTION_WIDTH - 20.0,
                            Colors.GREY_80,
                            FontUtils.getFont(14.0),
                            chatFeedUtils
                        ),
                        TextChatPartWithEllipsis(
                            it.ticketSummary,
                            1,
                            DESCRIPTION_WIDTH + 16.0,
                            Colors.GREY_90,
                            FontUtils.getFont(14.0),
                            chatFeedUtils
                        )
                    )

                    // Windows gets a deadline width of 114, and Linux and macOS get 118.
                    val deltaDeadline: Double = when (context.os) {
                        WINDOWS -> 114.0
                        LINUX -> 118.0
                        MAC -> 118.0
                        else -> 114.0
                    }

                    val deadlineWidth = deltaDeadline

                    // Only a real deadline adds the fifth part, drawn in red when the ticket's
                    // deadline is flagged as an error.
                    if (it.ticketDeadline.isNotEmpty() && it.ticketDeadline != "-") {
                        parts += TextChatPartWithEllipsis(
                            it.localizedDeadline,
                            1,
                            deadlineWidth,
                            if (it.isTicketDeadlineError) Colors.RED else Colors.GREY_80,
                            chatFeedUtils = chatFeedUtils
                        )
                    }
                } else {
                    super.createParts()
                }
            }
        } else {
            super.createParts()
        }
    }

    /**
     * PADDING_CELL is the inner margin used throughout the layout, and MESSAGE_WIDTH and
     * MESSAGE_HEIGHT are the fixed bubble size.
     */
    companion object {
        const val PADDING_CELL = 12.0
        const val INITIATOR_AVATAR_WIDTH = 36.0
        const val MESSAGE_WIDTH = 300.0
        const val MESSAGE_HEIGHT = 185.0
        const val NUMBER_SUMMARY_WIDTH = 249.0
        const val DESCRIPTION_WIDTH = 252.0
    }

    /**
     * Dagger's assisted factory supplies the injected services, and the caller passes only the
     * message model.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): CreateTicketCellMessage
    }
}
