package com.fenteno.desktop.settings.childs.devicepage.list

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

/**
 * Draws one device row onto its own canvas instead of using child nodes. Every visual setter calls
 * draw() only when the value actually changes. Hover over the whole row comes from mouse enter and
 * exit events, and only when isInteractive is true. Hover over the terminate icon and clicks on it
 * reach the row only through isMouseMoved and click, which take screen coordinates.
 */
class ActiveDeviceViewHolder(
    private val isInteractive: Boolean = true,
    private val defaultHeight: Double = 58.0,
    private val topPadding: Double = 0.0,
    private val onTerminateIconClick: ((token: String) -> Unit)? = null,
) : Canvas() {
    /**
     * All offsets and sizes are in canvas pixels, measured from the row's top-left corner.
     */
    companion object {
        private const val TITLE_TEXT_TOP_ANCHOR = 4.0
        private const val SUBTITLE_TEXT_TOP_ANCHOR = 29.0
        private const val LEFT_RIGHT_PADDING = 16.0
        private const val TERMINATE_SESSION_ICON_TOP_ANCHOR = 10.0
        private const val TERMINATE_ICON_SIZE = 16.0

        private val TERMINATE_SESSION_ICON = Icons.get("settings-devices-terminate-session")?.regular
        private val TERMINATE_SESSION_HOVER = Icons.get("settings-devices-terminate-session")?.hover
    }

    /**
     * Assigning the same text again does not redraw.
     */
    var headerText: String = ""
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    var subHeaderText: String = ""
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    private var headerColor = Colors.GREY_90
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    private var subHeaderColor = Colors.GREY_80
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    private var isViewHolderHover = false
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    var isViewHolderSelected = false
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    var isViewHolderOpacity = false
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    /**
     * This field and the three flags below have no redrawing setter. A change shows only on the
     * next draw(), whether that comes from another setter, resize, hover or an explicit call.
     */
    var token = ""

    var needTerminateIcon = false

    var needBottomLine = false

    var isOnline = false

    /**
     * Set only by isMouseMoved; it selects the hover image in drawTerminateIcon.
     */
    private var isChangeHoverTerminateIcon = false

    private val terminateIconBounds: RectBounds
    private val viewHolderRectBounds: RectBounds

    /**
     * A no-arg Canvas starts with width 0, so the icon bounds start at x -32 to -16. They become
     * usable only after resize supplies a real width. Their vertical range stays 10 to 26.
     */
    init {
        terminateIconBounds = RectBounds(
            width - LEFT_RIGHT_PADDING - TERMINATE_ICON_SIZE,
            TERMINATE_SESSION_ICON_TOP_ANCHOR,
            width - LEFT_RIGHT_PADDING - TERMINATE_ICON_SIZE + TERMINATE_ICON_SIZE,
            TERMINATE_SESSION_ICON_TOP_ANCHOR + TERMINATE_ICON_SIZE
        )
        viewHolderRectBounds = RectBounds(0.0, 0.0, width, defaultHeight)
        height = defaultHeight
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        setOnMouseExited {
            if (isInteractive) {
                isViewHolderHover = false
            }
        }
        setOnMouseEntered {
            if (isInteractive) {
                isViewHolderHover = true
            }
        }
    }

    /**
     * Background must be painted first: getBackgroundColor sets globalAlpha, and that alpha then
     * applies to the text, icon and line too, dimming the whole row. save/restore keeps that alpha
     * and the font settings from leaking into the next draw.
     */
    fun draw() {
        graphicsContext2D.apply {
            clearRect(0.0, 0.0, width, height)
            save()
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.TOP

            drawBackground()
            drawTitleText()
            drawSubtitleText()
            drawTerminateIcon()
            drawBottomLine()

            restore()
        }
    }

    /**
     * The requested height is ignored, so the row always stays defaultHeight tall. For example, at
     * width 300 the icon spans x 268 to 284. Only the horizontal edges of the icon bounds are
     * recomputed, because the vertical ones never depend on size.
     */
    override fun resize(width: Double, height: Double) {
        if (getWidth() != width || getHeight() != defaultHeight) {
            setWidth(width)
            setHeight(defaultHeight)

            terminateIconBounds.x = width - LEFT_RIGHT_PADDING - TERMINATE_ICON_SIZE
            terminateIconBounds.maxX = width - LEFT_RIGHT_PADDING - TERMINATE_ICON_SIZE + TERMINATE_ICON_SIZE
            viewHolderRectBounds.setBounds(0.0, 0.0, width, defaultHeight)
            draw()
        }
    }

    override fun minWidth(height: Double): Double {
        return 0.0
    }

    override fun maxWidth(height: Double): Double {
        return Double.POSITIVE_INFINITY
    }

    /**
     * Reporting resizable with minimum width 0 and unbounded maximum width lets the parent layout
     * stretch the row to any width through resize.
     */
    override fun isResizable(): Boolean {
        return true
    }

    private fun drawBackground() {
        graphicsContext2D.apply {
            fill = getBackgroundColor()
        }

        graphicsContext2D.fillRect(0.0, 0.0, width, height)
    }

    /**
     * The title is clipped with an ellipsis to width minus 52. At width 300 that leaves 248 px, so
     * text starting at x 16 ends by 264, just left of the icon at 268.
     */
    private fun drawTitleText() {
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = headerColor

            val ellipsisTitle = computeClippedText(
                font,
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - LEFT_RIGHT_PADDING - TERMINATE_ICON_SIZE * 2 - 4
            )

            fillText(
                ellipsisTitle,
                LEFT_RIGHT_PADDING,
                TITLE_TEXT_TOP_ANCHOR + topPadding
            )
        }
    }

    /**
     * Nothing is drawn for an empty subtitle.
     */
    private fun drawSubtitleText() {
        if (subHeaderText.isEmpty())
            return

        graphicsContext2D.apply {
            font = FontUtils.FONT_14

            // When online, the text before the first '-' is drawn in green
            val onlineTextIndex = subHeaderText.indexOfFirst { it == '-' }
            // For example, "Online - Windows" draws "Online " in green. Then "- Windows" is drawn
            // in subHeaderColor, starting right after the measured width of the green part. This
            // split branch returns before the ellipsis clipping below.
            if (isOnline && onlineTextIndex != -1) {
                fill = Colors.GREEN
                val onlineText = subHeaderText.substring(0, onlineTextIndex)
                val onlineTextLength = computeTextWidth(FontUtils.FONT_14, onlineText, 0.0)
                val otherText = subHeaderText.substring(onlineTextIndex)
                fillText(onlineText, LEFT_RIGHT_PADDING, SUBTITLE_TEXT_TOP_ANCHOR + topPadding)
                fill = subHeaderColor
                fillText(otherText, LEFT_RIGHT_PADDING + onlineTextLength, SUBTITLE_TEXT_TOP_ANCHOR + topPadding)
                return@drawSubtitleText
            }

            fill = subHeaderColor

            val ellipsisTitle = computeClippedText(
                font,
                subHeaderText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - LEFT_RIGHT_PADDING - TERMINATE_ICON_SIZE * 2 - 4
            )

            fillText(ellipsisTitle, LEFT_RIGHT_PADDING, SUBTITLE_TEXT_TOP_ANCHOR + topPadding)
        }
    }

    /**
     * The icon is placed at its bounds' x, so its position follows the last resize.
     */
    private fun drawTerminateIcon() {
        if (needTerminateIcon) {
            graphicsContext2D.drawImage(
                if (isChangeHoverTerminateIcon) TERMINATE_SESSION_HOVER else TERMINATE_SESSION_ICON,
                terminateIconBounds.x,
                TERMINATE_SESSION_ICON_TOP_ANCHOR
            )
        }
    }

    /**
     * The line is stroked at y equal to the full height and is inset 16 px on both sides.
     */
    private fun drawBottomLine() {
        if (needBottomLine) {
            graphicsContext2D.apply {
                stroke = Colors.GREY_60
                lineWidth = 1.0
                strokeLine(LEFT_RIGHT_PADDING, height, width - LEFT_RIGHT_PADDING, height)
            }
        }
    }

    /**
     * x and y are screen coordinates. The callback receives whatever token is set at the moment of
     * the click. Nothing happens when no callback was given.
     */
    fun click(x: Double, y: Double) {
        if (isTerminateIconBoundsContainsCoordinates(x, y)) {
            onTerminateIconClick?.invoke(token)
        }
    }

    /**
     * Screen coordinates are converted to this canvas's local space before the bounds test.
     */
    private fun isTerminateIconBoundsContainsCoordinates(x: Double, y: Double): Boolean {
        val coordinates = screenToLocal(x, y)
        return terminateIconBounds.contains(coordinates.x, coordinates.y)
    }

    /**
     * Besides choosing the colour, this sets globalAlpha as a side effect. Selected rows get 0.4
     * only when shaded and not hovered, and 1.0 otherwise. Hovered unselected rows are always 1.0.
     * Other rows get 0.4 when shaded.
     */
    private fun getBackgroundColor(): Color {
        return if (isViewHolderSelected) {
            graphicsContext2D.globalAlpha = if (isViewHolderOpacity) {
                if (isViewHolderHover) 1.0 else 0.4
            } else {
                1.0
            }

            Colors.BLUE_PALE_HOVER
        } else if (isViewHolderHover) {
            graphicsContext2D.globalAlpha = 1.0

            Colors.WHITE_LIGHT
        } else {
            graphicsContext2D.globalAlpha = if (isViewHolderOpacity) {
                0.4
            } else {
                1.0
            }

            Colors.WHITE
        }
    }

    /**
     * Redraws only when the pointer crosses into or out of the icon bounds, not on every move.
     */
    fun isMouseMoved(x: Double, y: Double) {
        if (isTerminateIconBoundsContainsCoordinates(x, y)) {
            if (!isChangeHoverTerminateIcon) {
                isChangeHoverTerminateIcon = true
                draw()
            }
        } else if (isChangeHoverTerminateIcon) {
            isChangeHoverTerminateIcon = false
            draw()
        }
    }

    fun enableShade(isEnabled: Boolean) {
        isViewHolderOpacity = isEnabled
    }

    /**
     * Clearing hover as well keeps a previously hovered row from staying highlighted. Each
     * assignment may trigger its own redraw.
     */
    fun clearSelection() {
        isViewHolderSelected = false
        isViewHolderHover = false
    }
}
