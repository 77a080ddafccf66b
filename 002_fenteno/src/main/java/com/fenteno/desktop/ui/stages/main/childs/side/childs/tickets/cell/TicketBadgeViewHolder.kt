/*
 * Draws one ticket row onto a JavaFX Canvas and turns mouse movement over its drawn parts into
 * tooltip events. The caller fills the public fields and calls setStatus, then refresh, which
 * starts the three avatar loads. Each avatar load callback, or the branch for a missing avatar
 * URL, calls repaint. repaint clears the canvas and redraws every part in a fixed order, and while
 * drawing it stores each element's BoundingBox in a field. onMouseMove hit-tests those boxes and
 * fires SHOW or HIDE TicketsTooltipEvents, with hoveredTooltipType remembering which tooltip is
 * open.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.setColorStatus
import com.fenteno.desktop.utils.toLocal
import com.sun.jna.Platform

import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment

import org.joda.time.DateTime

/**
 * Its width and height come only from resize, so every draw step lays out against the last size it
 * was given.
 */
class TicketBadgeViewHolder : Canvas() {

    /**
     * Carried in every tooltip event this cell fires.
     */
    var ticketId: String = ""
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
    /**
     * Drawn under the initiator name; secondLineMeaning decides which tooltip type hovering it
     * raises.
     */
    var secondLineText: String = ""
    var secondLineMeaning: SecondLineMeaning = SecondLineMeaning.COUNTERPART
    /**
     * The setter recomputes the placeholder color on every change. The initiator and support line
     * colors are recomputed only in loadAvatars, and only when their URL is empty.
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
     * When true, no deadline is drawn, its hit box is emptied, and drawStatus may use nearly the
     * full row width.
     */
    var deadlineIsEmpty: Boolean = false
    /**
     * Switches the deadline icon to its error variant and the deadline text to red.
     */
    var deadlineIsError: Boolean = false
    /**
     * When true, the bottom separator runs the full width instead of being inset 16 px on each
     * side.
     */
    var isLastInSection: Boolean = false
    /**
     * Null is drawn as "--.--.----". Today's values show local HH:mm, and any other day shows
     * dd.MM.yyyy.
     */
    var changeDateTime: DateTime? = null
    /**
     * Any value above zero draws the badge and reserves its width, plus an 8 px gap, on the right
     * of the title row.
     */
    var unreadMessageCounter: Int = 0
    /**
     * Chooses a red or a grey fill for the unread badge.
     */
    var activeUnreadCounterColor: Boolean = true
    var description = ""

    companion object {

        /**
         * X where the initiator name and the second line start. That is 10 px right of the 36 px
         * initiator avatar, which spans x 12 to 48.
         */
        const val FIRST_AVATAR_LEFT_PADDING = 58.0

        /**
         * Top of the title-row texts, which are drawn with a TOP baseline. On macOS it sits 2 px
         * lower; on every other platform it is 23.
         */
        val TITLE_Y: Double =
            if (Platform.isWindows()) {
                23.0
            } else if (Platform.isLinux()) {
                23.0
            } else if (Platform.isMac()) {
                25.0
            } else {
                23.0
            }

        /**
         * Size of the priority and deadline icons, and the height given to most hit boxes.
         */
        const val ICON_SIZE = 20.0
        const val PADDING_CELL = 12.0
        /**
         * Minimum width, height and corner radius of the unread badge. With these values a short
         * count such as "5" is drawn as a 24 px circle.
         */
        const val UNREAD_MARKER_SIZE = 24.0
        /**
         * Top of the initiator name line in the middle block.
         */
        val TITLE_Y_PADDING: Double =
            if (Platform.isWindows()) {
                51.0
            } else if (Platform.isMac()) {
                52.0
            } else if (Platform.isLinux()) {
                51.0
            } else {
                51.0
            }
        /**
         * Top of the second line, 19 px (20 on macOS) below the initiator name.
         */
        val SUBTITLE_Y_PADDING: Double =
            if (Platform.isWindows()) {
                70.0
            } else if (Platform.isMac()) {
                72.0
            } else if (Platform.isLinux()) {
                70.0
            } else {
                70.0
            }
        /**
         * Top of the summary text. Its background rectangle starts SUMMARY_RECT_Y_DELTA above
         * this.
         */
        val SUMMARY_Y_PADDING: Double =
            if (Platform.isWindows()) {
                103.0
            } else if (Platform.isMac()) {
                105.0
            } else if (Platform.isLinux()) {
                103.0
            } else {
                103.0
            }
        /**
         * On Windows the summary background spans y 97 to 129 around text starting at y 103.
         */
        val SUMMARY_RECT_Y_DELTA: Double =
            if (Platform.isMac()) {
                8.0
            } else {
                6.0
            }
        /**
         * Top of the deadline text in the footer.
         */
        val FOOTER_PADDING: Double =
            if (Platform.isWindows()) {
                140.0
            } else if (Platform.isMac()) {
                142.0
            } else if (Platform.isLinux()) {
                140.0
            } else {
                140.0
            }
        /**
         * Top of the unread digits. The context still has the TOP baseline set by repaint, so on
         * most platforms the digits line up with the title texts.
         */
        val DELTA_Y_UNREAD_COUNTER_TEXT: Double =
            if (Platform.isWindows()) {
                TITLE_Y
            } else if (Platform.isMac()) {
                TITLE_Y + 1
            } else if (Platform.isLinux()) {
                TITLE_Y
            } else {
                TITLE_Y
            }

    }

    /**
     * Null means drawAvatars paints a colored placeholder with the initiator's first letter
     * instead.
     */
    private var initiatorAvatarImage: Image? = null
    /**
     * Stores whatever image arrives for the current avatar URL, null included, and redraws the
     * whole cell. A late load for an earlier ticket's URL (the key) is dropped.
     */
    private val initiatorAvatarImageCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            if (keyCallback != initiatorAvatar) return
            initiatorAvatarImage = image
            repaint()
        }
    }
    /**
     * Fixed box at x 12, y 53, 36 px square. It is also the rectangle whose inscribed circle clips
     * the avatar.
     */
    private val initiatorAvatarBounds = BoundingBox(12.0, 53.0, 36.0, 36.0)
    /**
     * Built at construction from the then-empty id, and replaced by loadAvatars when the initiator
     * has no avatar URL.
     */
    private var initiatorEmptyAvatarColor: Paint = Colors.generateAvatarColor(initiatorId)

    private var supportLineAvatarImage: Image? = null
    /**
     * Same rule as the initiator callback: results for any URL other than the current
     * supportLineAvatar are dropped.
     */
    private val supportLineAvatarImageCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            if (keyCallback != supportLineAvatar) return
            supportLineAvatarImage = image
            repaint()
        }
    }
    /**
     * Fixed x, not derived from width. Spans x 247 to 271, so it overlaps the executor avatar by 7
     * px.
     */
    private val supportLineBounds = BoundingBox(247.0, 139.0, 24.0, 24.0)
    private var supportLineEmptyAvatarColor: Paint =
        Colors.generateAvatarColor(supportLineId)

    private var executorAvatarImage: Image? = null
    /**
     * Same rule as the initiator callback, keyed on executorAvatar.
     */
    private val executorAvatarImageCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            if (keyCallback != executorAvatar) return
            executorAvatarImage = image
            repaint()
        }
    }
    /**
     * Spans x 264 to 288. It is drawn after the support line avatar and ringed in white, so it
     * covers the overlapping strip.
     */
    private val executorBounds = BoundingBox(264.0, 139.0, 24.0, 24.0)
    private var executorEmptyAvatarColor: Paint = Colors.generateAvatarColor(executorId)

    /**
     * Starts as an empty box (negative size), so contains never matches before repaint assigns a
     * real box. The other boxes below start the same way.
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
     * Set on mouse enter and exit. It selects the background highlight and the executor ring
     * color.
     */
    private var hovered = false
    /**
     * Tooltip type last shown by this cell, or null when none is open. It lets each zone fire SHOW
     * once on entry and HIDE once on leaving.
     */
    private var hoveredTooltipType: TicketsTooltipEvent.Type? = null

    //region --- initialization logic ---

    init {
        // Handlers are attached once, for the life of the canvas.
        bindListeners()
    }

    /**
     * Handles each of the three avatars the same way. A non-empty URL is passed to ImageLoader as
     * both source and key, and the matching callback filters stale results by that key. Until the
     * callback runs, the previously loaded image stays drawn. An empty URL clears the image,
     * recomputes the placeholder color from the id and repaints at once.
     */
    private fun loadAvatars() {
        if (initiatorAvatar.isNotEmpty()) {
            ImageLoader.get(
                initiatorAvatar, initiatorAvatar,
                useCache = true, forceReload = false, keepOriginal = false,
                callback = initiatorAvatarImageCallback
            )
        } else {
            initiatorAvatarImage = null
            initiatorEmptyAvatarColor = Colors.generateAvatarColor(initiatorId)
            repaint()
        }

        if (supportLineAvatar.isNotEmpty()) {
            ImageLoader.get(
                supportLineAvatar, supportLineAvatar,
                useCache = true, forceReload = false, keepOriginal = false,
                callback = supportLineAvatarImageCallback
            )
        } else {
            supportLineAvatarImage = null
            supportLineEmptyAvatarColor = Colors.generateAvatarColor(supportLineId)
            repaint()
        }

        if (executorAvatar.isNotEmpty()) {
            ImageLoader.get(
                executorAvatar, executorAvatar,
                useCache = true, forceReload = false, keepOriginal = false,
                callback = executorAvatarImageCallback
            )
        } else {
            executorAvatarImage = null
            executorEmptyAvatarColor = Colors.generateAvatarColor(executorId)
            repaint()
        }
    }

    private fun bindListeners() {

        setOnMouseEntered {
            hovered = true
            repaint()
        }

        // Closes any open tooltip using the exit event, so none stays visible after the pointer
        // leaves the row.
        setOnMouseExited {
            hovered = false
            if (hoveredTooltipType != null) {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE, hoveredTooltipType!!,
                        ticketId, it
                    )
                )
                hoveredTooltipType = null
            }
            repaint()
        }

        setOnMouseMoved {
            onMouseMove(it)
        }
    }

    //endregion

    fun refresh() {
        loadAvatars()
    }

    //region --- resizing logic ---

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        setWidth(width)
        setHeight(height)
    }

    //endregion

    fun repaint() {
        // Alignment and baseline are reset first because drawTitle, drawMiddle and drawFooter
        // change fill and font without restoring them. The order matters: drawStatus runs last so
        // its frame sits over the footer, and the hit boxes used by onMouseMove are only current
        // after a full pass.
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
        // Nothing previously drawn survives, so every repaint must redraw all parts.
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
    }

    /**
     * Paints the base fill, the optional hover highlight and the bottom separator line.
     */
    private fun drawBackground() {
        // clear
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillRect(0.0, 0.0, width, height)

        // The highlight is inset 8 px at the top and 8 px plus 1 at the bottom, so the separator
        // stays visible. For height 170 it covers y 8 to 161.
        val hoverVerticalPadding = 8.0

        // highlight
        if (hovered) {
            graphicsContext2D.fill = Colors.WHITE_LIGHT
            graphicsContext2D.fillRoundRect(
                0.0, hoverVerticalPadding,
                width, height - hoverVerticalPadding * 2 - 1, 8.0, 8.0
            )
        }

        // draw line under item
        val strokeLinePadding = 16.0
        graphicsContext2D.lineWidth = 1.0
        graphicsContext2D.stroke = Colors.GREY_60
        if (isLastInSection) {
            graphicsContext2D.strokeLine(0.0, height, width, height)
        } else {
            graphicsContext2D.strokeLine(strokeLinePadding, height, width - strokeLinePadding, height)
        }
    }

    private fun drawTitle() {
        // The `when` is exhaustive over TicketPriority, so a new priority value will not compile
        // until it gets an icon name.
        val iconName = when (priority) {
            TicketPriority.LOW -> "ticket-priority-low"
            TicketPriority.STANDARD -> "ticket-priority-standard"
            TicketPriority.HIGH -> "ticket-priority-high"
        }

        val unreadOvalWidth = getUnreadCountOvalWidth()
        val unreadCountWidth = if (unreadMessageCounter > 0) unreadOvalWidth + 8 else 0.0
        // toLocal returning null gives "--:--".
        val cornerDateTime = changeDateTime?.let {
            if (isToday(it)) {
                val time = toLocal(it)
                time?.toString("HH:mm") ?: "--:--"
            } else {
                it.toString("dd.MM.yyyy")
            }
        } ?: "--.--.----"

        // Measured with the font the context holds at this point, which is set further down. After
        // an earlier repaint that is the regular 14 font that drawStatus leaves behind.
        val cornerDateTimeWidth = computeTextWidth(graphicsContext2D.font, cornerDateTime, 0.0)
        // The date ends 8 px left of the badge. For width 300, a 40 px date and a 24 px badge (32
        // reserved), the date starts at x 300 - 40 - 32 - 12 = 216 and ends at 256, and the badge
        // spans 264 to 288.
        changeTimeBounds = BoundingBox(
            width - cornerDateTimeWidth - unreadCountWidth - PADDING_CELL,
            TITLE_Y,
            cornerDateTimeWidth,
            ICON_SIZE
        )

        // draw title
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        // Uses a fixed y of 23 rather than TITLE_Y, so on macOS the icon sits 2 px above the
        // texts.
        priorityIconBounds = BoundingBox(PADDING_CELL, 23.0, ICON_SIZE, ICON_SIZE)

        val number = "№ ${this.number}"
        numberBounds = BoundingBox(
            priorityIconBounds.minX + priorityIconBounds.width + 3.0,
            TITLE_Y,
            computeTextWidth(graphicsContext2D.font, number, 0.0),
            ICON_SIZE
        )

        val numberWidth = computeTextWidth(graphicsContext2D.font, number, 0.0)

        val typeWidth = computeTextWidth(graphicsContext2D.font, type, 0.0)
        val rightPadding = PADDING_CELL

        // Subtracts both cell paddings, the number, the date, the badge and 36 px of gaps. For
        // width 300, number 40, date 40 and badge 32: 300 - 24 - 40 - 40 - 32 - 36 = 128 px left
        // for the type.
        val availableTypeWidth = width - (rightPadding * 2) - numberWidth - cornerDateTimeWidth -
                unreadCountWidth - 9 * 4.0

        val typeTextToDraw = if (typeWidth > availableTypeWidth) computeClippedText(
            FontUtils.getFont(
                FontUtils.Style.REGULAR,
                14.0
            ),
            type,
            OverrunStyle.ELLIPSIS,
            "...",
            availableTypeWidth
        ) else type

        // Only a clipped type is re-measured, so typeBounds and its tooltip zone cover exactly the
        // drawn text.
        val finalTypeWidth = if (typeTextToDraw != type) {
            computeTextWidth(graphicsContext2D.font, typeTextToDraw, 0.0)
        } else {
            typeWidth
        }

        typeBounds = BoundingBox(
            numberBounds.maxX + 6.0,
            TITLE_Y,
            finalTypeWidth,
            ICON_SIZE
        )

        // --- draw texts
        val icon = Icons.get(iconName)
        graphicsContext2D.drawImage(
            icon?.regular,
            priorityIconBounds.minX,
            priorityIconBounds.minY,
            ICON_SIZE,
            ICON_SIZE
        )
        graphicsContext2D.fillText(
            number,
            numberBounds.minX,
            numberBounds.minY
        )
        graphicsContext2D.fillText(
            typeTextToDraw,
            typeBounds.minX,
            typeBounds.minY
        )
        graphicsContext2D.fillText(
            cornerDateTime,
            changeTimeBounds.minX,
            changeTimeBounds.minY
        )

        // Drawn last in the title so the badge lies over anything that extends into its area.
        drawUnreadCounter(unreadOvalWidth)
    }

    /**
     * save and restore keep the center alignment, fill and font from leaking into later steps.
     * Text is centered on the badge's middle at width - 12 - ovalWidth / 2, and the badge top is
     * at y 21.
     */
    private fun drawUnreadCounter(ovalWidth: Double) {
        graphicsContext2D.save()
        // draw unread counter
        if (unreadMessageCounter > 0) {
            graphicsContext2D.textAlign = TextAlignment.CENTER
            val unreadCounterText = unreadMessageCounter.toString()
            graphicsContext2D.fill = if (activeUnreadCounterColor) Colors.RED else Colors.GREY_50
            graphicsContext2D.fillRoundRect(
                width - PADDING_CELL - ovalWidth,
                UNREAD_MARKER_SIZE - 3.0,
                ovalWidth, UNREAD_MARKER_SIZE, UNREAD_MARKER_SIZE, UNREAD_MARKER_SIZE
            )
            graphicsContext2D.fill = Colors.WHITE
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)
            graphicsContext2D.fillText(unreadCounterText, width - PADDING_CELL - ovalWidth / 2, DELTA_Y_UNREAD_COUNTER_TEXT)
        }
        graphicsContext2D.restore()
    }

    /**
     * Width is measured with the bold 13 font, then padded by 12 and raised to at least 24. A
     * count of "5" stays a 24 px circle, while a three-digit count about 24 px wide gives a 36 px
     * pill. A zero or negative count gives 0.
     */
    private fun getUnreadCountOvalWidth(): Double {
        if (unreadMessageCounter > 0) {
            val unreadTextWidth = computeTextWidth(
                FontUtils.getFont(FontUtils.Style.BOLD, 13.0),
                unreadMessageCounter.toString(), 0.0
            )
            return Math.max(unreadTextWidth + 12.0, UNREAD_MARKER_SIZE)
        }
        return 0.0
    }

    private fun drawMiddle() {
        // For width 300 both middle lines may use 300 - 58 - 12 = 230 px before being ellipsized.
        val lineMaxWidth = width - FIRST_AVATAR_LEFT_PADDING - PADDING_CELL
        val clippedInitiatorName = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            initiatorName, OverrunStyle.ELLIPSIS, "...", lineMaxWidth
        )
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // Width comes from the clipped text, so the INITIATOR zone ends where the visible name
        // ends.
        initiatorBounds = BoundingBox(
            FIRST_AVATAR_LEFT_PADDING,
            TITLE_Y_PADDING,
            computeTextWidth(
                graphicsContext2D.font,
                clippedInitiatorName,
                0.0
            ),
            ICON_SIZE
        )
        graphicsContext2D.fillText(clippedInitiatorName, FIRST_AVATAR_LEFT_PADDING, TITLE_Y_PADDING)

        val clippedSecondLine =
            computeClippedText(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), secondLineText, OverrunStyle.ELLIPSIS, "...", lineMaxWidth)

        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        secondLineBounds = BoundingBox(
            FIRST_AVATAR_LEFT_PADDING,
            SUBTITLE_Y_PADDING,
            computeTextWidth(
                graphicsContext2D.font,
                clippedSecondLine,
                0.0
            ),
            ICON_SIZE
        )
        graphicsContext2D.fillText(clippedSecondLine, FIRST_AVATAR_LEFT_PADDING, SUBTITLE_Y_PADDING)

        // draw summary if exist
        if (summary.isNotEmpty()) {
            // Summary text starts 6 px inside its background, which begins at x 12.
            val summaryX = 12.0 + 6.0

            // Allows 36 px of total horizontal margin: 24 plus PADDING_CELL.
            val clippedSummary = computeClippedText(
                FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), summary, OverrunStyle.ELLIPSIS, "...",
                width - 24.0 - PADDING_CELL
            )

            val clippedSummaryWidth =
                computeTextWidth(
                    FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
                    clippedSummary,
                    0.0
                )

            graphicsContext2D.fill = Colors.WHITE_LIGHT
            // The background is 12 px wider than the text, leaving 6 px on each side.
            graphicsContext2D.fillRoundRect(
                PADDING_CELL,
                SUMMARY_Y_PADDING - SUMMARY_RECT_Y_DELTA, clippedSummaryWidth + PADDING_CELL, 32.0, 8.0, 8.0
            )
            graphicsContext2D.fill = Colors.GREY_90
            graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            summaryBounds = BoundingBox(
                summaryX, SUMMARY_Y_PADDING,
                computeTextWidth(graphicsContext2D.font, clippedSummary, 0.0), 20.0
            )
            graphicsContext2D.fillText(clippedSummary, summaryBounds.minX, summaryBounds.minY)
        } else {
            // Emptied so a summary box from an earlier ticket cannot raise the SUMMARY tooltip.
            summaryBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        }
    }

    /**
     * Draws the deadline only when one is set; when the icon cannot be resolved nothing is drawn.
     */
    private fun drawFooter() {
        // draw deadline
        if (!deadlineIsEmpty) {
            val icon = Icons.get(if (deadlineIsError) "home-deadline-error" else "home-deadline")
            icon?.regular?.let {
                graphicsContext2D.drawImage(
                    it,
                    PADDING_CELL,
                    140.0, ICON_SIZE, ICON_SIZE
                )
                graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
                graphicsContext2D.fill = if (deadlineIsError) Colors.RED else Colors.GREY_80

                // Platform-specific margin that keeps the clipped deadline clear of the status
                // frame.
                val deltaDeadline =
                    if (Platform.isWindows()) {
                        30.0
                    } else if (Platform.isLinux()) {
                        26.0
                    } else if (Platform.isMac()) {
                        26.0
                    } else {
                        26.0
                    }
                // Keeps the deadline in the left half. For width 300 on Windows it may use 150 -
                // 12 - 30 = 108 px.
                val clippedDeadline =
                    computeClippedText(
                        FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), deadline, OverrunStyle.ELLIPSIS, "...",
                        width / 2 - PADDING_CELL - deltaDeadline
                    )
                graphicsContext2D.fillText(
                    clippedDeadline,
                    PADDING_CELL + 24.0, FOOTER_PADDING
                )
                // The DEADLINE zone spans the icon plus the text, starting at x 12 and 24 px wide
                // before the text width.
                deadlineIconBounds = BoundingBox(
                    PADDING_CELL,
                    142.0,
                    24.0 + computeTextWidth(graphicsContext2D.font, clippedDeadline, 0.0), ICON_SIZE
                )
            }
        } else {
            deadlineIconBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
        }
    }

    /**
     * An arc with start 180 and length 360 forms a full ellipse inside the box. For the initiator
     * that is centered at (30, 71) with radius 18. The clip lasts until restore, so callers wrap
     * it in save and restore.
     */
    private fun clipAvatar(x: Double, y: Double, w: Double, h: Double) {
        // clip
        graphicsContext2D.beginPath()
        graphicsContext2D.arc(
            x + w / 2, y + h / 2,
            w / 2,
            h / 2,
            180.0, 360.0
        )
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    /**
     * A 3 px ring of diameter 28 around the 24 px executor box, in the current background color.
     * It visually separates the executor from the support line avatar it overlaps.
     */
    private fun drawAvatarWhiteStroke(x: Double, y: Double) {
        // draw white stroke for executor avatar
        graphicsContext2D.stroke = if (hovered) Colors.WHITE_LIGHT else Colors.WHITE
        graphicsContext2D.lineWidth = 3.0
        graphicsContext2D.strokeOval(x - 2.0, y - 2.0, 28.0, 28.0)
    }

    /**
     * The image is scaled to fill the box. The caller's clip trims it to a circle.
     */
    private fun drawImage(image: Image?, x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.drawImage(
            image,
            x, y,
            w, h
        )
    }

    /**
     * Fills the whole box with the given color, which the clip turns into a disc. The letter is
     * centered only because callers set CENTER alignment and baseline.
     */
    private fun drawPlaceholder(x: Double, y: Double, w: Double, h: Double, t: String, c: Paint) {
        graphicsContext2D.fill = c
        graphicsContext2D.fillRect(x, y, w, h)
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillText(t, x + w / 2, y + h / 2)
    }

    /**
     * Each avatar gets its own save and restore, because clips intersect. Without the restore, the
     * support line avatar would be clipped by the initiator circle and vanish. The order (support
     * line, white ring, executor) puts the executor on top where the two overlap.
     */
    private fun drawAvatars() {
        graphicsContext2D.save()
        // draw initiator avatar
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_20

        clipAvatar(
            initiatorAvatarBounds.minX, initiatorAvatarBounds.minY,
            initiatorAvatarBounds.width, initiatorAvatarBounds.height
        )

        if (initiatorAvatarImage != null) {
            drawImage(
                initiatorAvatarImage, initiatorAvatarBounds.minX, initiatorAvatarBounds.minY,
                initiatorAvatarBounds.width, initiatorAvatarBounds.height
            )
        } else {
            val lineInitiatorAvatarText = getFirstLetterForAvatar(initiatorName)
            drawPlaceholder(
                initiatorAvatarBounds.minX, initiatorAvatarBounds.minY,
                initiatorAvatarBounds.width, initiatorAvatarBounds.height,
                lineInitiatorAvatarText,
                initiatorEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()
        graphicsContext2D.save()

        // draw support line avatar
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_12

        clipAvatar(supportLineBounds.minX, supportLineBounds.minY, supportLineBounds.width, supportLineBounds.height)

        if (supportLineAvatarImage != null) {
            drawImage(
                supportLineAvatarImage, supportLineBounds.minX, supportLineBounds.minY,
                supportLineBounds.width, supportLineBounds.height
            )
        } else {
            val supportLineAvatarText = getFirstLetterForAvatar(supportLineName)
            drawPlaceholder(
                supportLineBounds.minX, supportLineBounds.minY,
                supportLineBounds.width, supportLineBounds.height,
                supportLineAvatarText,
                supportLineEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()
        graphicsContext2D.save()

        // draw executor border
        drawAvatarWhiteStroke(executorBounds.minX, executorBounds.minY)
        graphicsContext2D.restore()
        graphicsContext2D.save()

        // draw executor avatar
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_12

        clipAvatar(executorBounds.minX, executorBounds.minY, executorBounds.width, executorBounds.height)

        if (executorAvatarImage != null) {
            drawImage(
                executorAvatarImage, executorBounds.minX, executorBounds.minY,
                executorBounds.width, executorBounds.height
            )
        } else {
            val executorAvatarText = getFirstLetterForAvatar(executorName)
            drawPlaceholder(
                executorBounds.minX, executorBounds.minY,
                executorBounds.width, executorBounds.height,
                executorAvatarText,
                executorEmptyAvatarColor
            )
        }
        graphicsContext2D.restore()
    }

    /**
     * Draws the status text inside a rounded frame aligned toward the right, ending 70 px from the
     * right edge, and records statusBounds for the tooltip.
     */
    private fun drawStatus() {
        val statusTextRightPadding = 70

        val frameHGap = 8.0
        val frameVGap = if (Platform.isWindows()) {
            4.0
        } else if (Platform.isLinux()) {
            4.0
        } else if (Platform.isMac()) {
            6.0
        } else {
            4.0
        }
        val textY =
            if (Platform.isWindows()) {
                140.0
            } else if (Platform.isLinux()) {
                140.0
            } else if (Platform.isMac()) {
                141.0
            } else {
                140.0
            }
        val frameHeight = 29.0

        // draw status
        val textWidth = computeTextWidth(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), statusText, 0.0)
        val deltaDeadline =
            if (Platform.isWindows()) {
                8.0
            } else if (Platform.isLinux()) {
                10.0
            } else if (Platform.isMac()) {
                8.0
            } else {
                8.0
            }
        // Without a deadline the status may use width - 82. With one it is limited to the right
        // half, for example 150 - 70 - 8 = 72 px on Windows at width 300.
        val availableWidth =
            if (deadlineIsEmpty) {
                width - statusTextRightPadding - PADDING_CELL
            } else {
                (width / 2) - statusTextRightPadding - deltaDeadline
            }
        val textToDraw = if (textWidth > availableWidth) computeClippedText(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), statusText, OverrunStyle.ELLIPSIS, "...",
            availableWidth
        )
        else statusText
        // The default branch assumes the context font is the regular 14 font that drawMiddle and
        // drawFooter leave set, matching the font used for textWidth.
        val finalTextWidth = if (textToDraw != statusText) {
            computeTextWidth(graphicsContext2D.font, textToDraw, 0.0)
        } else {
            textWidth
        }
        // Right-aligned. For width 300 and text 50 wide, textX is 180 and the frame spans x 172 to
        // 238.
        val textX = width - statusTextRightPadding - finalTextWidth
        // The hit box starts at textY, while the drawn frame starts frameVGap higher, so the box
        // is shifted down by that gap.
        statusBounds = BoundingBox(
            textX - frameHGap,
            textY,
            finalTextWidth + frameHGap * 2,
            frameHeight
        )
        graphicsContext2D.stroke = statusColor
        graphicsContext2D.lineWidth = 1.0
        graphicsContext2D.strokeRoundRect(
            textX - frameHGap, textY - frameVGap, finalTextWidth + frameHGap * 2,
            frameHeight, 8.0, 8.0
        )
        graphicsContext2D.fill = statusColor
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        graphicsContext2D.fillText(
            textToDraw,
            textX, textY
        )
    }

    /**
     * Zones are tested in a fixed order and the first match wins. In the strip x 264 to 271, where
     * the support line and executor avatars overlap, LINE wins over EXECUTOR. Moving straight from
     * one zone to another fires only the new SHOW, not a HIDE for the old one. Leaving all zones
     * fires a single HIDE.
     */
    private fun onMouseMove(event: MouseEvent) {
        if (priorityIconBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.PRIORITY) {
                showTooltip(TicketsTooltipEvent.Type.PRIORITY, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.PRIORITY
        } else if (numberBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.NUMBER) {
                showTooltip(TicketsTooltipEvent.Type.NUMBER, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.NUMBER
        } else if (typeBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.TYPE) {
                showTooltip(TicketsTooltipEvent.Type.TYPE, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.TYPE
        } else if (statusBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.STATUS) {
                showTooltip(TicketsTooltipEvent.Type.STATUS, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.STATUS
        } else if (deadlineIconBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.DEADLINE) {
                showTooltip(TicketsTooltipEvent.Type.DEADLINE, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.DEADLINE
        } else if (initiatorBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.INITIATOR) {
                showTooltip(TicketsTooltipEvent.Type.INITIATOR, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.INITIATOR
        } else if (secondLineBounds.contains(event.x, event.y)) {
            // The same drawn line raises a different tooltip type depending on what the second
            // line holds.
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
        } else if (summaryBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.SUMMARY) {
                showTooltip(TicketsTooltipEvent.Type.SUMMARY, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.SUMMARY
        } else if (supportLineBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.LINE) {
                showTooltip(TicketsTooltipEvent.Type.LINE, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.LINE
        } else if (executorBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.EXECUTOR) {
                showTooltip(TicketsTooltipEvent.Type.EXECUTOR, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.EXECUTOR
        } else if (changeTimeBounds.contains(event.x, event.y)) {
            if (hoveredTooltipType != TicketsTooltipEvent.Type.CHANGE_TIME) {
                showTooltip(TicketsTooltipEvent.Type.CHANGE_TIME, event)
            }
            hoveredTooltipType = TicketsTooltipEvent.Type.CHANGE_TIME
        }
        // hide tooltip after moving away from visible zones
        else {
            if (hoveredTooltipType != null) {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE, hoveredTooltipType!!,
                        ticketId, event
                    )
                )
                hoveredTooltipType = null
            }
        }
    }

    /**
     * The event carries this ticket's id and the mouse event that triggered it.
     */
    private fun showTooltip(type: TicketsTooltipEvent.Type, event: MouseEvent) {
        fireEvent(
            TicketsTooltipEvent(
                TicketsTooltipEvent.State.SHOW, type,
                ticketId, event
            )
        )
    }

    /**
     * Stores the text and the color that setColorStatus(true) returns for the type. Nothing is
     * redrawn until the next repaint.
     */
    fun setStatus(text: String, type: TicketStatusEntity.Type) {
        statusText = text
        statusColor = type.setColorStatus(true)
    }
}
