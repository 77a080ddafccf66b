/*
 * Draws one ticket card onto a JavaFX canvas and turns pointer movement over its parts into
 * tooltip show and hide events. Callers set the public fields and setStatus, call refresh to start
 * the avatar loads, and call repaint to draw. Neither the setters nor resize redraw anything by
 * themselves. repaint clears the canvas and runs the draw steps in a fixed order. The title,
 * middle, footer and status steps record the bounding boxes of what they drew, and onMouseMove
 * hit-tests those boxes, so the tooltip regions follow the last paint. Avatar images arrive
 * through loader callbacks, which repaint the cell only when their key still matches the current
 * URL.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.utils.setColorStatus
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Takes an image loader, date utilities and the application context. The context's OS selects the
 * per-platform vertical offsets below.
 */
class TicketBadgeViewHolder @Inject constructor(
    private val imageLoader: IImageLoader,
    private val dateTimeUtils: IDateTimeUtils,
    private val context: IApplicationContext
) : Canvas() {

    companion object {
        /**
         * Side length of the priority and deadline icons. It is also the space the deadline text
         * leaves for its icon.
         */
        const val ICON_SIZE = 20.0
        /**
         * Height and corner arc of the unread-count pill, and its minimum width. A count whose
         * text plus 12 fits in 24 therefore draws as a circle.
         */
        const val UNREAD_MARKER_SIZE = 24.0
        /**
         * X at which the initiator name and second line start. This is right of the 36-wide
         * initiator avatar at x 12 (12 + 36 = 48, leaving a 10 gap).
         */
        const val FIRST_AVATAR_LEFT_PADDING = 58.0
        /**
         * Horizontal margin at the cell edges. It is also the width the unread pill adds beyond
         * its text.
         */
        const val PADDING_CELL = 12.0
    }

    /**
     * Per-OS vertical offsets in pixels, with the mac values one or two larger. The paddings and
     * titleY are text tops, because repaint sets a TOP baseline.
     */
    val titleYPadding = if (context.os == IApplicationContext.OS.MAC) 52.0 else 51.0
    val subtitleYPadding = if (context.os == IApplicationContext.OS.MAC) 72.0 else 70.0
    val summaryYPadding = if (context.os == IApplicationContext.OS.MAC) 105.0 else 103.0
    /**
     * How far above its text top the summary's 32-high background box starts. This sets how deep
     * the text sits inside the box.
     */
    val summaryRectYDelta = if (context.os == IApplicationContext.OS.MAC) 8.0 else 6.0
    val footerPadding = if (context.os == IApplicationContext.OS.MAC) 142.0 else 140.0
    val titleY = if (context.os == IApplicationContext.OS.MAC) 25.0 else 23.0
    /**
     * Top of the unread count text: titleY + 1 on mac (26) and titleY elsewhere (23). The pill
     * itself is drawn from y 21.
     */
    val deltaYUnreadCounterText = if (context.os == IApplicationContext.OS.MAC) titleY + 1 else titleY

    /**
     * Handles all three avatars the same way. A non-empty URL serves as both the cache key and the
     * URL, and the drawn image changes only when the callback fires with that key. An empty URL
     * clears the image, takes the placeholder color from the matching id and repaints at once. A
     * load still pending for an older URL is then dropped, because its key no longer equals the
     * current, empty one.
     */
    private fun loadAvatars() {
        if (initiatorAvatar.isNotEmpty()) {
            imageLoader.get(
                key = initiatorAvatar,
                url = initiatorAvatar,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = initiatorAvatarImageCallback
            )
        } else {
            initiatorAvatarImage = null
            initiatorEmptyAvatarColor = Colors.generateAvatarColor(initiatorId)
            repaint()
        }

        if (supportLineAvatar.isNotEmpty()) {
            imageLoader.get(
                key = supportLineAvatar,
                url = supportLineAvatar,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = supportLineAvatarImageCallback
            )
        } else {
            supportLineAvatarImage = null
            supportLineEmptyAvatarColor = Colors.generateAvatarColor(supportLineId)
            repaint()
        }

        if (executorAvatar.isNotEmpty()) {
            imageLoader.get(
                key = executorAvatar,
                url = executorAvatar,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = executorAvatarImageCallback
            )
        } else {
            executorAvatarImage = null
            executorEmptyAvatarColor = Colors.generateAvatarColor(executorId)
            repaint()
        }
    }

    /**
     * Only registers handlers. The fields declared further down are not initialized yet at this
     * point, which works because the handlers read them only once events fire.
     */
    init {
        bindListeners()
    }

    /**
     * Enter turns on the hover background. Exit sends a HIDE carrying the same type the tooltip
     * was shown with, then forgets that type and repaints without hover.
     */
    private fun bindListeners() {
        setOnMouseEntered {
            hovered = true
            repaint()
        }
        setOnMouseExited {
            hovered = false
            hoveredTooltipType?.let { type ->
                fireEvent(
                    TicketsTooltipEvent(
                        state = TicketsTooltipEvent.State.HIDE,
                        type = type,
                        infoText = ticketId,
                        mouse = it
                    )
                )
            }
            hoveredTooltipType = null
            repaint()
        }

        setOnMouseMoved {
            onMouseMove(it)
        }
    }

    /**
     * Starts the avatar loads for the current ids and URLs. It repaints directly only for avatars
     * that have no URL; otherwise drawing waits for the load callbacks. New text therefore appears
     * at once only if repaint is also called.
     */
    fun refresh() {
        loadAvatars()
    }

    /**
     * Applies the layout size to the drawing surface. Nothing is redrawn here; the next repaint
     * uses the new width and height, which every draw step reads.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        setWidth(width)
        setHeight(height)
    }

    /**
     * The background step fills the whole cell, so it must come first and everything else draws
     * over it. The LEFT alignment and TOP baseline set here are what the text steps rely on.
     * drawUnreadCounter and drawAvatars change them only between save and restore.
     */
    fun repaint() {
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
        graphicsContext2D.clearRect(.0, .0, width, height)
    }

    /**
     * Fills the cell white and, while hovered, adds a light rounded box inset 8 at the top and
     * bottom. It then draws a 1-pixel separator on the bottom edge. Example: height 180 gives a
     * hover box from y 8 with height 180 − 16 − 1 = 163. The last cell in a section gets a
     * full-width line; the others are inset 16 on both sides.
     */
    private fun drawBackground() {
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillRect(.0, .0, width, height)

        val hoverLeftPadding = .0
        val hoverVerticalPadding = 8.0

        if (hovered) {
            graphicsContext2D.fill = Colors.WHITE_LIGHT
            graphicsContext2D.fillRoundRect(
                hoverLeftPadding,
                hoverVerticalPadding,
                width,
                height - hoverVerticalPadding * 2 - 1,
                8.0,
                8.0
            )
        }

        val strokeLinePadding = 16.0
        graphicsContext2D.lineWidth = 1.0
        graphicsContext2D.stroke = Colors.GREY_60

        if (isLastInSection) {
            graphicsContext2D.strokeLine(.0, height, width, height)
        } else {
            graphicsContext2D.strokeLine(strokeLinePadding, height, width - strokeLinePadding, height)
        }
    }

    private fun drawTitle() {
        // Maps the priority to an icon name. Any priority other than the three listed uses the
        // standard icon.
        val value = when (priority) {
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.STANDARD -> "ticket-priority-standard"
            TicketPriority.HIGH -> "ticket-priority-high"
            else -> "ticket-priority-standard"
        }

        val unreadOvalWidth = getUnreadCountOvalWidth()

        // Room the unread pill takes from the right end of the title row. This is the pill width
        // plus an 8 gap, or nothing when there are no unread messages.
        val unreadCountWidth = if (unreadMessageCounter > 0) {
            unreadOvalWidth + 8
        } else {
            0.0
        }

        // A change made today shows local time as HH:mm through dateTimeUtils, or --:-- if that
        // conversion gives null. Other days show dd.MM.yyyy taken straight from changeDateTime,
        // and a null date shows --.--.----.
        val cornerDateTime = changeDateTime?.let {
            if (it.isToday()) {
                var time = dateTimeUtils.dateTimeToLocal(it)
                time?.toString("HH:mm") ?: "--:--"
            } else {
                changeDateTime?.toString("dd.MM.yyyy") ?: "--.--.----"
            }
        } ?: "--.--.----"
        val cornerDateTimeWidth = computeTextWidth(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), cornerDateTime, .0)
        // Right-aligns the date just left of the pill. Example: width 300, date 40 wide, pill 24
        // wide (32 taken) gives x = 300 − 40 − 32 − 12 = 216. The date then ends at 256, 8 before
        // the pill starts at 264.
        changeTimeBounds =
            BoundingBox(width - cornerDateTimeWidth - unreadCountWidth - PADDING_CELL, titleY, cornerDateTimeWidth, 20.0)

        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        // The priority icon sits at a fixed y of 23 on every OS, unlike the text beside it, which
        // uses titleY.
        priorityIconBounds = BoundingBox(PADDING_CELL, 23.0, ICON_SIZE, ICON_SIZE)

        val number = "№ ${number}"

        // The number starts 3 after the icon: x = 12 + 20 + 3 = 35.
        numberBounds =
            BoundingBox(
                priorityIconBounds.minX + priorityIconBounds.width + 3,
                titleY,
                computeTextWidth(graphicsContext2D.font, number, .0),
                20.0
            )

        val numberWidth = computeTextWidth(graphicsContext2D.font, number, 0.0)
        var typeWidth = computeTextWidth(graphicsContext2D.font, type, 0.0)
        // Width left for the type text after both margins, the number, the date and the pill, with
        // a further 36 reserved. Only text wider than this is cut with an ellipsis.
        val availableTypeWidth =
            (width - PADDING_CELL * 2 - numberWidth - cornerDateTimeWidth - unreadCountWidth - 36.0)
        val typeTextToDraw = if (typeWidth > availableTypeWidth) {
            computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                text = type,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = availableTypeWidth
            )
        } else {
            type
        }

        // Measures again after clipping, so that typeBounds, and with it the TYPE tooltip area,
        // covers the shortened text actually drawn.
        if (typeTextToDraw != type) {
            typeWidth = computeTextWidth(graphicsContext2D.font, typeTextToDraw, .0)
        }

        typeBounds = BoundingBox(numberBounds.maxX + 6, titleY, typeWidth, 20.0)

        graphicsContext2D.drawImage(Icons.get(value)?.regular, priorityIconBounds.minX, priorityIconBounds.minY, ICON_SIZE, ICON_SIZE)
        graphicsContext2D.fillText(number, numberBounds.minX, numberBounds.minY)
        graphicsContext2D.fillText(typeTextToDraw, typeBounds.minX, typeBounds.minY)
        graphicsContext2D.fillText(cornerDateTime, changeTimeBounds.minX, changeTimeBounds.minY)

        // Uses the same width measured above, so the drawn pill matches the space reserved for it.
        drawUnreadCounter(unreadOvalWidth)
    }

    /**
     * Draws the pill at the right margin, from y 21 with height 24, and centers the count in white
     * inside it. The pill is red when activeUnreadCounterColor is true and grey otherwise. save
     * and restore keep the CENTER alignment and the font from leaking into later steps.
     */
    private fun drawUnreadCounter(ovalWidth: Double) {
        graphicsContext2D.save()
        if (unreadMessageCounter > 0) {
            graphicsContext2D.textAlign = TextAlignment.CENTER

            val unreadCounterText = unreadMessageCounter.toString()

            when (activeUnreadCounterColor) {
                true -> graphicsContext2D.fill = Colors.RED
                false -> graphicsContext2D.fill = Colors.GREY_50
            }

            graphicsContext2D.fillRoundRect(
                width - PADDING_CELL - ovalWidth,
                21.0,
                ovalWidth,
                UNREAD_MARKER_SIZE,
                UNREAD_MARKER_SIZE,
                UNREAD_MARKER_SIZE
            )
            graphicsContext2D.fill = Colors.WHITE
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)

            graphicsContext2D.fillText(
                unreadCounterText, width - PADDING_CELL - ovalWidth / 2, deltaYUnreadCounterText
            )
        }

        graphicsContext2D.restore()
    }

    /**
     * Pill width is the count's text width in bold 13 plus 12, but never less than 24. Example:
     * text 30 wide gives 42, while text 8 wide gives 24, which draws as a circle because the arc
     * equals the height. A count of zero or below gives 0, and no pill is drawn.
     */
    private fun getUnreadCountOvalWidth(): Double {
        if (unreadMessageCounter > 0) {
            val unreadTextWidth = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.BOLD, 13.0),
                unreadMessageCounter.toString(),
                .0
            )
            val deltaPadding = PADDING_CELL
            return Math.max(unreadTextWidth + deltaPadding, UNREAD_MARKER_SIZE)
        } else {
            return 0.0
        }
    }

    /**
     * Draws the initiator name and the second line right of the initiator avatar. Both always go
     * through ellipsis clipping to the same width. It then draws the summary in a light box across
     * the cell. Example: width 300 gives a line width of 300 − 58 − 12 = 230.
     */
    private fun drawMiddle() {
        val lineMaxWidth = width - FIRST_AVATAR_LEFT_PADDING - PADDING_CELL

        val clippedInitiatorName =
            computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                text = initiatorName,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = lineMaxWidth
            )

        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        initiatorBounds =
            BoundingBox(
                FIRST_AVATAR_LEFT_PADDING,
                titleYPadding,
                computeTextWidth(graphicsContext2D.font, clippedInitiatorName, .0),
                20.0
            )

        graphicsContext2D.fillText(
            clippedInitiatorName,
            FIRST_AVATAR_LEFT_PADDING,
            titleYPadding
        )

        val clippedSecondLine = computeClippedText(
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            text = secondLineText,
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = lineMaxWidth
        )

        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        secondLineBounds =
            BoundingBox(
                FIRST_AVATAR_LEFT_PADDING,
                subtitleYPadding,
                computeTextWidth(graphicsContext2D.font, clippedSecondLine, 0.0),
                20.0
            )

        graphicsContext2D.fillText(
            clippedSecondLine,
            FIRST_AVATAR_LEFT_PADDING,
            subtitleYPadding
        )

        // The summary may take the cell width minus 36 (264 for a width of 300). Its box starts at
        // x 12 and is 12 wider than the text, which is drawn at x 18, so 6 of padding shows on
        // each side.
        if (summary.isNotEmpty()) {
            val clippedSummary = computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                text = summary,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - PADDING_CELL * 2 - PADDING_CELL
            )

            val clippedSummaryWidth = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                clippedSummary,
                .0
            )

            graphicsContext2D.fill = Colors.WHITE_LIGHT
            graphicsContext2D.fillRoundRect(
                PADDING_CELL,
                summaryYPadding - summaryRectYDelta,
                clippedSummaryWidth + PADDING_CELL,
                32.0,
                8.0,
                8.0
            )

            graphicsContext2D.fill = Colors.GREY_90
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

            summaryBounds = BoundingBox(
                PADDING_CELL + 6,
                summaryYPadding,
                computeTextWidth(graphicsContext2D.font, clippedSummary, .0),
                20.0
            )

            graphicsContext2D.fillText(
                clippedSummary,
                summaryBounds.minX,
                summaryBounds.minY
            )
        } else {
            // Resets to the empty sentinel so that a summary from an earlier paint no longer
            // triggers the SUMMARY tooltip.
            summaryBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        }
    }

    /**
     * Draws the deadline icon at the left margin with the text after it, using the error icon and
     * red text when deadlineIsError is set. The text is clipped to the left half, leaving the
     * right half for the status. Its bounds cover icon and text together, so hovering either one
     * shows the DEADLINE tooltip. Example, width 300 on Windows: the text starts at 12 + 20 + 4 =
     * 36 and is clipped to 150 − 12 − 30 = 108.
     */
    private fun drawFooter() {
        if (!deadlineIsEmpty) {
            val icon = Icons.get(if (deadlineIsError) "home-deadline-error" else "home-deadline")?.regular

            icon?.let {
                graphicsContext2D.drawImage(icon, PADDING_CELL, 140.0, ICON_SIZE, ICON_SIZE)
                graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
                graphicsContext2D.fill = if (deadlineIsError) Colors.RED else Colors.GREY_80

                // Per-OS amount taken off the half-width limit for the deadline text; it is
                // largest on Windows.
                val deltaDeadline = when (context.os) {
                    IApplicationContext.OS.MAC -> 26.0
                    IApplicationContext.OS.WINDOWS -> 30.0
                    IApplicationContext.OS.LINUX, IApplicationContext.OS.UNKNOWN -> 26.0
                }
                val clippedDeadline = computeClippedText(
                    FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                    deadline,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    width / 2 - PADDING_CELL - deltaDeadline
                )

                graphicsContext2D.fillText(
                    clippedDeadline,
                    PADDING_CELL + ICON_SIZE + 4,
                    footerPadding
                )

                deadlineIconBounds = BoundingBox(
                    PADDING_CELL,
                    142.0,
                    ICON_SIZE + 4 + computeTextWidth(graphicsContext2D.font, clippedDeadline, .0),
                    20.0
                )
            }
        } else {
            // With no deadline the bounds are the empty sentinel, so the DEADLINE tooltip cannot
            // fire.
            deadlineIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        }
    }

    /**
     * Clips to the ellipse inside the box; a start of 180 with an extent of 360 covers a full
     * turn. The clip stays in force until the next restore, which is why each avatar is drawn
     * between save and restore.
     */
    private fun clipAvatar(x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.beginPath()
        graphicsContext2D.arc(x + w / 2, y + h / 2, w / 2, h / 2, 180.0, 360.0)
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    /**
     * Draws a ring 3 wide around a 24-size avatar at (x, y), in the hover fill or white. The
     * executor avatar then looks cut out of the support line avatar it overlaps.
     */
    private fun drawAvatarWhiteStroke(x: Double, y: Double) {
        graphicsContext2D.stroke = if (hovered) Colors.WHITE_LIGHT else Colors.WHITE
        graphicsContext2D.lineWidth = 3.0
        graphicsContext2D.strokeOval(x - 2, y - 2, 28.0, 28.0)
    }

    private fun drawImage(image: Image?, x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.drawImage(image, x, y, w, h)
    }

    /**
     * Fills the box with the color and writes the letter at its center. The caller sets CENTER
     * alignment and baseline, and the active clip makes the square round.
     */
    private fun drawPlaceholder(x: Double, y: Double, w: Double, h: Double, t: String, c: Paint) {
        graphicsContext2D.fill = c
        graphicsContext2D.fillRect(x, y, w, h)
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillText(t, x + w / 2, y + h / 2)
    }

    /**
     * Draws the 36-size initiator avatar at (12, 53), then the 24-size support line avatar at
     * (247, 139) and the executor avatar at (264, 139). These x values are fixed and do not follow
     * the cell width. Each avatar uses its loaded image if there is one, otherwise a colored
     * placeholder with the letter from getFirstLetterForAvatar. The executor ring is drawn before
     * the clip, since the clip would cut it off. The executor avatar is drawn last, so it lies on
     * top where the two overlap.
     */
    private fun drawAvatars() {
        // Аватар заказчика
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_20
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
            val lineInitiatorAvatarText = initiatorName.getFirstLetterForAvatar()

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

        // Аватар команды

        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_12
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
            val supportLineAvatarText = supportLineName.getFirstLetterForAvatar()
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

        // Аватар исполнителя

        graphicsContext2D.save()
        drawAvatarWhiteStroke(executorBounds.minX, executorBounds.minY)
        graphicsContext2D.restore()

        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_12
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
            val executorAvatarText = executorName.getFirstLetterForAvatar()
            drawPlaceholder(
                executorBounds.minX,
                executorBounds.minY,
                executorBounds.width,
                executorBounds.height,
                executorAvatarText,
                executorEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()
    }

    /**
     * Draws the status text inside a rounded outline in the status color, with the text ending 70
     * from the right edge. With a deadline, the text never starts left of width/2 plus a per-OS
     * gap. Example: width 300 on Linux with a deadline gives 150 − 70 − 10 = 70 available. A text
     * 50 wide then gets textX = 300 − 70 − 50 = 180 and a frame from x 172 that is 66 wide.
     */
    private fun drawStatus() {
        val statusTextRightPadding = 70
        val frameHGap = 8.0
        val frameVGap = if (context.os == IApplicationContext.OS.MAC) 6.0 else 4.0
        val textY = if (context.os == IApplicationContext.OS.MAC) 141.0 else 140.0
        val frameHeight = 29.0

        var textWidth = computeTextWidth(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            statusText,
            0.0
        )

        val deltaDeadline = when (context.os) {
            IApplicationContext.OS.LINUX -> 10.0
            else -> 8.0
        }
        // Without a deadline, nearly the whole width is available. With one, only the right half
        // minus the 70 and the gap is available.
        val availableWidth = if (deadlineIsEmpty) {
            (width - statusTextRightPadding - PADDING_CELL)
        } else {
            (width / 2 - statusTextRightPadding - deltaDeadline)
        }

        val textToDraw = if (textWidth > availableWidth) {
            computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                text = statusText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = availableWidth
            )
        } else {
            statusText
        }

        // Measures again after clipping, as with the type text, so that the frame and the hover
        // box fit the shortened text.
        if (textToDraw != statusText) {
            textWidth = computeTextWidth(graphicsContext2D.font, textToDraw, .0)
        }

        val textX = width - statusTextRightPadding - textWidth

        // The hover box equals the drawn frame: 8 wider than the text on each side, starting
        // frameVGap above the text top. The border itself therefore counts as the status area.
        statusBounds = BoundingBox(textX - frameHGap, textY - frameVGap, textWidth + frameHGap * 2, frameHeight)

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
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        graphicsContext2D.fillText(
            textToDraw,
            textX,
            textY
        )
    }

    /**
     * Tests the boxes from the last paint in a fixed order, and the first match wins. SHOW fires
     * only on entering a region whose type differs from the stored one, so moves inside one region
     * fire nothing. Going straight from one region to another fires only the new SHOW. HIDE fires
     * only when the pointer is over no region or leaves the cell.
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

            initiatorBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.INITIATOR) {
                    showTooltip(TicketsTooltipEvent.Type.INITIATOR, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.INITIATOR
            }

            secondLineBounds.contains(event.x, event.y) -> {
                // The tooltip type for the second line follows what that line holds, as given by
                // secondLineMeaning.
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

            summaryBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.SUMMARY) {
                    showTooltip(TicketsTooltipEvent.Type.SUMMARY, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.SUMMARY
            }

            // The avatar regions use fixed bounds, so they respond even before the first paint.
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

            changeTimeBounds.contains(event.x, event.y) -> {
                if (hoveredTooltipType != TicketsTooltipEvent.Type.CHANGE_TIME) {
                    showTooltip(TicketsTooltipEvent.Type.CHANGE_TIME, event)
                }
                hoveredTooltipType = TicketsTooltipEvent.Type.CHANGE_TIME
            }

            else -> {
                // The pointer is over no region: hide the tooltip once and clear the type, so
                // further empty moves fire nothing.
                if (hoveredTooltipType != null) {
                    fireEvent(
                        TicketsTooltipEvent(
                            state = TicketsTooltipEvent.State.HIDE,
                            type = hoveredTooltipType!!,
                            infoText = ticketId,
                            mouse = event
                        )
                    )
                    hoveredTooltipType = null
                }
            }
        }
    }

    /**
     * Every SHOW carries the ticket id as infoText, together with the triggering mouse event.
     */
    private fun showTooltip(type: TicketsTooltipEvent.Type, event: MouseEvent) {
        fireEvent(
            TicketsTooltipEvent(
                state = TicketsTooltipEvent.State.SHOW,
                type = type,
                infoText = ticketId,
                mouse = event
            )
        )
    }

    /**
     * Maps the status type to a color through setColorStatus. Like the public fields, it does not
     * repaint.
     */
    fun setStatus(text: String, type: TicketStatusEntity.Type) {
        statusText = text
        statusColor = setColorStatus(type, true)
    }

    /**
     * Sent as infoText in every tooltip event.
     */
    var ticketId: String = ""
    /**
     * Drawn after a № sign in the title.
     */
    var number: String = ""
    var type: String = ""
    var priority: TicketPriority = TicketPriority.STANDARD
    private var statusText: String = ""
    private var statusColor: Color = Colors.BLUE_DARK

    var summary: String = ""
    var summaryIsEmpty: Boolean = false

    var initiatorId: String = ""
    var initiatorName: String = ""
    var initiatorAvatar: String = ""

    var supportLineId: String = ""
    var supportLineName: String = ""
    var supportLineAvatar: String = ""

    var secondLineText: String = ""
    var secondLineMeaning: SecondLineMeaning = SecondLineMeaning.COUNTERPART

    /**
     * Setting the executor id also recolors the executor placeholder, so it follows the id without
     * a call to refresh. The initializer bypasses this setter.
     */
    var executorId: String = ""
        set(value) {
            field = value
            executorEmptyAvatarColor = Colors.generateAvatarColor(value)
        }

    var executorName: String = ""
    var executorAvatar: String = ""

    var deadline: String = ""
    /**
     * When true, the footer draws nothing and the status may use almost the full width.
     */
    var deadlineIsEmpty: Boolean = false
    /**
     * Selects the error deadline icon and red deadline text.
     */
    var deadlineIsError: Boolean = false

    /**
     * Selects a full-width bottom separator instead of the inset one.
     */
    var isLastInSection: Boolean = false

    var changeDateTime: DateTime? = null
    /**
     * Above zero, the pill is shown and the space for the type and date shrinks by its width plus
     * 8.
     */
    var unreadMessageCounter: Int = 0
    /**
     * The pill is red when true and grey when false.
     */
    var activeUnreadCounterColor: Boolean = true

    var description: String = ""

    private var initiatorAvatarImage: Image? = null
    /**
     * Only a load keyed by the current avatar URL is taken, so a late load for an earlier ticket is
     * dropped. Whatever image arrives, null included, replaces the current one, and a null image
     * falls back to the letter placeholder.
     */
    private var initiatorAvatarImageCallback = ImageLoadCallback { image, key ->
        if (key != initiatorAvatar) return@ImageLoadCallback
        initiatorAvatarImage = image
        repaint()
    }
    private val initiatorAvatarBounds = BoundingBox(PADDING_CELL, 53.0, 36.0, 36.0)
    /**
     * Computed from the empty id at construction, because initiatorId is already set by then.
     * loadAvatars replaces it when there is no initiator avatar URL.
     */
    private var initiatorEmptyAvatarColor = Colors.generateAvatarColor(initiatorId)

    private var supportLineAvatarImage: Image? = null
    private var supportLineAvatarImageCallback = ImageLoadCallback { image, key ->
        if (key != supportLineAvatar) return@ImageLoadCallback
        supportLineAvatarImage = image
        repaint()
    }
    /**
     * Fixed boxes: the support line avatar spans x 247 to 271 and the executor avatar x 264 to
     * 288, so they overlap by 7. Both also serve as tooltip hit boxes.
     */
    private val supportLineBounds = BoundingBox(
        247.0,
        139.0,
        24.0,
        24.0
    )
    private var supportLineEmptyAvatarColor = Colors.generateAvatarColor(supportLineId)

    private var executorAvatarImage: Image? = null
    private var executorAvatarImageCallback = ImageLoadCallback { image, key ->
        if (key != executorAvatar) return@ImageLoadCallback
        executorAvatarImage = image
        repaint()
    }
    private val executorBounds =
        BoundingBox(264.0, 139.0, 24.0, 24.0)
    private var executorEmptyAvatarColor = Colors.generateAvatarColor(executorId)

    /**
     * Empty sentinels until the first paint. With width and height −1, maxX is below minX, so
     * contains() is false for every point.
     */
    private var priorityIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var numberBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var typeBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var deadlineIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var statusBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    private var summaryBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var secondLineBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var changeTimeBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    private var initiatorBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    /**
     * True between mouse enter and exit. It selects the hover background and the executor ring
     * color.
     */
    private var hovered = false
    /**
     * The tooltip type last shown, or null. It is used to fire SHOW only on a change and to send a
     * HIDE with the matching type.
     */
    private var hoveredTooltipType: TicketsTooltipEvent.Type? = null
}
