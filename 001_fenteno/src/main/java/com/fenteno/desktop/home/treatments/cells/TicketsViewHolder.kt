/*
 * Draws one ticket card, 400 by 169, onto a JavaFX Canvas and turns pointer movement over the
 * drawn parts into tooltip show and hide events, and clicks into a ticket click event.
 * Construction sets the size, starts the three avatar loads and binds the mouse handlers. Each
 * repaint clears the canvas and redraws in a fixed order: background, title row, avatars, middle
 * text, footer, status. While drawing, the steps store hit-test boxes, and onMouseMove checks
 * these boxes, so tooltips always follow the last paint. Image callbacks and hover changes trigger
 * repaints.
 */
package com.fenteno.desktop.home.treatments.cells

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.utils.setColorStatus
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.home.events.TicketClickEvent
import com.fenteno.desktop.home.treatments.models.TicketModel
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.sun.jna.Platform

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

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

import kotlin.math.max

/**
 * A Canvas that paints itself from a TicketModel. The assisted arguments come from the Factory;
 * the image loader and date utilities are injected.
 */
class TicketsViewHolder @AssistedInject constructor(
    @Assisted
    val ticketModel: TicketModel,
    @Assisted
    private val needDrawAdditionalBottomBorder: Boolean,
    private val imageLoader: IImageLoader,
    private val dateTimeUtils: IDateTimeUtils
) : Canvas() {

    /**
     * Replaced on every drawStatus call by the colour for the current status type. It keeps this
     * default only until the first repaint.
     */
    var statusColor: Color = Colors.BLUE_DARK

    private var supportLineAvatarImage: Image? = null

    /**
     * Keeps the loaded image, ignoring the callback's second argument, and repaints so the photo
     * replaces the letter placeholder.
     */
    private var supportLineAvatarImageCallback = ImageLoadCallback { image, _ -> supportLineAvatarImage = image; repaint() }
    /**
     * Spans x 348 to 372, and the executor avatar spans 364 to 388, so the two overlap by 8px. The
     * executor is drawn later, on top. In the overlap, onMouseMove matches this box first, so the
     * support line tooltip wins there.
     */
    private val supportLineBounds = BoundingBox(348.0, 132.0, ICON_SIZE, ICON_SIZE)
    /**
     * Each colour field calls generateEmptyAvatarColors and takes one component of the result.
     * refresh() recomputes all three at once.
     */
    private var supportLineEmptyAvatarColor: Paint = generateEmptyAvatarColors().third

    /**
     * Chooses which tooltip type the second text line maps to. This init sets it first, and every
     * drawMiddle call sets it again.
     */
    private var secondLineMeaning: SecondLineMeaning
    var secondLineText: String

    /**
     * Picks the first non-empty of post, department and counterpart, without checking
     * initiatorFromMyCompany. drawMiddle adds that check, so after the first repaint the values
     * can differ. Example: with a post present and initiatorFromMyCompany false, this gives POST
     * and the repaint gives COUNTERPART.
     */
    init {
        val (initiatorCounterpart, role) = when {
            ticketModel.initiatorPost.get().isNotEmpty() -> ticketModel.initiatorPost.get() to SecondLineMeaning.POST
            ticketModel.initiatorDepartment.get().isNotEmpty() -> ticketModel.initiatorDepartment.get() to SecondLineMeaning.DEPARTMENT
            else -> ticketModel.counterpartInitiator.get() to SecondLineMeaning.COUNTERPART
        }
        secondLineText = initiatorCounterpart
        secondLineMeaning = role
    }

    /**
     * Read once from the model at construction. Nothing in this class assigns it again, and
     * refresh() does not re-read it.
     */
    private var initiatorFromMyCompany: Boolean = ticketModel.initiatorFromMyCompany

    /**
     * A 36 by 36 box at (12, 44). Its clip circle has radius 18 and centre (30, 62). It is used
     * only for drawing; onMouseMove does not test it.
     */
    private val initiatorAvatarBounds = BoundingBox(PADDING_CELL, 44.0, ICON_SIZE + PADDING_CELL, ICON_SIZE + PADDING_CELL)
    private var initiatorAvatarImage: Image? = null
    private var initiatorAvatarImageCallback = ImageLoadCallback { image, _ -> initiatorAvatarImage = image; repaint() }
    /**
     * Public and reassigned by refresh(). Used as the placeholder fill when the initiator has no
     * loaded image.
     */
    var initiatorEmptyAvatarColor: Paint = generateEmptyAvatarColors().first

    private var executorAvatarImage: Image? = null
    private var executorAvatarImageCallback = ImageLoadCallback { image, _ -> executorAvatarImage = image; repaint() }
    private val executorBounds = BoundingBox(364.0, 132.0, ICON_SIZE, ICON_SIZE)
    /**
     * Placeholder fill for the executor avatar, kept in step with the model by refresh().
     */
    var executorEmptyAvatarColor: Paint = generateEmptyAvatarColors().second

    // Hit-test areas for tooltips; a negative box means the element is not drawn
    private var priorityIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var numberBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var changeTimeBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var deadlineIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var statusBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    private var typeBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var summaryBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var initiatorBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var secondLineBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var unreadMessageCounterBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    /**
     * Set by the enter and exit handlers. It switches the background, border and avatar ring
     * colours.
     */
    private var hovered = false

    /**
     * The element whose tooltip was last shown, or null. onMouseMove and the exit handler share
     * it, so SHOW is sent only when the pointer reaches a new element, and HIDE is sent for the
     * last one.
     */
    private var hoveredTooltipType: TicketsTooltipEvent.Type? = null

    /**
     * Vertical offset of the summary text inside its rounded box. The hit box for the summary uses
     * a fixed +7 instead.
     */
    val summaryDeltaY = when {
        Platform.isMac() -> 8.0
        else -> 6.0
    }


    /**
     * Platform-dependent y positions for text rows. The Mac values are one or two pixels lower;
     * Windows, Linux and any other platform share the same values.
     */
    companion object {
        const val ICON_SIZE = 24.0
        const val PADDING_CELL = 12.0
        const val UNREAD_MARKER_SIZE = 24.0
        /**
         * X position of the initiator name and second line. The 36px initiator avatar starts at 12
         * and ends at 48, which leaves a 10px gap. The summary box uses this value minus 46, which
         * is 12, the left padding.
         */
        const val FIRST_AVATAR_LEFT_PADDING = 58.0

        val TITLE_Y_PADDING = when {
            Platform.isWindows() -> 42.0
            Platform.isMac() -> 44.0
            Platform.isLinux() -> 42.0
            else -> 42.0
        }

        val SUBTITLE_Y_PADDING = when {
            Platform.isWindows() -> 61.0
            Platform.isMac() -> 63.0
            Platform.isLinux() -> 61.0
            else -> 61.0
        }

        val SUMMARY_Y_PADDING = when {
            Platform.isWindows() -> 88.0
            Platform.isMac() -> 89.0
            Platform.isLinux() -> 88.0
            else -> 88.0
        }

        val FOOTER_PADDING = when {
            Platform.isWindows() -> 133.0
            Platform.isMac() -> 135.0
            Platform.isLinux() -> 133.0
            else -> 133.0
        }

        val DELTA_Y_UNREAD_COUNTER_TEXT = when {
            Platform.isWindows() -> 14.5
            Platform.isMac() -> 15.5
            Platform.isLinux() -> 14.5
            else -> 14.5
        }
    }

    /**
     * Placed after every property initializer because Kotlin runs initializers and init blocks in
     * textual order. loadAvatars can call repaint(), which reads the bounds fields. Earlier in the
     * class, those fields would still be null.
     */
    init {
        width = 400.0
        height = 169.0
        loadAvatars()
        bindListeners()
    }

    /**
     * Handles each of the three avatars the same way. A non-empty URL is requested with the
     * matching callback, which stores the image and repaints. An empty URL clears any stored image
     * and repaints at once, so the letter placeholder is drawn. On refresh, this also drops an
     * image whose URL has become empty.
     */
    private fun loadAvatars() {
        if (ticketModel.initiatorAvatar.get().isNotEmpty()) {
            imageLoader.get(
                key = null,
                url = ticketModel.initiatorAvatar.get(),
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = initiatorAvatarImageCallback
            )
        } else {
            initiatorAvatarImage = null
            repaint()
        }

        if (ticketModel.supportLineAvatar.get().isNotEmpty()) {
            imageLoader.get(
                key = null,
                url = ticketModel.supportLineAvatar.get(),
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = supportLineAvatarImageCallback
            )
        } else {
            supportLineAvatarImage = null
            repaint()
        }

        if (ticketModel.executorAvatar.get().isNotEmpty()) {
            imageLoader.get(
                key = null,
                url = ticketModel.executorAvatar.get(),
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = executorAvatarImageCallback
            )
        } else {
            executorAvatarImage = null
            repaint()
        }
    }

    /**
     * Detaches all four handlers set by bindListeners. Only onDestroy calls it.
     */
    private fun unbindListeners() {
        onMouseEntered = null
        onMouseExited = null
        onMouseClicked = null
        onMouseMoved = null
    }

    private fun bindListeners() {
        onMouseEntered = EventHandler {
            hovered = true
            repaint()
        }

        // Sends HIDE for any tooltip still open, so none stays up after the pointer leaves the
        // card.
        onMouseExited = EventHandler {
            hovered = false
            hoveredTooltipType?.let { type ->
                fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.HIDE, type, ticketModel.id.get(), it))
            }
            hoveredTooltipType = null
            repaint()
        }

        onMouseMoved = EventHandler {
            onMouseMove(it)
        }

        // Fires for a click anywhere on the card, whatever element is under the pointer.
        onMouseClicked = EventHandler {
            fireEvent(TicketClickEvent(ticketModel.type, ticketModel.id.get(), it))
        }
    }

    /**
     * Recomputes the placeholder colours from the current ids and reloads the avatars. Repaints
     * come only from loadAvatars' empty-URL branches or the image callbacks. The second line is
     * recomputed only on the next repaint.
     */
    fun refresh() {
        val colors = generateEmptyAvatarColors()
        initiatorEmptyAvatarColor = colors.first
        executorEmptyAvatarColor = colors.second
        supportLineEmptyAvatarColor = colors.third
        loadAvatars()
    }

    /**
     * Order matters here. drawFooter must run before drawStatus, because the status width is
     * limited by deadlineIconBounds from this same paint. Alignment and baseline are reset to LEFT
     * and TOP first, which the title and middle text positions assume.
     */
    fun repaint() {
        width = 400.0
        height = 169.0
        clearCell()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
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
     * Fill and stroke use different corner arcs, 8 and 12. The optional bottom line sits at y
     * 168.5, so the 1px stroke is centred on the last pixel row.
     */
    private fun drawBackground() {
        val gc = graphicsContext2D
        gc.lineWidth = 1.0
        gc.stroke = if (hovered) Colors.GREY_60 else Colors.GREY_50
        gc.fill = if (hovered) Colors.WHITE_LIGHT else Colors.WHITE
        gc.fillRoundRect(0.0, 0.0, width, height, 8.0, 8.0)
        gc.strokeRoundRect(0.0, 0.0, width, height, 12.0, 12.0)

        if (needDrawAdditionalBottomBorder) {
            gc.lineWidth = 1.0
            gc.strokeLine(4.0, height - 0.5, width - 4.0, height - 0.5)
        }
    }

    private fun drawTitle() {
        // Any priority other than LOW, STANDARD or HIGH falls back to the standard icon.
        val iconName = when (ticketModel.priority.get()) {
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.STANDARD -> "ticket-priority-standard"
            TicketPriority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }

        val unreadCountOvalWidth = getUnreadCountOvalWidth()
        // Space reserved to the left of the counter pill: the pill width plus an 8px gap, or zero
        // when the counter is hidden or zero.
        val spaceForUnreadCountText = if (ticketModel.needUnreadCounter.get() && ticketModel.unreadMessageCounter > 0) unreadCountOvalWidth + 8.0 else 0.0

        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        val number = "№ ${ticketModel.number.get()}"

        // Both branches convert to local time before formatting. A null change time shows as
        // "--.--.----".
        val cornerDateTime = ticketModel.changeDateTime.get()?.let {
            if (it.isToday()) dateTimeUtils.dateTimeToLocal(it).toString("HH:mm") ?: "--:--"
            else dateTimeUtils.dateTimeToLocal(it).toString("dd.MM.yyyy") ?: "--.--.----"
        } ?: "--.--.----"

        // The title row text top is 16 on Mac and 14 elsewhere.
        val yBaseline = if (Platform.isMac()) 14.0 + 2.0 else 14.0
        val widthCornerTime = computeTextWidth(graphicsContext2D.font, cornerDateTime, 0.0)

        // Right-aligns the date before the counter pill. Example: a 40px date with a 24px pill
        // gives space 32, so x = 400 - 40 - 32 - 12 - 2 = 314.
        changeTimeBounds = BoundingBox(
            width - widthCornerTime - spaceForUnreadCountText - PADDING_CELL - 2.0,
            yBaseline,
            widthCornerTime,
            20.0
        )

        // The number's room excludes the date, the icon and three paddings, but not the counter
        // pill.
        val numberText = computeClippedText(
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            text = number,
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = width - widthCornerTime - ICON_SIZE - PADDING_CELL * 3
        )

        // Measures the unclipped number. The number's hit box and the start of the type text both
        // use this full width.
        val numberWidth = computeTextWidth(graphicsContext2D.font, number, 0.0)

        // The type text gets what is left after the icon, the full number, the date, the pill
        // space and a 40px allowance. Example: number 50, date 40 and pill 32 leave 400 - 24 - 50
        // - 40 - 32 - 40 = 214.
        val typeText = computeClippedText(
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            text = ticketModel.ticketType.get().name,
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = width - ICON_SIZE - numberWidth - widthCornerTime - spaceForUnreadCountText - 40.0
        )

        val typeWidth = computeTextWidth(graphicsContext2D.font, typeText, 0.0)

        priorityIconBounds = BoundingBox(PADDING_CELL + 1.0, PADDING_CELL + 2.0, ICON_SIZE, ICON_SIZE)
        numberBounds = BoundingBox(PADDING_CELL + ICON_SIZE, yBaseline, computeTextWidth(graphicsContext2D.font, number, 0.0), 20.0)
        typeBounds = BoundingBox(numberBounds.maxX + 6.0, yBaseline, typeWidth, 20.0)

        // The priority icon is drawn at 20px inside a 24px hit box.
        graphicsContext2D.drawImage(
            Icons.get(iconName)?.regular,
            priorityIconBounds.minX,
            priorityIconBounds.minY,
            20.0,
            20.0
        )
        graphicsContext2D.fillText(numberText, numberBounds.minX, numberBounds.minY)
        graphicsContext2D.fillText(typeText, typeBounds.minX, typeBounds.minY)
        graphicsContext2D.fillText(cornerDateTime, changeTimeBounds.minX, changeTimeBounds.minY)

        // drawUnreadCounter draws nothing when the count is zero or below, even if this flag is
        // set.
        if (ticketModel.needUnreadCounter.get()) {
            drawUnreadCounter(unreadCountOvalWidth)
        }
    }

    /**
     * Wrapped in save and restore so the CENTER alignment, white fill and medium font do not leak
     * into later steps. The pill's right edge is at 400 - 12 = 388, which lines up with the
     * executor avatar's right edge.
     */
    private fun drawUnreadCounter(unreadCountOvalWidth: Double) {
        graphicsContext2D.save()
        if (ticketModel.unreadMessageCounter > 0) {
            graphicsContext2D.textAlign = TextAlignment.CENTER
            val unreadCounterText = ticketModel.unreadMessageCounter.toString()

            // The pill is red when the user is subscribed or the ticket has important events, and
            // uses the regular counter colour otherwise.
            val hasAlert = ticketModel.isSubscribed.get() || ticketModel.hasImportantEvents.get()

            if (hasAlert) {
                graphicsContext2D.fill = Colors.RED
            } else {
                graphicsContext2D.fill = Colors.COLOR_HOME_UNREAD_COUNTER
            }

            // A corner arc equal to the 24px height makes fully round ends: a circle at 24px wide,
            // a pill when wider.
            graphicsContext2D.fillRoundRect(
                width - PADDING_CELL - unreadCountOvalWidth,
                12.0,
                unreadCountOvalWidth,
                UNREAD_MARKER_SIZE,
                UNREAD_MARKER_SIZE,
                UNREAD_MARKER_SIZE
            )
            graphicsContext2D.fill = Colors.WHITE
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)
            graphicsContext2D.fillText(
                unreadCounterText,
                width - PADDING_CELL - unreadCountOvalWidth / 2,
                DELTA_Y_UNREAD_COUNTER_TEXT
            )
        }
        graphicsContext2D.restore()
    }

    /**
     * Width is the count text measured in bold 13px plus 12px padding, with 24 as the minimum.
     * Example: one digit measuring 8px gives 20, raised to 24. "123" measuring 22px gives 34.
     * Returns 0 when the counter is hidden or the count is not positive.
     */
    private fun getUnreadCountOvalWidth(): Double {
        return if (ticketModel.needUnreadCounter.get() && ticketModel.unreadMessageCounter > 0) {
            val width = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.BOLD, 13.0),
                ticketModel.unreadMessageCounter.toString(),
                0.0
            ) + 12.0
            max(width, UNREAD_MARKER_SIZE)
        } else {
            0.0
        }
    }

    private fun drawMiddle() {
        val PADDING_FOR_UNREADCOUNTER_TEXT = 12.0
        // Both text lines may use 400 - 58 - 12 = 330px before the ellipsis.
        val widthLineText = width - FIRST_AVATAR_LEFT_PADDING - PADDING_FOR_UNREADCOUNTER_TEXT
        val initiatorFont = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        val initiatorText = ticketModel.initiatorName.get()

        val lineInitiatorText = computeClippedText(initiatorFont, initiatorText, type = OverrunStyle.ELLIPSIS, ellipsisString = "...", availableWidth = widthLineText)
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // Uses the clipped width, so the tooltip area covers only the visible text.
        initiatorBounds = BoundingBox(FIRST_AVATAR_LEFT_PADDING,
            TITLE_Y_PADDING,
            computeTextWidth(graphicsContext2D.font, lineInitiatorText, 0.0),
            20.0)
        graphicsContext2D.fillText(lineInitiatorText, FIRST_AVATAR_LEFT_PADDING, TITLE_Y_PADDING)
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        // Recomputed on every paint. Post and department are used only for initiators from the
        // user's company; otherwise the counterpart is shown. secondLineMeaning is updated with
        // the text so onMouseMove picks the matching tooltip type.
        secondLineText = when {
            ticketModel.initiatorPost.get().isNotEmpty() && initiatorFromMyCompany -> {
                secondLineMeaning = SecondLineMeaning.POST
                ticketModel.initiatorPost.get()
            }
            ticketModel.initiatorDepartment.get().isNotEmpty() && initiatorFromMyCompany -> {
                secondLineMeaning = SecondLineMeaning.DEPARTMENT
                ticketModel.initiatorDepartment.get()
            }
            else -> {
                secondLineMeaning = SecondLineMeaning.COUNTERPART
                ticketModel.counterpartInitiator.get()
            }
        }

        val lineText = computeClippedText(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            secondLineText,
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = widthLineText
        )

        secondLineBounds = BoundingBox(FIRST_AVATAR_LEFT_PADDING, SUBTITLE_Y_PADDING, computeTextWidth(graphicsContext2D.font, lineText, 0.0), 20.0)
        graphicsContext2D.fillText(lineText, FIRST_AVATAR_LEFT_PADDING, SUBTITLE_Y_PADDING)
        val summaryText = ticketModel.summary.get()

        // With an empty summary, no box is drawn and the hit box is reset, so the previous summary
        // area stops reacting to hover.
        if (summaryText.isNotEmpty()) {
            val summaryFont = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            // The summary may use up to 400 - 24 - 12 = 364px.
            val summary = computeClippedText(
                font = summaryFont,
                text = summaryText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - 24.0 - PADDING_CELL
            )

            val summaryFontWidth = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                summary,
                0.0
            )

            graphicsContext2D.fill = Colors.WHITE_LIGHT
            // The box starts at x 12 and is 12px wider than the text, so the text at x 18 gets 6px
            // on each side.
            graphicsContext2D.fillRoundRect(FIRST_AVATAR_LEFT_PADDING - 46, SUMMARY_Y_PADDING, summaryFontWidth + 12.0, 32.0, 4.0, 4.0)
            graphicsContext2D.fill = Colors.GREY_90
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            summaryBounds = BoundingBox(FIRST_AVATAR_LEFT_PADDING - 46 + 6.0, SUMMARY_Y_PADDING + 7.0, summaryFontWidth, 20.0)
            graphicsContext2D.fillText(summary, FIRST_AVATAR_LEFT_PADDING - 46 + 6.0, SUMMARY_Y_PADDING + summaryDeltaY)
        } else {
            summaryBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        }
    }

    private fun drawFooter() {
        // A missing icon or image returns early and leaves deadlineIconBounds as it was after the
        // previous paint. drawStatus then sizes itself against that box.
        if (!ticketModel.deadlineIsEmpty) {
            val deadlineIcon = Icons.get(if (ticketModel.deadlineIsError.get()) "home-deadline-error" else "home-deadline") ?: return
            val image = deadlineIcon.regular ?: return

            graphicsContext2D.drawImage(image, PADDING_CELL, 134.0, 20.0, 20.0)
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            graphicsContext2D.fill = if (ticketModel.deadlineIsError.get()) Colors.RED else Colors.GREY_80

            val fontWidthDeadline = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            // The deadline text may take 400 / 2 - 24 - 12 = 164px.
            val deadline = computeClippedText(
                font = fontWidthDeadline,
                text = ticketModel.localizedDeadline.get(),
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width / 2 - ICON_SIZE - PADDING_CELL
            )

            graphicsContext2D.fillText(deadline, PADDING_CELL + ICON_SIZE, FOOTER_PADDING)

            val deadlineWidth = computeTextWidth(graphicsContext2D.font, deadline, 0.0)
            // The hit box covers icon and text together. Example: 80px of text gives x 12 to 116,
            // and drawStatus uses that 116.
            deadlineIconBounds = BoundingBox(PADDING_CELL, 134.0, ICON_SIZE + deadlineWidth, 20.0)

        } else {
            // With the -1 box, maxX is -2, so drawStatus gets 400 + 2 - 69 - 12 = 321px of room.
            deadlineIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

        }

    }

    /**
     * An arc from 180 with a 360 extent traces the full ellipse. clip() stays active until the
     * next restore, so each caller wraps it in save and restore.
     */
    private fun clipAvatar(x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.beginPath()
        graphicsContext2D.arc(x + w / 2, y + h / 2, w / 2, h / 2, 180.0, 360.0)
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    /**
     * Draws a 3px ring, 28px wide, around a 24px avatar, in the card background colour. It
     * separates the executor avatar from the support line avatar it overlaps.
     */
    private fun drawAvatarWhiteStroke(x: Double, y: Double) {
        graphicsContext2D.stroke = if (hovered) Colors.WHITE_LIGHT else Colors.WHITE
        graphicsContext2D.lineWidth = 3.0
        graphicsContext2D.strokeOval(x - 2.0, y - 2.0, 28.0, 28.0)
    }

    private fun drawImage(image: Image, x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.drawImage(image, x, y, w, h)
    }

    /**
     * Fills the whole rectangle, but the active clip leaves only the circle. The letter is centred
     * because drawAvatars sets CENTER alignment and baseline first.
     */
    private fun drawPlaceholder(x: Double, y: Double, w: Double, h: Double, t: String, c: Paint) {
        graphicsContext2D.fill = c
        graphicsContext2D.fillRect(x, y, w, h)
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillText(t, x + w / 2,  y + h / 2)
    }

    /**
     * Three save, clip, draw and restore passes, then the executor ring. The executor is drawn
     * after the support line so it sits on top where they overlap. The initiator letter uses a
     * 20px font; the two small avatars use 12px.
     */
    private fun drawAvatars() {
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_20
        clipAvatar(initiatorAvatarBounds.minX, initiatorAvatarBounds.minY, initiatorAvatarBounds.width, initiatorAvatarBounds.height)
        initiatorAvatarImage?.let {
            drawImage(it, initiatorAvatarBounds.minX, initiatorAvatarBounds.minY, initiatorAvatarBounds.width, initiatorAvatarBounds.height)
        } ?: run {
            val lineInitiatorAvatarText = ticketModel.initiatorName.get().getFirstLetterForAvatar()
            drawPlaceholder(initiatorAvatarBounds.minX, initiatorAvatarBounds.minY, initiatorAvatarBounds.width, initiatorAvatarBounds.height, lineInitiatorAvatarText, initiatorEmptyAvatarColor)
        }
        graphicsContext2D.restore()

        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_12
        clipAvatar(supportLineBounds.minX, supportLineBounds.minY, supportLineBounds.width, supportLineBounds.height)
        supportLineAvatarImage?.let {
            drawImage(it, supportLineBounds.minX, supportLineBounds.minY, supportLineBounds.width, supportLineBounds.height)
        } ?: run {
            val supportLineAvatarText = ticketModel.supportLineName.get().getFirstLetterForAvatar()
            drawPlaceholder(supportLineBounds.minX, supportLineBounds.minY, supportLineBounds.width, supportLineBounds.height, supportLineAvatarText, supportLineEmptyAvatarColor)
        }
        graphicsContext2D.restore()

        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_12
        clipAvatar(executorBounds.minX, executorBounds.minY, executorBounds.width, executorBounds.height)
        executorAvatarImage?.let {
            drawImage(it, executorBounds.minX, executorBounds.minY, executorBounds.width, executorBounds.height)
        } ?: run {
            val avatarText = ticketModel.executorName.get().getFirstLetterForAvatar()
            drawPlaceholder(executorBounds.minX, executorBounds.minY, executorBounds.width, executorBounds.height, avatarText, executorEmptyAvatarColor)
        }
        graphicsContext2D.restore()

        graphicsContext2D.save()
        drawAvatarWhiteStroke(executorBounds.minX, executorBounds.minY)
        graphicsContext2D.restore()
    }

    /**
     * Right-aligns the status text 69px from the card edge, inside a frame with 8px side gaps.
     * Example: a 60px status gives textX 271 and a frame from 263 to 339, left of the support line
     * avatar at 348.
     */
    private fun drawStatus() {
        graphicsContext2D.font = FontUtils.FONT_14
        val statusTextRightPadding = 69.0
        val frameHGap = 8.0
        val frameVGap = when {
            Platform.isWindows() -> 4.0
            Platform.isLinux() -> 4.0
            Platform.isMac() -> 6.0
            else -> 4.0
        }

        val textY = when {
            Platform.isWindows() -> 133.0
            Platform.isLinux() -> 133.0
            Platform.isMac() -> 135.0
            else -> 133.0
        }

        val frameHeight = 29.0
        var textWidth = computeTextWidth(graphicsContext2D.font, ticketModel.statusName.get(), 0.0)

        // The status may use whatever is left right of the deadline. Example: with deadline maxX
        // 116, it gets 400 - 116 - 69 - 12 = 203px.
        val availableWidth = width - deadlineIconBounds.maxX - statusTextRightPadding - PADDING_CELL

        val textToDraw = if (textWidth > availableWidth) {
            computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                text = ticketModel.statusName.get(),
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = availableWidth
            )
        } else {
            ticketModel.statusName.get()
        }

        // Re-measures only when clipping changed the text, so textX follows the ellipsised width.
        if (textToDraw != ticketModel.statusName.get()) {
            textWidth = computeTextWidth(graphicsContext2D.font, textToDraw, 0.0)
        }

        val textX = width - textWidth - statusTextRightPadding

        statusBounds = BoundingBox(textX - frameHGap, textY - frameVGap, textWidth + frameHGap * 2, frameHeight)

        statusColor = setColorStatus(ticketModel.statusType.get().type, true)
        graphicsContext2D.stroke = statusColor
        graphicsContext2D.lineWidth = 1.0

        graphicsContext2D.strokeRoundRect(
            textX - frameHGap,
            textY - frameVGap,
            textWidth + frameHGap * 2,
            frameHeight,
            8.0,
            8.0
        )

        graphicsContext2D.fill = statusColor
        graphicsContext2D.fillText(textToDraw, textX, textY)
    }

    /**
     * Tests the boxes in a fixed order, and the first match wins. SHOW is fired only when the
     * element differs from hoveredTooltipType. Moving straight from one element to another sends
     * only the new SHOW, with no HIDE for the old type. HIDE is sent only when the pointer is over
     * no box. Boxes reset to -1 are empty for JavaFX, so contains() is false for them.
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
                // The tooltip type follows the meaning chosen in the last drawMiddle, not the one
                // set in the constructor.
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

            else -> {
                if (hoveredTooltipType != null) {
                    fireEvent(TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        hoveredTooltipType!!,
                        ticketModel.id.get(),
                        event))
                    hoveredTooltipType = null
                }
            }
        }
        // Consumed so the move does not also reach parent nodes' handlers.
        event.consume()
    }

    /**
     * Returns colours in the order initiator, executor, support line, each from
     * Colors.generateAvatarColor with that person's id.
     */
    private fun generateEmptyAvatarColors(): Triple<Paint, Paint, Paint> {
        val (initiatorColor, executorColor, supportLineColor) = Triple(
            Colors.generateAvatarColor(ticketModel.initiatorId.get()),
            Colors.generateAvatarColor(ticketModel.executorId.get()),
            Colors.generateAvatarColor(ticketModel.supportLineId.get()),
        )
        return Triple(initiatorColor, executorColor, supportLineColor)
    }

    private fun showTooltip(type: TicketsTooltipEvent.Type, event: MouseEvent) {
        fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.SHOW, type, ticketModel.id.get(), event))
    }

    /**
     * Only detaches the mouse handlers; the drawn content stays on the canvas.
     */
    fun onDestroy() {
        unbindListeners()
    }

    /**
     * Dagger assisted factory. Callers pass the model and the bottom-border flag, and Dagger
     * supplies the image loader and date utilities.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted
            ticketModel: TicketModel,
            @Assisted
            needDrawAdditionalBottomBorder: Boolean
        ): TicketsViewHolder
    }
}
