/*
 * Draws one ticket card of 400 by 169 pixels on a JavaFX Canvas and turns mouse input over it into
 * tooltip and click events. Every repaint reads the TicketModel and draws, in a fixed order, the
 * background, header, avatars, middle text, footer deadline and status frame. While drawing, it
 * records the bounding box of each element it paints. Mouse moves are hit-tested against those
 * boxes to fire TicketsTooltipEvent SHOW and HIDE events, and a click fires TicketClickEvent.
 * Avatar images arrive through ImageLoader callbacks that store the image and repaint, so the
 * boxes always reflect the most recent repaint.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.cells

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.styles.Colors.BLUE_DARK
import com.fenteno.desktop.base.ui.styles.Colors.COLOR_HOME_UNREAD_COUNTER
import com.fenteno.desktop.base.ui.styles.Colors.GREY_50
import com.fenteno.desktop.base.ui.styles.Colors.GREY_60
import com.fenteno.desktop.base.ui.styles.Colors.GREY_80
import com.fenteno.desktop.base.ui.styles.Colors.GREY_90
import com.fenteno.desktop.base.ui.styles.Colors.RED
import com.fenteno.desktop.base.ui.styles.Colors.WHITE
import com.fenteno.desktop.base.ui.styles.Colors.WHITE_LIGHT
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketModel
import com.fenteno.desktop.ui.stages.main.childs.home.events.TicketClickEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.setColorStatus
import com.fenteno.desktop.utils.toLocal
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment

/**
 * Card node for one ticket. The model is read on every repaint, so a repaint shows the model's
 * current values. The flag adds an extra one-pixel line along the bottom edge.
 */
class TicketsViewHolder(
    val ticketModel: TicketModel,
    private val needDrawAdditionalBottomBorder: Boolean
) : Canvas() {

    /**
     * Layout constants in pixels. The y offsets differ by platform; macOS gets 1 to 2 extra
     * pixels, and Linux and unknown systems use the Windows values.
     */
    companion object {
        const val ICON_SIZE = 24.0
        const val PADDING_CELL = 12.0
        const val UNREAD_MARKER_SIZE = 24.0
        const val FIRST_AVATAR_LEFT_PADDING = 58.0

        val TITLE_Y_PADDING = if (Platform.isWindows()) 42.0
        else if (Platform.isMac()) 44.0
        else if (Platform.isLinux()) 42.0
        else 42.0

        val SUBTITLE_Y_PADDING = if (Platform.isWindows()) 61.0
        else if (Platform.isMac()) 63.0
        else if (Platform.isLinux()) 61.0
        else 61.0

        val SUMMARY_Y_PADDING = if (Platform.isWindows()) 88.0
        else if (Platform.isMac()) 89.0
        else if (Platform.isLinux()) 88.0
        else 88.0

        val FOOTER_PADDING = if (Platform.isWindows()) 133.0
        else if (Platform.isMac()) 135.0
        else if (Platform.isLinux()) 133.0
        else 133.0

        /**
         * Fixed y of the unread counter's text inside the 24-pixel pill drawn at y 12. The text
         * uses the TOP baseline that repaint sets.
         */
        val DELTA_Y_UNREAD_COUNTER_TEXT = if (Platform.isWindows()) 14.5
        else if (Platform.isMac()) 15.5
        else if (Platform.isLinux()) 14.5
        else 14.5
    }

    /**
     * Public and reassigned on every drawStatus call from the ticket's status type, so it holds
     * the colour of the last painted status frame.
     */
    var statusColor: Color = BLUE_DARK
    private var supportLineAvatarImage: Image? = null

    /**
     * Stores the loaded support-line image and repaints so the avatar replaces its letter
     * placeholder. The same pattern is used for the initiator and executor callbacks.
     */
    private var supportLineAvatarImageCallback: ImageLoadCallback =
        object : ImageLoadCallback {
            override fun load(image: Image, keyCallback: String) {
                supportLineAvatarImage = image
                repaint()
            }
        }
    /**
     * Fixed 24-pixel avatar at x 348 to 372 in the footer. Its box overlaps executorBounds between
     * x 364 and 372.
     */
    private val supportLineBounds: BoundingBox = BoundingBox(348.0, 132.0, 24.0, 24.0)
    /**
     * The third element of the colour triple belongs to the support line; the initiator and
     * executor take the first and second. refresh recomputes all three.
     */
    private var supportLineEmptyAvatarColor = generateEmptyAvatarColors().third

    /**
     * Initial guess that ignores initiatorFromMyCompany: post if present, else department, else
     * counterpart. drawMiddle overwrites it on every repaint with the company-aware rule.
     */
    private var secondLineMeaning = if (ticketModel.initiatorPost.get().isNotEmpty()) {
        SecondLineMeaning.POST
    } else {
        if (ticketModel.initiatorDepartment.get().isNotEmpty())
            SecondLineMeaning.DEPARTMENT
        else
            SecondLineMeaning.COUNTERPART
    }
    /**
     * Picks the text by the same precedence as the initial secondLineMeaning. drawMiddle reassigns
     * it so that it matches the recomputed meaning.
     */
    var secondLineText: String = ticketModel.initiatorPost.get().ifEmpty {
        ticketModel.initiatorDepartment.get().ifEmpty {
            ticketModel.counterpartInitiator.get()
        }
    }
    /**
     * Read once at construction. drawMiddle uses it to decide whether the post or department may
     * be shown instead of the counterpart.
     */
    private var initiatorFromMyCompany = ticketModel.initiatorFromMyCompany
    /**
     * Large 36-pixel initiator avatar at the left of the middle block. Its text starts at
     * FIRST_AVATAR_LEFT_PADDING (58), leaving a 10-pixel gap after the avatar's right edge at 48.
     */
    private val initiatorAvatarBounds: BoundingBox = BoundingBox(12.0, 44.0, 36.0, 36.0)
    private var initiatorAvatarImage: Image? = null
    private var initiatorAvatarImageCallback: ImageLoadCallback =
        object : ImageLoadCallback {
            override fun load(image: Image, keyCallback: String) {
                initiatorAvatarImage = image
                repaint()
            }
        }
    var initiatorEmptyAvatarColor = generateEmptyAvatarColors().first

    private var executorAvatarImage: Image? = null
    private var executorAvatarImageCallback: ImageLoadCallback =
        object : ImageLoadCallback {
            override fun load(image: Image, keyCallback: String) {
                executorAvatarImage = image
                repaint()
            }
        }
    /**
     * Executor avatar, painted after the support-line avatar, so its ring and image lie over the
     * overlapping strip.
     */
    private val executorBounds: BoundingBox = BoundingBox(364.0, 132.0, 24.0, 24.0)
    var executorEmptyAvatarColor = generateEmptyAvatarColors().second

    /**
     * Placeholder box with width and height -1, so maxX < minX and JavaFX treats it as empty;
     * contains() then returns false and no tooltip fires until a repaint records real bounds.
     */
    private var priorityIconBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var numberBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var changeTimeBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var deadlineIconBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var statusBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var typeBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var summaryBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var initiatorBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var secondLineBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var unreadMessageCounterBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    /**
     * True between mouse-entered and mouse-exited. It switches the background and the executor
     * ring to the lighter colours.
     */
    private var hovered = false
    /**
     * Tooltip type currently shown. It is used to fire SHOW only when the hovered element changes
     * and to know which type to HIDE.
     */
    private var hoveredTooltipType: TicketsTooltipEvent.Type? = null

    /**
     * Baseline offset of the summary text within its 32-pixel background. The hit box uses a fixed
     * +7 between these two values.
     */
    val summaryDeltaY = if (Platform.isMac()) 8.0 else 6.0

    /**
     * Sets the size before loadAvatars, because loadAvatars may repaint immediately when an avatar
     * URL is empty, and repaint uses width and height.
     */
    init {
        width = 400.0
        height = 169.0

        loadAvatars()

        bindListeners()
    }

    /**
     * For each of the three avatars, an empty URL clears the stored image and repaints at once
     * with a letter placeholder. Otherwise ImageLoader is asked for the image, and the matching
     * callback stores it and repaints.
     */
    private fun loadAvatars() {
        if (ticketModel.initiatorAvatar.get().isNotEmpty()) {
            ImageLoader.get(
                keyCallback = null,
                url = ticketModel.initiatorAvatar.get(),
                preserveRatio = true,
                smooth = false,
                backgroundLoading = false,
                callback = initiatorAvatarImageCallback
            )
        } else {
            // Clearing here matters when refresh runs after the model's avatar URL became empty,
            // so a previously loaded image is not kept.
            initiatorAvatarImage = null
            repaint()
        }

        if (ticketModel.supportLineAvatar.get().isNotEmpty()) {
            ImageLoader.get(
                keyCallback = null,
                url = ticketModel.supportLineAvatar.get(),
                preserveRatio = true,
                smooth = false,
                backgroundLoading = false,
                callback = supportLineAvatarImageCallback
            )
        } else {
            supportLineAvatarImage = null
            repaint()
        }

        if (ticketModel.executorAvatar.get().isNotEmpty()) {
            ImageLoader.get(
                keyCallback = null,
                url = ticketModel.executorAvatar.get(),
                preserveRatio = true,
                smooth = false,
                backgroundLoading = false,
                callback = executorAvatarImageCallback
            )
        } else {
            executorAvatarImage = null
            repaint()
        }
    }

    /**
     * Removes every handler installed by bindListeners, so a destroyed card fires no tooltip or
     * click events.
     */
    private fun unbindListeners() {
        onMouseEntered = null
        onMouseExited = null
        onMouseClicked = null
        onMouseMoved = null
    }

    private fun bindListeners() {
        // Repaint is needed because the hover flag changes the background and executor ring
        // colours.
        onMouseEntered = EventHandler {
            hovered = true
            repaint()
        }

        // Hides the tooltip that is still open, if any, before clearing the type. Otherwise a
        // tooltip could stay shown after the pointer leaves the card.
        onMouseExited = EventHandler {
            hovered = false
            hoveredTooltipType?.let { type ->
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        type,
                        ticketModel.id.get(),
                        it
                    )
                )
            }
            hoveredTooltipType = null
            repaint()
        }

        onMouseMoved = EventHandler {
            onMouseMove(it)
        }

        // Any click on the card fires one event with the ticket type and id; the position inside
        // the card is not checked.
        onMouseClicked = EventHandler {
            fireEvent(TicketClickEvent(ticketModel.type, ticketModel.id.get(), it))
        }
    }

    /**
     * Recomputes the placeholder colours from the current ids, then reloads the avatars. The card
     * is redrawn either right away for empty URLs or later by the image callbacks.
     */
    fun refresh() {
        val avatarColors = generateEmptyAvatarColors()
        initiatorEmptyAvatarColor = avatarColors.first
        executorEmptyAvatarColor = avatarColors.second
        supportLineEmptyAvatarColor = avatarColors.third

        loadAvatars()
    }

    /**
     * Full redraw from scratch. Each draw step also refreshes the bounding boxes that onMouseMove
     * tests.
     */
    fun repaint() {
        // Size is set again on every repaint, so a layout that resized the canvas is undone before
        // drawing.
        width = 400.0
        height = 169.0

        clearCell()
        // Resets the alignment that other steps change: drawUnreadCounter and drawAvatars switch
        // to CENTER inside save/restore, and the text steps rely on LEFT/TOP.
        with(graphicsContext2D) {
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.TOP
        }
        // Order matters: drawStatus uses deadlineIconBounds set by drawFooter, and the avatars and
        // text must lie above the background.
        drawBackground()
        drawTitle()
        drawAvatars()
        drawMiddle()
        drawFooter()
        drawStatus()
    }

    private fun clearCell() {
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
    }

    /**
     * Fills with an 8-pixel corner radius and strokes with 12. Hover swaps in the lighter fill and
     * darker border.
     */
    private fun drawBackground() {
        with(graphicsContext2D) {
            lineWidth = 1.0

            stroke = if (hovered) GREY_60 else GREY_50
            fill = if (hovered) WHITE_LIGHT else WHITE

            fillRoundRect(0.0, 0.0, width, height, 8.0, 8.0)
            strokeRoundRect(0.0, 0.0, width, height, 12.0, 12.0)

            // The y of height - 0.5 centres the one-pixel line on the last pixel row, so it is
            // drawn crisp instead of blurred across two rows.
            if (needDrawAdditionalBottomBorder) {
                lineWidth = 1.0
                strokeLine(4.0, height - 0.5, width - 4.0, height - 0.5)
            }
        }
    }

    /**
     * Lays out the header right to left for sizing. The date's x is pushed left by the unread
     * pill, and the number and type are clipped to whatever width is left between the priority
     * icon and the date.
     */
    private fun drawTitle() {
        val priorityIconName = when (ticketModel.priority.get()) {
            TicketPriority.LOW -> "ticket-priority-low"
            // A null priority is drawn with the standard icon.
            TicketPriority.STANDARD, null -> "ticket-priority-standard"
            TicketPriority.HIGH -> "ticket-priority-high"
        }
        val unreadOvalWidth = getUnreadCountOvalWidth()
        // Pill width plus an 8-pixel gap. It is zero when the counter is hidden or the count is 0,
        // so the date then sits at the right edge.
        val unreadCountWidth =
            if (ticketModel.needUnreadCounter.get() && ticketModel.unreadMessageCounter > 0) {
                unreadOvalWidth + 8.0
            } else {
                0.0
            }
        with(graphicsContext2D) {
            fill = GREY_80
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        }
        val number = "\u2116 " + ticketModel.number.get()
        // A change made today shows the local time (HH:mm); older changes show the date
        // (dd.MM.yyyy). A null time gives a dashed placeholder of the same shape.
        val cornerDateTime = (if (ticketModel.changeDateTime.get()?.isToday == true) {
            ticketModel.changeDateTime.get()?.toLocal()?.toString("HH:mm") ?: "--:--"
        } else {
            ticketModel.changeDateTime.get()?.toString("dd.MM.yyyy") ?: "--.--.----"
        })
        val textY = if (Platform.isMac()) 16.0 else 14.0
        // Right-aligns the date. Example: a date 40 pixels wide with a 24-pixel pill
        // (unreadCountWidth 32) gives x = 400 - 40 - 32 - 12 - 2 = 314.
        changeTimeBounds = BoundingBox(
            width - computeTextWidth(
                graphicsContext2D.font,
                cornerDateTime,
                0.0
            ) - unreadCountWidth - PADDING_CELL - 2.0,
            textY,
            computeTextWidth(graphicsContext2D.font, cornerDateTime, 0.0),
            20.0
        )
        // Width left after the date, icon and margins. With a 40-pixel date: 400 - 40 - 24 - 36 =
        // 300 pixels for the number.
        val numberClippedText = computeClippedText(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            number,
            OverrunStyle.ELLIPSIS,
            "...",
            width - computeTextWidth(graphicsContext2D.font, cornerDateTime, 0.0) - ICON_SIZE - 36.0
        )
        // The type gets what remains after the number, date and pill. It uses the full number
        // width even if the number was clipped.
        val typeClippedText = computeClippedText(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            ticketModel.ticketType.get().name,
            OverrunStyle.ELLIPSIS,
            "...",
            width - ICON_SIZE - computeTextWidth(
                graphicsContext2D.font,
                number,
                0.0
            ) - computeTextWidth(
                graphicsContext2D.font,
                cornerDateTime,
                0.0
            ) - unreadCountWidth - 40.0
        )
        priorityIconBounds = BoundingBox(
            PADDING_CELL + 1.0,
            PADDING_CELL + 2.0,
            ICON_SIZE,
            ICON_SIZE
        )
        // The hit box uses the unclipped number width, so it can extend past the drawn text when
        // the number was ellipsized.
        numberBounds = BoundingBox(
            PADDING_CELL + ICON_SIZE,
            textY,
            computeTextWidth(graphicsContext2D.font, number, 0.0),
            20.0
        )
        // Starts 6 pixels after the number box.
        typeBounds = BoundingBox(
            numberBounds.maxX + 6.0,
            textY,
            computeTextWidth(graphicsContext2D.font, typeClippedText, 0.0),
            20.0
        )
        with(graphicsContext2D) {
            // The icon is drawn 20 by 20 at (13, 14), while its hit box is 24 by 24.
            drawImage(
                Icons[priorityIconName]?.regular,
                priorityIconBounds.minX,
                priorityIconBounds.minY,
                ICON_SIZE - 4,
                ICON_SIZE - 4
            )
            fillText(numberClippedText, numberBounds.minX, numberBounds.minY)
            fillText(typeClippedText, typeBounds.minX, typeBounds.minY)

            fillText(cornerDateTime, changeTimeBounds.minX, changeTimeBounds.minY)
        }
        // drawUnreadCounter checks the count itself, so it draws nothing when the count is 0.
        if (ticketModel.needUnreadCounter.get()) {
            drawUnreadCounter(unreadOvalWidth)
        }
    }

    /**
     * Draws the pill at the top-right corner with the count centred in it. save/restore keeps the
     * CENTER alignment and fonts from leaking into later steps.
     */
    private fun drawUnreadCounter(ovalWidth: Double) {
        with(graphicsContext2D) {
            save()

            if (ticketModel.unreadMessageCounter > 0) {
                textAlign = TextAlignment.CENTER

                val unreadCounterText = ticketModel.unreadMessageCounter.toString()
                // Red when the ticket is subscribed or has important events; otherwise the regular
                // counter colour.
                when (ticketModel.isSubscribed.get() || ticketModel.hasImportantEvents.get()) {
                    true -> {
                        fill = RED
                    }
                    false -> {
                        fill = COLOR_HOME_UNREAD_COUNTER
                    }
                }

                // Arc size equals the height, so a 24-pixel-wide oval is a circle and wider ones
                // become pills.
                fillRoundRect(
                    width - PADDING_CELL - ovalWidth,
                    PADDING_CELL,
                    ovalWidth,
                    24.0,
                    24.0,
                    24.0
                )

                fill = WHITE

                font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)
                // With CENTER alignment, the x is the pill's midpoint.
                fillText(
                    unreadCounterText,
                    width - PADDING_CELL - ovalWidth / 2,
                    DELTA_Y_UNREAD_COUNTER_TEXT
                )
            }

            restore()
        }
    }

    /**
     * The text width plus 6 pixels of padding per side, never narrower than the 24-pixel height.
     * Example: a count text 8 pixels wide gives 20, which becomes 24; one 22 pixels wide gives 34.
     */
    private fun getUnreadCountOvalWidth(): Double {
        return if (ticketModel.needUnreadCounter.get() && ticketModel.unreadMessageCounter > 0) {
            val unreadTextWidth = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.BOLD, 13.0),
                ticketModel.unreadMessageCounter.toString(),
                0.0
            )
            (unreadTextWidth + 12.0).coerceAtLeast(24.0)
        } else {
            0.0
        }
    }

    private fun drawMiddle() {
        // With the constants, 400 - 58 - 12 = 330 pixels for the name and second line.
        val lineMaxWidth = width - FIRST_AVATAR_LEFT_PADDING - 12.0
        val lineInitiatorName = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            ticketModel.initiatorName.get(),
            OverrunStyle.ELLIPSIS,
            "...",
            lineMaxWidth
        )

        with(graphicsContext2D) {
            fill = GREY_90
            font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        }
        initiatorBounds = BoundingBox(
            FIRST_AVATAR_LEFT_PADDING,
            TITLE_Y_PADDING,
            computeTextWidth(graphicsContext2D.font, lineInitiatorName, 0.0),
            20.0
        )
        with(graphicsContext2D) {
            fillText(lineInitiatorName, FIRST_AVATAR_LEFT_PADDING, TITLE_Y_PADDING)
            fill = GREY_80
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        }

        // The post or department is shown only for initiators from the user's company; any other
        // initiator always shows the counterpart. Example: an outside initiator with a post set
        // still gets COUNTERPART. onMouseMove uses this value to pick the tooltip type.
        secondLineMeaning = when {
            ticketModel.initiatorPost.get()
                .isNotEmpty() && initiatorFromMyCompany -> {
                SecondLineMeaning.POST

            }
            ticketModel.initiatorDepartment.get()
                .isNotEmpty() && initiatorFromMyCompany -> {
                SecondLineMeaning.DEPARTMENT
            }
            else -> {
                SecondLineMeaning.COUNTERPART
            }
        }

        secondLineText = when (secondLineMeaning) {
            SecondLineMeaning.POST -> {
                ticketModel.initiatorPost.get()
            }
            SecondLineMeaning.DEPARTMENT -> {
                ticketModel.initiatorDepartment.get()
            }
            SecondLineMeaning.COUNTERPART -> {
                ticketModel.counterpartInitiator.get()
            }
        }

        val lineSecondLineText = computeClippedText(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            secondLineText,
            OverrunStyle.ELLIPSIS,
            "...",
            lineMaxWidth
        )

        secondLineBounds = BoundingBox(
            FIRST_AVATAR_LEFT_PADDING,
            SUBTITLE_Y_PADDING,
            computeTextWidth(graphicsContext2D.font, lineSecondLineText, 0.0),
            20.0
        )

        with(graphicsContext2D) {
            fillText(lineSecondLineText, FIRST_AVATAR_LEFT_PADDING, SUBTITLE_Y_PADDING)
        }

        // An empty summary draws nothing and resets its box to the empty placeholder, so no
        // SUMMARY tooltip can fire.
        if (ticketModel.summary.get().isNotEmpty()) {
            val summaryClippedText = computeClippedText(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                ticketModel.summary.get(),
                OverrunStyle.ELLIPSIS,
                "...",
                width - 24.0 - 12.0
            )
            val summaryClippedTextWidth = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                summaryClippedText,
                0.0
            )

            with(graphicsContext2D) {
                fill = WHITE_LIGHT
                // Background from x 12, as wide as the text plus 12, so the text drawn at x 18 has
                // 6 pixels on each side. The text is clipped to 400 - 36 = 364 pixels.
                fillRoundRect(
                    12.0,
                    SUMMARY_Y_PADDING,
                    summaryClippedTextWidth + 12.0,
                    32.0,
                    4.0,
                    4.0
                )

                fill = GREY_90
                font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            }

            summaryBounds = BoundingBox(18.0, SUMMARY_Y_PADDING + 7.0, summaryClippedTextWidth, 20.0)

            with(graphicsContext2D) {
                fillText(summaryClippedText, 18.0, SUMMARY_Y_PADDING + summaryDeltaY)
            }
        } else {
            summaryBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        }
    }

    /**
     * With no deadline, the box is reset to the empty placeholder. drawStatus then sees maxX = -2
     * and lets the status use almost the whole width.
     */
    private fun drawFooter() {
        if (ticketModel.deadlineIsEmpty) {
            deadlineIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        } else {
            // Error deadlines use the error icon and red text. If the icon lookup returns null,
            // nothing is drawn and deadlineIconBounds keeps its previous value.
            Icons[if (ticketModel.deadlineIsError.get()) "home-deadline-error" else "home-deadline"]?.regular?.let { image ->
                graphicsContext2D.drawImage(
                    image,
                    PADDING_CELL,
                    134.0,
                    20.0,
                    20.0
                )

                graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
                graphicsContext2D.fill =
                    if (ticketModel.deadlineIsError.get()) RED else GREY_80

                // Text is limited to 400 / 2 - 12 - 24 = 164 pixels, so the deadline stays in the
                // left half of the footer.
                val deadlineClippedText = computeClippedText(
                    FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                    ticketModel.localizedDeadline.get(),
                    OverrunStyle.ELLIPSIS,
                    "...",
                    width / 2 - PADDING_CELL - ICON_SIZE
                )

                with(graphicsContext2D) {
                    fillText(deadlineClippedText, 36.0, FOOTER_PADDING)
                }

                val deadlineTextWidth = computeTextWidth(
                    graphicsContext2D.font,
                    deadlineClippedText,
                    0.0
                )
                // The box spans the icon from x 12 and the text starting at 12 + 24 = 36, so
                // hovering either part shows the DEADLINE tooltip.
                deadlineIconBounds = BoundingBox(
                    PADDING_CELL,
                    134.0,
                    ICON_SIZE + deadlineTextWidth,
                    20.0
                )
            }
        }
    }

    // Restricts further drawing to the avatar's circle
    private fun clipAvatar(x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.beginPath()
        // An arc of extent 360 from angle 180, with radii of half the width and height, traces a
        // full ellipse, which is a circle for square boxes. The clip persists until the caller's
        // restore().
        graphicsContext2D.arc(x + w / 2, y + h / 2, w / 2, h / 2, 180.0, 360.0)
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    /**
     * A 3-pixel ring 28 pixels across, offset by 2, around a 24-pixel avatar in the background
     * colour. It visually separates the executor from the support-line avatar it overlaps.
     */
    private fun drawAvatarWhiteStroke(x: Double, y: Double) {
        with(graphicsContext2D) {
            stroke = if (hovered) WHITE_LIGHT else WHITE
            lineWidth = 3.0
            strokeOval(x - 2, y - 2, 28.0, 28.0)
        }
    }

    /**
     * A null image is passed straight to the graphics context.
     */
    private fun drawImage(image: Image?, x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.drawImage(image, x, y, w, h)
    }

    /**
     * Fills the whole box, but the caller's circular clip makes it round. The letter is centred
     * because drawAvatars sets CENTER alignment and baseline first.
     */
    private fun drawPlaceholder(x: Double, y: Double, w: Double, h: Double, t: String, c: Paint) {
        with(graphicsContext2D) {
            fill = c
            fillRect(x, y, w, h)
            fill = WHITE
            fillText(t, x + w / 2, y + h / 2)
        }
    }

    /**
     * Each avatar is drawn inside its own save/restore, because clip() only narrows the clip and
     * cannot be undone except by restore(). Without it, the second avatar would be clipped to the
     * first circle.
     */
    private fun drawAvatars() {
        with(graphicsContext2D) {
            save()

            textAlign = TextAlignment.CENTER
            textBaseline = VPos.CENTER
            // The large initiator letter uses the 20-point font; the small footer avatars use 12.
            font = FontUtils.FONT_20
        }

        clipAvatar(
            initiatorAvatarBounds.minX,
            initiatorAvatarBounds.minY,
            initiatorAvatarBounds.width,
            initiatorAvatarBounds.height
        )
        if (initiatorAvatarImage != null) {
            drawImage(
                initiatorAvatarImage,
                initiatorAvatarBounds.minX,
                initiatorAvatarBounds.minY,
                initiatorAvatarBounds.width,
                initiatorAvatarBounds.height
            )
        } else {
            // With no image, the placeholder shows a letter derived from the name on the
            // per-person colour from generateEmptyAvatarColors.
            val lineInitiatorAvatarText = ticketModel.initiatorName.get().getFirstLetterForAvatar()
            drawPlaceholder(
                initiatorAvatarBounds.minX,
                initiatorAvatarBounds.minY,
                initiatorAvatarBounds.width,
                initiatorAvatarBounds.height,
                lineInitiatorAvatarText,
                initiatorEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()


        with(graphicsContext2D) {
            save()

            textAlign = TextAlignment.CENTER
            textBaseline = VPos.CENTER
            font = FontUtils.FONT_12
        }

        clipAvatar(
            supportLineBounds.minX,
            supportLineBounds.minY,
            supportLineBounds.width,
            supportLineBounds.height
        )
        if (supportLineAvatarImage != null) {
            drawImage(
                supportLineAvatarImage,
                supportLineBounds.minX,
                supportLineBounds.minY,
                supportLineBounds.width,
                supportLineBounds.height
            )
        } else {
            val supportLineAvatarText = ticketModel.supportLineName.get().getFirstLetterForAvatar()
            drawPlaceholder(
                supportLineBounds.minX,
                supportLineBounds.minY,
                supportLineBounds.width,
                supportLineBounds.height,
                supportLineAvatarText,
                supportLineEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()


        with(graphicsContext2D) {
            save()

            textAlign = TextAlignment.CENTER
            textBaseline = VPos.CENTER
            font = FontUtils.FONT_12
        }

        clipAvatar(
            executorBounds.minX,
            executorBounds.minY,
            executorBounds.width,
            executorBounds.height
        )
        if (executorAvatarImage != null) {
            drawImage(
                executorAvatarImage,
                executorBounds.minX,
                executorBounds.minY,
                executorBounds.width,
                executorBounds.height
            )
        } else {
            val avatarText = ticketModel.executorName.get().getFirstLetterForAvatar()
            drawPlaceholder(
                executorBounds.minX,
                executorBounds.minY,
                executorBounds.width,
                executorBounds.height,
                avatarText,
                executorEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()

        with(graphicsContext2D) {
            save()

            // The ring is drawn outside any avatar clip, so it is not cut off by the executor
            // circle.
            drawAvatarWhiteStroke(executorBounds.minX, executorBounds.minY)

            restore()
        }
    }

    /**
     * Right-aligns the status text 69 pixels from the right edge inside a rounded frame. It is
     * clipped so it cannot run into the deadline drawn by drawFooter, which must run first.
     */
    private fun drawStatus() {
        with(graphicsContext2D) {
            font = FontUtils.FONT_14
        }
        val statusTextRightPadding = 69.0

        val frameHGap = 8.0
        // The frame starts frameVGap above the text, 6 pixels on macOS and 4 elsewhere, matching
        // the larger macOS text offset.
        val frameVGap = if (Platform.isWindows()) 4.0
        else if (Platform.isLinux()) 4.0
        else if (Platform.isMac()) 6.0
        else 4.0
        val textY = if (Platform.isWindows()) 133.0
        else if (Platform.isLinux()) 133.0
        else if (Platform.isMac()) 135.0
        else 133.0
        val frameHeight = 29.0

        val statusTextWidth = computeTextWidth(
            graphicsContext2D.font,
            ticketModel.statusName.get(),
            0.0
        )

        val statusTextToDraw: String
        // Example: a deadline 100 pixels wide gives maxX = 12 + 24 + 100 = 136, so 400 - 136 - 69
        // - 12 = 183 pixels. With no deadline, maxX is -2 and the limit is 321.
        val maxStatusWidth =
            width - deadlineIconBounds.maxX - statusTextRightPadding - PADDING_CELL

        statusTextToDraw = if (statusTextWidth > maxStatusWidth) {
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                ticketModel.statusName.get(),
                OverrunStyle.ELLIPSIS,
                "...",
                maxStatusWidth
            )
        } else
            ticketModel.statusName.get()
        // Measures again only when clipping changed the text; otherwise the first width is reused.
        val statusTextToDrawWidth = if (statusTextToDraw != ticketModel.statusName.get()) {
            computeTextWidth(graphicsContext2D.font, statusTextToDraw, 0.0)
        } else {
            statusTextWidth
        }

        // Example: a 60-pixel status gives x = 400 - 60 - 69 = 271. The frame then spans 263 to
        // 339, which is 8 pixels of padding each side.
        val actualStatusTextX =
            width - statusTextToDrawWidth - statusTextRightPadding
        statusBounds = BoundingBox(
            actualStatusTextX - frameHGap,
            textY - frameVGap,
            statusTextToDrawWidth + frameHGap * 2,
            frameHeight
        )
        // The frame and text both use the colour derived from the status type.
        statusColor =
            ticketModel.statusType.get().type.setColorStatus(true)
        with(graphicsContext2D) {
            stroke = statusColor
            lineWidth = 1.0
            strokeRoundRect(
                actualStatusTextX - frameHGap,
                textY - frameVGap,
                statusTextToDrawWidth + frameHGap * 2,
                frameHeight,
                8.0,
                8.0
            )
            fill = statusColor
            fillText(statusTextToDraw, actualStatusTextX, textY)
        }
    }

    /**
     * The first box containing the pointer wins. SHOW fires only when the hovered type changes, so
     * moving within one element does not fire again. Leaving every box fires a single HIDE for the
     * last type.
     */
    private fun onMouseMove(event: MouseEvent) {
        when {
            priorityIconBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.PRIORITY) {
                    showTooltip(TicketsTooltipEvent.Type.PRIORITY, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.PRIORITY
            }
            numberBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.NUMBER) {
                    showTooltip(TicketsTooltipEvent.Type.NUMBER, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.NUMBER
            }
            typeBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.TYPE) {
                    showTooltip(TicketsTooltipEvent.Type.TYPE, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.TYPE
            }
            changeTimeBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.CHANGE_TIME) {
                    showTooltip(TicketsTooltipEvent.Type.CHANGE_TIME, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.CHANGE_TIME
            }
            initiatorBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.INITIATOR) {
                    showTooltip(TicketsTooltipEvent.Type.INITIATOR, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.INITIATOR
            }
            secondLineBounds.contains(event.x, event.y) -> {
                // One screen line maps to three tooltip types, chosen by the meaning computed in
                // the last drawMiddle.
                when (secondLineMeaning) {
                    SecondLineMeaning.POST -> {
                        if (hoveredTooltipType != TicketsTooltipEvent.Type.INITIATOR_POST) {
                            showTooltip(TicketsTooltipEvent.Type.INITIATOR_POST, event)
                        }
                        hoveredTooltipType = TicketsTooltipEvent.Type.INITIATOR_POST
                    }
                    SecondLineMeaning.DEPARTMENT -> {
                        if (hoveredTooltipType != TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT) {
                            showTooltip(TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT, event)
                        }
                        hoveredTooltipType = TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT
                    }
                    SecondLineMeaning.COUNTERPART -> {
                        if (hoveredTooltipType != TicketsTooltipEvent.Type.INITIATOR_COUNTERPART) {
                            showTooltip(TicketsTooltipEvent.Type.INITIATOR_COUNTERPART, event)
                        }
                        hoveredTooltipType = TicketsTooltipEvent.Type.INITIATOR_COUNTERPART
                    }
                }
            }
            statusBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.STATUS) {
                    showTooltip(TicketsTooltipEvent.Type.STATUS, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.STATUS
            }
            deadlineIconBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.DEADLINE) {
                    showTooltip(TicketsTooltipEvent.Type.DEADLINE, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.DEADLINE
            }
            summaryBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.SUMMARY) {
                    showTooltip(TicketsTooltipEvent.Type.SUMMARY, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.SUMMARY
            }
            // Tested before the executor, so in the overlapping strip (x 364 to 372) the pointer
            // reports LINE even though the executor avatar is drawn on top.
            supportLineBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.LINE) {
                    showTooltip(TicketsTooltipEvent.Type.LINE, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.LINE
            }
            executorBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.EXECUTOR) {
                    showTooltip(TicketsTooltipEvent.Type.EXECUTOR, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.EXECUTOR
            }
            // Reached only when no box matched. The non-null check makes the !! below safe from a
            // null value.
            hoveredTooltipType != null -> {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        hoveredTooltipType!!,
                        ticketModel.id.get(),
                        event
                    )
                )
                hoveredTooltipType = null
            }
        }
        // Consumed in every case, so mouse-move events over the card do not reach parent handlers.
        event.consume()
    }

    /**
     * Colours are derived from the person ids, so the same id always gets the same placeholder
     * colour across repaints and refreshes.
     */
    private fun generateEmptyAvatarColors(): Triple<Paint, Paint, Paint> {
        return Triple(
            Colors.generateAvatarColor(ticketModel.initiatorId.get()),
            Colors.generateAvatarColor(ticketModel.executorId.get()),
            Colors.generateAvatarColor(ticketModel.supportLineId.get())
        )
    }

    /**
     * Fired from the card, so listeners above it receive the type, the ticket id and the mouse
     * event to position the tooltip.
     */
    private fun showTooltip(type: TicketsTooltipEvent.Type, event: MouseEvent) {
        fireEvent(
            TicketsTooltipEvent(
                TicketsTooltipEvent.State.SHOW,
                type,
                ticketModel.id.get(),
                event
            )
        )
    }

    /**
     * Detaches the mouse handlers. Callbacks already handed to ImageLoader can still store images
     * and repaint.
     */
    fun onDestroy() {
        unbindListeners()
    }
}
