/*
 * Draws a fixed-size chat cell for a ticket-created message: a priority icon, three avatars, a
 * status badge, a deadline icon and up to five text lines. bind copies the ticket's priority,
 * people, status, summary width and deadline flag from a TicketMessageModel into fields and
 * avatars, then hands off to the base bind. createParts builds the text parts in a fixed order,
 * and setupRects places them by their list index, so the two must change together. paintBody and
 * paintPartsContent position the extra JavaFX nodes, adding each to the children once and removing
 * the summary background or deadline icon when the bound ticket has none.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.ui.custom.chat.part.textflow.TextChatPartWithEllipsis
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.utils.setColorStatus
import com.sun.jna.Platform

import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType

/**
 * Extends TextCellMessage and overrides its layout and paint hooks. The base class still drives
 * binding, part painting and body painting.
 */
class CreateTicketCellMessage(
    messageModel: BaseMessageModel
) : TextCellMessage(messageModel) {

    /**
     * Pixel sizes. MESSAGE_WIDTH and MESSAGE_HEIGHT are the cell's fixed size.
     * NUMBER_SUMMARY_WIDTH limits the first text line and sets the clipping budget for the ticket
     * type.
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
     * Set on every bind; a ticket with a null priority falls back to STANDARD.
     */
    private var priority: TicketEntity.Priority = TicketEntity.Priority.STANDARD
    /**
     * Written only by setStatus. bind calls it only when the ticket has a status, so a ticket
     * without one keeps the values from the previous bind, or empty text in BLUE_DARK on the first
     * bind.
     */
    private var statusText: String = ""
    private var statusColor = Colors.BLUE_DARK
    /**
     * Null means the summary is empty, and paintSummaryBackground then removes the canvas.
     * Otherwise it is the summary's text width plus 12, capped at 276. A 100 px summary gives 112;
     * a 300 px summary gives 276.
     */
    private var summaryBackgroundWidth: Double? = 0.0

    /**
     * Chooses between the normal and error deadline icons in paintDeadlineIcon.
     */
    private var isDeadlineError = false

    /**
     * Start at -1 and get real values from setupRects. paintPriorityIcon and paintDeadlineIcon
     * read them after that.
     */
    private var priorityIconBounds = RectBounds(-1.0,-1.0,-1.0,-1.0)
    private var deadlineIconBounds = RectBounds(-1.0,-1.0,-1.0,-1.0)
    private var statusBounds = RectBounds(-1.0,-1.0,-1.0,-1.0)

    private val priorityIcon = Region().apply {
        id = "priorityIcon"
        isMouseTransparent = true
        prefWidth = 20.0
        prefHeight = 20.0
        val iconName = when (priority) {
            TicketEntity.Priority.LOW -> "ticket-priority-low"
            TicketEntity.Priority.STANDARD -> "ticket-priority-standard"
            TicketEntity.Priority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }
        val icon = Icons.get(iconName)
        // The size is absolute 20 x 20 rather than a percentage, matching the region's preferred
        // size.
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
     * Gets its size and image in paintDeadlineIcon on each paint, taken from whichever deadline
     * icon applies.
     */
    private val deadLineIcon = Region().apply {
        isMouseTransparent = true
        id = "deadLineIcon"
    }
    private val avatarInitiator = Avatar().apply {
        id = "avatarInitiator"
        isMouseTransparent = true
        font = FontUtils.FONT_20
        // The 36 px size also sets the left offset of the name lines in setupRects. The avatar
        // sits at bounds.x + 12 and ends at + 48, and the text starts 10 px later at + 58.
        imageWidth = INITIATOR_AVATAR_WIDTH
        imageHeight = INITIATOR_AVATAR_WIDTH

        // The avatars are first filled from the constructor model, and each bind sets them again
        // from the bound model. A model that is not a TicketMessageModel makes construction throw
        // here. Without an initiator, the avatar keeps its defaults.
        val ticketInitiator = (messageModel as TicketMessageModel).ticketInitiator
        if (ticketInitiator != null) {
            key = ticketInitiator.id
            avatar = ticketInitiator.avatarOriginal
            avatarLetter = ticketInitiator.fullName.getFirstLetterForAvatar()
            emptyAvatarColor = Colors.generateAvatarColor(ticketInitiator.id)
        }
    }
    /**
     * A 24 px avatar for the support line, placed near the bottom right by drawAvatars.
     */
    private val avatarLine = Avatar().apply {
        id = "avatarLine"
        isMouseTransparent = true
        font = FontUtils.FONT_12
        imageWidth = 24.0
        imageHeight = 24.0

        val ticketSupportLine = (messageModel as TicketMessageModel).ticketSupportLine
        if (ticketSupportLine != null) {
            key = ticketSupportLine.id
            avatar = ticketSupportLine.avatarOriginal
            avatarLetter = ticketSupportLine.lineName.getFirstLetterForAvatar().getFirstLetterForAvatar()
            emptyAvatarColor = Colors.generateAvatarColor(ticketSupportLine.id)
        }
    }
    private val executorAvatar = Avatar().apply {
        id = "executorAvatar"
        isMouseTransparent = true
        font = FontUtils.FONT_12
        imageWidth = 24.0
        imageHeight = 24.0

        val ticketExecutor = (messageModel as TicketMessageModel).ticketExecutor
        if (ticketExecutor != null) {
            key = ticketExecutor.id
            avatar = ticketExecutor.avatarOriginal
            avatarLetter = ticketExecutor.fullName.getFirstLetterForAvatar()
            emptyAvatarColor = Colors.generateAvatarColor(ticketExecutor.id)
        }
    }
    /**
     * A circle in the body color, 2 px larger than the 24 px executor avatar on every side. At
     * maxX - 38 / maxY - 57 against the avatar's maxX - 36 / maxY - 55, it forms a ring that
     * separates the executor from the overlapping line avatar.
     */
    private val executorAvatarBackground = Canvas().apply {
        id = "executorAvatarBackground"
        width = 28.0
        height = 28.0
    }
    /**
     * Resized on paint to summaryBackgroundWidth x 31; the 28 px values are only its starting
     * size.
     */
    private val summaryBackground = Canvas().apply {
        isMouseTransparent = true
        id = "summaryBackground"
        width = 28.0
        height = 28.0
    }
    /**
     * Resized and redrawn on every paint to fit the status text.
     */
    private val ticketStatus = Canvas().apply {
        id = "ticketStatus"
        isMouseTransparent = true
        graphicsContext2D.fontSmoothingType = FontSmoothingType.LCD
    }

    /**
     * Loads the bound ticket's values into fields and nodes before calling the base bind. The
     * model must be a TicketMessageModel, or the cast throws.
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
        priority = (model as TicketMessageModel).ticketPriority ?: TicketEntity.Priority.STANDARD
        // The icon built at construction shows STANDARD, so each bind sets the bound ticket's.
        val priorityIconName = when (priority) {
            TicketEntity.Priority.LOW -> "ticket-priority-low"
            TicketEntity.Priority.STANDARD -> "ticket-priority-standard"
            TicketEntity.Priority.HIGH -> "ticket-priority-high"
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
            // A missing person leaves an empty key and letter and a null image.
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
        // Applies the status only when one exists; see statusText for what a null status leaves.
        val ticketStatus = (model as TicketMessageModel).ticketStatus
        if (ticketStatus != null) {
            setStatus(ticketStatus.name, ticketStatus.type)
        }
        // The width is measured with the same 14 px font that the summary part uses.
        summaryBackgroundWidth = if (model.ticketSummary.isEmpty()) {
            null
        } else {
            minOf(
                computeTextWidth(
                    FontUtils.getFont(14.0),
                    model.ticketSummary,
                    0.0
                ) + 12.0, 276.0
            )
        }

        // Cached for paintDeadlineIcon, which runs without the model's flag at hand.
        isDeadlineError = (model as TicketMessageModel).isTicketDeadlineError

        // The conference flag is always replaced with false for ticket cells.
        super.bind(
            index, model, isLastMessage, isAvatarVisible,
            isNameVisible, isSameDay, isSameAuthor,
            isNewMessage, false
        )
    }

    /**
     * Ignores the offered width; every ticket cell is 300 x 185.
     */
    override fun computeItemHeight(width: Double) {
        computedWidth = MESSAGE_WIDTH
        computedHeight = MESSAGE_HEIGHT
    }

    /**
     * The same 276 px cap that limits the summary background width.
     */
    override fun computedMaxAvailableWidthValue(): Double {
        return 276.0
    }

    override fun setupRects() {
        val bounds = bodyRectBounds
        var positionY = 0.0
        // The running top offset. It starts lower when an author line is drawn, and after each
        // part it grows by that part's height plus 8.
        positionY = if (needDrawAuthor) 28.0 else 6.0

        // Insets of 12 left/right, 8 top and 30 bottom. Its x is the base for parts 0 and 4 and
        // for the deadline icon.
        textRectBounds.setBounds(
            bounds.x + 12.0,
            bounds.y + 8.0,
            bounds.maxX - 12.0,
            bounds.maxY - 30.0
        )

        // Per-platform vertical nudges for the name line and the second line.
        val initiatorNameDeltaY = if (Platform.isMac()) 4.0 else 2.0
        val secondLineDeltaY = if (Platform.isMac()) 7.0 else 2.0
        val summaryDeltaY = if (Platform.isMac()) 91.0 else 91.0

        parts.forEachIndexed { index, chatPart ->
            when (index) {
                // Number and type line. Its x is bounds.x + 35, which clears the 20 px priority
                // icon at bounds.x + 12 to + 32. Without an author, the top is y + 15.
                0 -> {
                    chatPart.setRect(
                        textRectBounds.x + 11.0 + 12.0,
                        bounds.y + 8.0 + positionY + 1,
                        bounds.maxX - 12.0,
                        bounds.y + 8.0 + positionY + chatPart.boundsHeight
                    )
                    // Keyed by the content's hash code, so parts with equal text share one entry
                    // and the last one written wins.
                    partsRectHash[chatPart.content.hashCode()] = chatPart.partRectBounds
                }
                // Initiator name, right of the avatar. With an 18 px first line and no author,
                // positionY is 32 here and the top is y + 42 off Mac.
                1 -> {
                    chatPart.setRect(
                        bounds.x + INITIATOR_AVATAR_WIDTH + 12.0 + 10.0,
                        bounds.y + 8.0 + positionY + initiatorNameDeltaY,
                        bounds.maxX - 12.0,
                        bounds.y + 8.0 + positionY + chatPart.boundsHeight
                    )
                    partsRectHash[chatPart.content.hashCode()] = chatPart.partRectBounds
                }
                // Second line. Unlike parts 0 and 1 it omits the + 8. With two 18 px lines and no
                // author, positionY is 58 and the top is y + 60 off Mac.
                2 -> {
                    chatPart.setRect(
                        bounds.x + INITIATOR_AVATAR_WIDTH + 12.0 + 10.0,
                        bounds.y + positionY + secondLineDeltaY,
                        bounds.maxX - 12.0,
                        bounds.y + positionY + 6.0 + chatPart.boundsHeight
                    )
                    partsRectHash[chatPart.content.hashCode()] = chatPart.partRectBounds
                }
                // The summary is anchored to the bottom, not to positionY. Its left edge at
                // bounds.x + 18 sits 6 px inside the summary background at bounds.x + 12, and its
                // top at maxY - 91 sits 6 px below the background's top at maxY - 97.
                3 -> {
                    chatPart.setRect(
                        bounds.x + 12.0 + 6.0,
                        bounds.maxY - summaryDeltaY,
                        bounds.maxX - 12.0 - 6.0,
                        bounds.y + positionY + 32.0
                    )
                    partsRectHash[chatPart.content.hashCode()] = chatPart.partRectBounds
                }
                else -> {
                    chatPart.setRect(
                        textRectBounds.x + 11.0 + 12.0,
                        bounds.maxY - 54.0,
                        textRectBounds.maxX,
                        bounds.maxY - 31.0
                    )
                    partsRectHash[chatPart.content.hashCode()] = chatPart.partRectBounds
                }
            }

            // Accumulates even for the bottom-anchored parts; only indices 1 and 2 read the
            // result.
            positionY += chatPart.boundsHeight + 8.0
        }

        // DeadLineIcon bounds
        deadlineIconBounds.setBounds(
            textRectBounds.x,
            bounds.maxY - 55.0,
            textRectBounds.x + 12.0 + 12.0,
            bounds.maxY - 33.0
        )

        // Drops by 21 px when the author line is shown, matching the shift of the text lines.
        priorityIconBounds.setBounds(
            bounds.x + 12.0,
            bounds.y + (if (needDrawAuthor) 35.0 else 14.0),
            bounds.x + 34.0,
            bounds.y + 34.0
        )
    }

    /**
     * Places and fills the summary background before the base class paints the text parts.
     */
    override fun paintPartsContent() {
        paintSummaryBackground()

        super.paintPartsContent()
    }

    /**
     * The extra nodes are positioned after the base body. The contains checks matter because
     * JavaFX rejects adding the same node to a parent twice.
     */
    override fun paintBody() {
        super.paintBody()

        paintPriorityIcon()
        paintDeadlineIcon()
        paintTicketStatus()

        drawAvatars()
    }

    /**
     * Fills a rounded rectangle, colored by whether the message is the user's own, spanning maxY -
     * 97 to maxY - 66 under the summary line.
     */
    private fun paintSummaryBackground() {
        val bounds = bodyRectBounds
        if (summaryBackgroundWidth != null) {

            summaryBackground.width = summaryBackgroundWidth!!
            summaryBackground.height = 31.0
            summaryBackground.relocate(
                bounds.x + 12.0,
                bounds.maxY - 97.0
            )

            val gc = summaryBackground.graphicsContext2D
            gc.fill = if (messageModel.isOwn) Colors.BLUE_LIGHT else Colors.WHITE_LIGHT
            gc.fillRoundRect(
                0.0,
                0.0,
                summaryBackground.width,
                summaryBackground.height,
                8.0,
                8.0
            )

            if (!children.contains(summaryBackground)) {
                children.add(summaryBackground)
            }
        } else {
            // Drops a background left by an earlier bind whose ticket had a summary.
            children.remove(summaryBackground)
        }
    }

    /**
     * Draws a rounded, outlined badge whose right text edge is fixed at maxX - 70, with the text
     * clipped to fit.
     */
    private fun paintTicketStatus() {
        val statusTextRightPadding = 70.0
        val frameHGap = 8.0
        val frameVGap = 4.0
        val bounds = bodyRectBounds
        val textY = bounds.maxY - 40.0
        val frameHeight = 30.0
        var textWidth = computeTextWidth(FontUtils.FONT_14, statusText, 0.0)
        val ticketModel = messageModel as TicketMessageModel
        // The same no-deadline test that createParts and paintDeadlineIcon use.
        val isDeadlineEmpty = ticketModel.ticketDeadline.isEmpty() || ticketModel.ticketDeadline == "-"
        val deltaDeadline = 8.0
        // Without a deadline the text may use bounds.width - 82. With one it is limited to 150 -
        // 70 - 8 = 72 px, leaving room for the deadline row.
        val availableWidth = if (isDeadlineEmpty) bounds.width - statusTextRightPadding - 12.0 else 150.0 - statusTextRightPadding - deltaDeadline
        val textToDraw = if (textWidth > availableWidth) {
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                statusText,
                OverrunStyle.ELLIPSIS,
                "...",
                availableWidth
            )
        } else statusText
        if (textToDraw != statusText) {
            // Re-measures the clipped text and rounds it, so the badge hugs the ellipsized string.
            textWidth = Math.rint(computeTextWidth(FontUtils.FONT_14, textToDraw, 0.0))
        }
        // A 50 px status gives textX = maxX - 120.
        val textX = bounds.maxX - statusTextRightPadding - textWidth
        statusBounds.setBounds(
            textX,
            textY,
            textX + textWidth + frameHGap * 2,
            textY + frameHeight
        )
        // Two 8 px gaps plus 2 px, so the 1 px stroke drawn at inset 1 stays inside the canvas.
        ticketStatus.width = textWidth + frameHGap * 2 + 2
        ticketStatus.height = frameHeight
        // The canvas is reused across paints, so old text and frame are cleared first.
        ticketStatus.graphicsContext2D.clearRect(0.0, 0.0, ticketStatus.width, ticketStatus.height)
        // The top lands at textY - 19 = maxY - 59, and the 30 px frame spans maxY - 59 to maxY -
        // 29.
        ticketStatus.relocate(
            textX - frameHGap,
            textY - frameVGap - frameHeight / 2
        )

        val gc = ticketStatus.graphicsContext2D
        gc.stroke = statusColor
        gc.lineWidth = 1.0
        gc.fill = Colors.WHITE
        gc.fillRoundRect(
            1.0,
            1.0,
            ticketStatus.width - 2,
            frameHeight - 2,
            8.0,
            8.0
        )
        gc.strokeRoundRect(
            1.0,
            1.0,
            ticketStatus.width - 2,
            frameHeight - 2,
            8.0,
            8.0
        )
        gc.fill = statusColor
        gc.font = FontUtils.FONT_14
        // The baseline is textY minus the canvas's layoutY, which is 19 px into the 30 px canvas;
        // x = 9 keeps 8 px inside the frame.
        gc.fillText(
            textToDraw,
            frameHGap + 1,
            textY - ticketStatus.layoutY
        )

        if (!children.contains(ticketStatus)) {
            children.add(ticketStatus)
        }
    }

    /**
     * Moves the icon on every paint, since setupRects may change its y with the author line.
     */
    private fun paintPriorityIcon() {
        priorityIcon.relocate(
            priorityIconBounds.x,
            priorityIconBounds.y
        )

        if (!children.contains(priorityIcon)) {
            children.add(priorityIcon)
        }
    }

    /**
     * Shows the error or normal deadline icon only when a deadline exists, sized to the image or 0
     * when there is none.
     */
    private fun paintDeadlineIcon() {
        val ticketModel = messageModel as TicketMessageModel
        if (ticketModel.ticketDeadline.isNotEmpty() && ticketModel.ticketDeadline != "-") {
            val ico = if (isDeadlineError) {
                ChatFeedUtils.ICO_CHAT_TICKET_DEADLINE_ERROR
            } else {
                ChatFeedUtils.ICO_CHAT_TICKET_DEADLINE
            }
            deadLineIcon.prefHeight = ico?.height ?: 0.0
            deadLineIcon.prefWidth = ico?.width ?: 0.0
            deadLineIcon.background = Background(
                BackgroundImage(
                    ico,
                    null,
                    null,
                    null,
                    null
                )
            )
            deadLineIcon.relocate(
                deadlineIconBounds.x,
                deadlineIconBounds.y
            )
            if (!children.contains(deadLineIcon)) {
                children.add(deadLineIcon)
            }
        } else {
            children.remove(deadLineIcon)
        }
    }

    /**
     * Places the initiator avatar below the header, and the line and executor avatars in the
     * bottom-right corner.
     */
    private fun drawAvatars() {
        val bounds = bodyRectBounds

        // The 22 px shift keeps the initiator avatar aligned with the name lines when an author
        // line is shown.
        val positionY = if (needDrawAuthor) 22.0 else 0.0
        avatarInitiator.relocate(
            bounds.x + 12.0,
            bounds.y + positionY + 44.0
        )
        if (!children.contains(avatarInitiator)) {
            children.add(avatarInitiator)
        }

        // The line avatar spans maxX - 53 to - 29 and the executor spans maxX - 36 to - 12. They
        // overlap by 7 px, and the executor, added later, sits above.
        avatarLine.relocate(
            bounds.maxX - PADDING_CELL - 41.0,
            bounds.maxY - 55.0
        )

        if (!children.contains(avatarLine)) {
            children.add(avatarLine)
        }

        executorAvatarBackground.relocate(
            bounds.maxX - 12.0 - 26.0,
            bounds.maxY - 57.0
        )
        // Redrawn on every paint so the ring follows the current body color.
        executorAvatarBackground.graphicsContext2D.apply {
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
        if (!children.contains(executorAvatarBackground)) {
            children.add(executorAvatarBackground)
        }


        executorAvatar.relocate(
            bounds.maxX - PADDING_CELL - 24.0,
            bounds.maxY - 55.0
        )
        if (!children.contains(executorAvatar)) {
            children.add(executorAvatar)
        }
    }

    /**
     * Called from bind. It can also be called directly, but the badge shows the new values only on
     * the next paint.
     */
    fun setStatus(text: String, type: TicketStatusEntity.Type) {
        statusText = text

        statusColor = type.setColorStatus(true)
    }

    /**
     * Builds the ticket parts in the order setupRects expects: number and type, name, second line,
     * summary, then the optional deadline. Old parts are destroyed first so rebinding does not
     * stack them.
     */
    override fun createParts() {
        if (messageModel is TicketMessageModel) {
            parts.forEach { it.destroy() }
            parts.clear()
            val ticketModel = messageModel as TicketMessageModel

            if (ticketModel.type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) {
                // The type is clipped to whatever NUMBER_SUMMARY_WIDTH leaves after the number. A
                // 60 px number leaves 189 px for the type.
                val numberWidth = computeTextWidth(FontUtils.FONT_14, ticketModel.ticketNumber, 0.0)
                val tType = computeClippedText(
                    FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                    ticketModel.ticketType,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    NUMBER_SUMMARY_WIDTH - numberWidth
                )
                val ticketInitiator = ticketModel.ticketInitiator
                val fullName = ticketInitiator?.fullName ?: ""
                parts.addAll(
                    listOf(
                        TextChatPartWithEllipsis(
                            ticketModel.ticketNumber + " " + tType,
                            1,
                            NUMBER_SUMMARY_WIDTH,
                            Colors.GREY_80
                        ),
                        TextChatPartWithEllipsis(
                            fullName,
                            1,
                            232.0,
                            Colors.GREY_90,
                            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
                        ),
                        TextChatPartWithEllipsis(
                            ticketModel.ticketInitiatorSecondLineText ?: "",
                            1,
                            232.0,
                            Colors.GREY_80,
                            FontUtils.getFont(14.0)
                        ),
                        TextChatPartWithEllipsis(
                            ticketModel.ticketSummary,
                            1,
                            268.0,
                            Colors.GREY_90,
                            FontUtils.getFont(14.0)
                        ),
                    )
                )
                // 118 px on Linux and Mac, 114 px on Windows and elsewhere.
                val deadlineWidth = if (Platform.isWindows()) 114.0
                else if (Platform.isLinux()) 118.0
                else if (Platform.isMac()) 118.0 else 114.0
                // Adds a fifth part only when a deadline exists, which is the index setupRects'
                // else branch handles. Its color follows the model's deadline error flag.
                if (ticketModel.ticketDeadline.isNotEmpty() && ticketModel.ticketDeadline != "-") {
                    parts.add(
                        TextChatPartWithEllipsis(
                            ticketModel.localizedDeadline,
                            1,
                            deadlineWidth,
                            if (ticketModel.isTicketDeadlineError) Colors.RED else Colors.GREY_80
                        )
                    )
                }
            } else {
                // Other message types use the base text parts and layout.
                super.createParts()
            }
        } else {
            // A model that is not a ticket also gets the base parts.
            super.createParts()
        }
    }
}
