/*
 * Paints a fixed-size QR code dialog onto a JavaFX canvas. It draws a refresh icon at the top left
 * (only when enabled), a close icon at the top right, and then content chosen by dialogState: a QR
 * code with a centred overlay image, or an error icon, plus a wrapped, centred label that may
 * contain one highlighted link. Most property setters call draw(), which clears the canvas and
 * repaints everything in a fixed order. Mouse filters convert screen coordinates to local ones and
 * hit-test the fixed icon bounds and the link bounds recorded by the most recent label paint. The
 * view registers with the injected DPI listener when constructed and stays registered until
 * dispose() is called.
 */
package com.fenteno.desktop.base.ui.controls.views.qr

import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import javax.inject.Inject
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.geometry.VPos
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.text.TextAlignment

/**
 * The three callbacks are optional; a click on a target whose callback is null does nothing.
 */
class QrCodeDialogView(
    private var onUpdateQrCodeIconClick: (() -> Unit)? = null,
    private var onCloseDialogIconClick: (() -> Unit)? = null,
    private var onDownloadMobileAppLinkClick: (() -> Unit)? = null
) : Canvas(), IDpiCheck{
    /**
     * Filled by the inject call in init, which must run before the listener is used there.
     */
    @Inject
    lateinit var screenDpiChangeListener: IScreenDpiChangeListener

    var labelText: String = ""
        set(value) {
            field = value
            draw()
        }
    /**
     * Unlike the neighbouring properties, this has no redrawing setter, so a change only shows on
     * the next draw. An empty value turns link highlighting off.
     */
    var linkTextToHighlight: String = ""
    var qrCodeImage: Image? = null
        set(value) {
            field = value
            draw()
        }
    var errorText: String = ""
        set(value) {
            field = value
            draw()
        }
    internal var dialogState: QrCodeDialogState = QrCodeDialogState.Loading
        set(value) {
            field = value
            draw()
        }
    /**
     * Only reconfigures line wrapping and does not redraw; it starts at 0 until a caller sets it.
     */
    var labelWrapWidth: Float = 0f
        set(value) {
            field = value
            layout.setWrapWidth(value)
        }
    /**
     * Splits the label into runs; drawLabel paints each run as its own line.
     */
    private val layout : TextLayout = PrismTextLayoutFactory.getFactory().createLayout()
    /**
     * Hover flags let the move handler repaint an icon only when its hover state actually changes.
     */
    private var isChangeHoverUpdateQrCodeIcon = false
    private var isChangeHoverCloseDialogIcon = false

    /**
     * Reset to an empty rectangle at the start of every drawLabel and set only when a painted line
     * contains the link text.
     */
    private var linkTextBounds: RectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * With 24 px icons at (12, 12), the refresh icon hit area spans (12, 12) to (36, 36).
     */
    private var updateQrCodeIconBounds: RectBounds =
        RectBounds(UPDATE_QR_CODE_ICON_LEFT, UPDATE_QR_CODE_ICON_TOP, UPDATE_QR_CODE_ICON_LEFT + UPDATE_QR_CODE_ICON_SIZE, UPDATE_QR_CODE_ICON_TOP + UPDATE_QR_CODE_ICON_SIZE)
    /**
     * Spans (328, 12) to (352, 36), flush with a 12 px margin from the 364 px right edge.
     */
    private var closeDialogIconBounds: RectBounds =
        RectBounds(CLOSE_DIALOG_ICON_LEFT, CLOSE_DIALOG_ICON_TOP, CLOSE_DIALOG_ICON_LEFT + CLOSE_DIALOG_ICON_SIZE, CLOSE_DIALOG_ICON_TOP + CLOSE_DIALOG_ICON_SIZE)
    var isNeedUpdateQrCodeIcon = false
        set(value) {
            field = value
            draw()
        }
    /**
     * Neither padding has a redrawing setter; changes apply on the next draw.
     */
    var qrCodeTopPadding = QR_CODE_TOP
    var labelTextTopPadding = LABEL_TEXT_FIRST_LINE_TOP

    init {
        layout.setWrapWidth(labelWrapWidth)
        // Injection has to precede addListener, because reading the lateinit field before
        // injection throws.
        BaseUIComponent.baseUIComponent.inject(this)
        screenDpiChangeListener.addListener(this)
        // Filters receive screen coordinates, and every hit test converts them to local
        // coordinates itself.
        addEventFilter(MouseEvent.MOUSE_MOVED) { event ->
            isMovedOnIcons(event.screenX, event.screenY)
            isMovedOnLink(event.screenX, event.screenY)
        }
        addEventFilter(MouseEvent.MOUSE_CLICKED) { event ->
            if(event.button == MouseButton.PRIMARY) {
                click(event.screenX, event.screenY)
            }
        }
    }
    private fun draw(){
        val gc = graphicsContext2D
        // Wipes the whole canvas first, so each state starts from a blank surface. save/restore
        // keeps the fill and font changes made by drawLabel from leaking out.
        gc.clearRect(0.0, 0.0, width, height)
        gc.save()
        drawUpdateQrCodeIcon()
        drawCloseDialogIcon()
        when(dialogState) {
            QrCodeDialogState.Loading -> drawLabel()
            is QrCodeDialogState.Loaded -> {
                drawQrCode()
                drawLabel()
            }
            QrCodeDialogState.Error -> {
                drawErrorIcon()
                drawLabel(true)
            }
        }
        gc.restore()
    }
    private fun drawUpdateQrCodeIcon() {
        if(isNeedUpdateQrCodeIcon) {
            // Clears its own 24 px square before drawing so the hover and normal images never
            // stack. When the flag is false, nothing is cleared or drawn.
            graphicsContext2D.clearRect(
                UPDATE_QR_CODE_ICON_LEFT,
                UPDATE_QR_CODE_ICON_TOP,
                UPDATE_QR_CODE_ICON_SIZE,
                UPDATE_QR_CODE_ICON_SIZE
            )
            graphicsContext2D.drawImage(
                if(isChangeHoverUpdateQrCodeIcon) {
                    UPDATE_QR_CODE_ICON_HOVER
                } else {
                    UPDATE_QR_CODE_ICON
                },
                UPDATE_QR_CODE_ICON_LEFT,
                UPDATE_QR_CODE_ICON_TOP
            )
        }
    }
    private fun drawCloseDialogIcon() {
        graphicsContext2D.clearRect(
            CLOSE_DIALOG_ICON_LEFT,
            CLOSE_DIALOG_ICON_TOP,
            CLOSE_DIALOG_ICON_SIZE,
            CLOSE_DIALOG_ICON_SIZE
        )
        graphicsContext2D.drawImage(
            if(isChangeHoverCloseDialogIcon) {
                CLOSE_DIALOG_ICON_HOVER
            } else {
                CLOSE_DIALOG_ICON
            },
            CLOSE_DIALOG_ICON_LEFT,
            CLOSE_DIALOG_ICON_TOP
        )
    }
    /**
     * Draws nothing when no image is set, even in the Loaded state. Centring uses half of the 364
     * px width: a 140 px code lands at x = 182 - 70 = 112.
     */
    private fun drawQrCode(){
        qrCodeImage?.let {
            graphicsContext2D.drawImage(qrCodeImage, ((DIALOG_WIDTH/2)- it.width/2), qrCodeTopPadding, it.width, it.height)
            // The overlay sits at a fixed y of 84. If the overlay icon is missing, 44 is used as
            // its half-width, which gives x = 138.
            graphicsContext2D.drawImage(CENTER_IMAGE_QR_CODE, (DIALOG_WIDTH/2)-(CENTER_IMAGE_QR_CODE?.width?.div(2) ?: 44.0), 84.0)
        }
    }
    private fun drawErrorIcon() {
        // Centred the same way: 182 - 32 = 150, at y 74.
        graphicsContext2D.drawImage(ERROR_IMAGE_QR_CODE, (DIALOG_WIDTH/2)- ERROR_ICON_DEFAULT_SIZE/2, ERROR_ICON_TOP, ERROR_ICON_DEFAULT_SIZE, ERROR_ICON_DEFAULT_SIZE)
    }
    /**
     * Each run is centred on its own measured width, and line n starts at labelTextTopPadding + n
     * * 18. For example, index 2 with the default padding gives a top of 199 + 36 = 235.
     */
    private fun drawLabel(isError: Boolean = false) {
        val text =  if(isError) errorText else labelText
        linkTextBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
        layout.setContent(text, FontHelper.getNativeFont(FontUtils.FONT_14))
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.FONT_14
        layout.runs.forEachIndexed { index, glyph ->
            (glyph as TextRun).apply {
                val textLine = text.substring(start, end)
                val textLineToDraw = computeClippedText(textLine, clipped = false)
                val textWidth = computeTextWidth(graphicsContext2D.font, textLineToDraw, 0.0)
                // Only the first occurrence on a line is highlighted. If several lines contain the
                // link, the last of them defines the clickable bounds.
                val linkTextStartIndex = textLineToDraw.indexOf(linkTextToHighlight)
                if (linkTextStartIndex != -1 && linkTextToHighlight.isNotEmpty()) {
                    // The line is painted as three pieces: grey text before the link, the link in
                    // blue, then grey text after it. Each piece starts where the previous width
                    // ends.
                    val textBeforeLink = textLineToDraw.substring(0, linkTextStartIndex)
                    val textAfterLink = textLineToDraw.substring(
                        linkTextStartIndex + linkTextToHighlight.length,
                        textLineToDraw.length
                    )
                    val textBeforeLinkWidth = computeTextWidth(graphicsContext2D.font, textBeforeLink, 0.0)
                    val linkTextWidth = computeTextWidth(graphicsContext2D.font, linkTextToHighlight, 0.0)
                    val x = (DIALOG_WIDTH/2)-textWidth/2
                    val lineTop = labelTextTopPadding + index * 18.0
                    graphicsContext2D.fillText(textBeforeLink, x, lineTop,)
                    linkTextBounds.x = (x + textBeforeLinkWidth)
                    // The hit box runs from 2 px below the line top to 18 px below it, matching
                    // the line spacing.
                    linkTextBounds.y = (lineTop + 2)
                    linkTextBounds.maxX = (x + textBeforeLinkWidth + linkTextWidth)
                    linkTextBounds.maxY = (lineTop + 18)
                    graphicsContext2D.fill = Colors.BLUE
                    graphicsContext2D.fillText(linkTextToHighlight, x + textBeforeLinkWidth, lineTop)
                    graphicsContext2D.fill = Colors.GREY_90
                    graphicsContext2D.fillText(textAfterLink, x + textBeforeLinkWidth + linkTextWidth, lineTop)
                } else {
                    graphicsContext2D.fillText(textLineToDraw, (DIALOG_WIDTH/2)-textWidth/2, labelTextTopPadding + index * 18.0)
                }
            }
        }
    }
    /**
     * Targets are checked in a fixed order (refresh icon, close icon, link), so at most one
     * callback fires per click.
     */
    fun click(x: Double, y: Double) {
        // The refresh icon area is hit-tested even when that icon is not drawn.
        if(isUpdateQrCodeIconContainsCoordinates(x, y)) {
            onUpdateQrCodeIconClick?.invoke()
        } else if (isCloseDialogIconContainsCoordinates(x, y)) {
            onCloseDialogIconClick?.invoke()
        } else if(isDownloadMobileAppLinkContainsCoordinates(x, y)) {
            onDownloadMobileAppLinkClick?.invoke()
        }
    }
    private fun isUpdateQrCodeIconContainsCoordinates(x: Double, y: Double): Boolean {
        val convertedCoordinates = screenToLocal(x, y)
        return updateQrCodeIconBounds.contains(convertedCoordinates.x, convertedCoordinates.y)
    }

    private fun isCloseDialogIconContainsCoordinates(x: Double, y: Double): Boolean {
        val convertedCoordinates = screenToLocal(x, y)
        return closeDialogIconBounds.contains(convertedCoordinates.x, convertedCoordinates.y)
    }
    private fun isDownloadMobileAppLinkContainsCoordinates(x: Double, y: Double): Boolean {
        val convertedCoordinates = screenToLocal(x, y)
        return linkTextBounds.contains(convertedCoordinates.x, convertedCoordinates.y)
    }
    /**
     * When the pointer is over neither icon, both hover flags are cleared and any icon that was
     * hovered is repainted.
     */
    private fun isMovedOnIcons(x: Double, y: Double) {
        if(isUpdateQrCodeIconContainsCoordinates(x, y)) {
            if (!isChangeHoverUpdateQrCodeIcon) {
                isChangeHoverUpdateQrCodeIcon = true
                drawUpdateQrCodeIcon()
            }
        } else if (isCloseDialogIconContainsCoordinates(x, y)){
            if (!isChangeHoverCloseDialogIcon) {
                isChangeHoverCloseDialogIcon = true
                drawCloseDialogIcon()
            }
        }
        else {
            if(isChangeHoverUpdateQrCodeIcon) {
                isChangeHoverUpdateQrCodeIcon = false
                drawUpdateQrCodeIcon()
            }
            if(isChangeHoverCloseDialogIcon) {
                isChangeHoverCloseDialogIcon = false
                drawCloseDialogIcon()
            }
        }
    }
    private fun isMovedOnLink(x: Double, y: Double) {
        // Shows the hand cursor only inside the link bounds from the latest label paint.
        cursor = if(isDownloadMobileAppLinkContainsCoordinates(x, y)){
            Cursor.HAND
        } else {
            Cursor.DEFAULT
        }
    }
    /**
     * Hover flags are reset before the redrawing setters run, so the repaints show the plain
     * icons. Each redrawing setter triggers its own full draw. dialogState is left unchanged.
     */
    fun clearStates() {
        isChangeHoverCloseDialogIcon = false
        isChangeHoverUpdateQrCodeIcon = false
        labelText = ""
        linkTextToHighlight = ""
        // Clearing the image means a Loaded state draws no QR code until a new image arrives.
        qrCodeImage = null
        errorText = ""
        isNeedUpdateQrCodeIcon = false
    }
    override fun isResizable(): Boolean {
        return true
    }
    override fun prefWidth(height: Double): Double {
        return DIALOG_WIDTH
    }
    override fun prefHeight(width: Double): Double {
        return DIALOG_HEIGHT
    }
    /**
     * Ignores the requested size and always uses 364 by 272. This path also produces the first
     * paint once the canvas is laid out.
     */
    override fun resize(width: Double, height: Double) {
        setWidth(DIALOG_WIDTH)
        setHeight(DIALOG_HEIGHT)
        draw()
    }
    /**
     * Repaints so images and text are redrawn for the new screen scale.
     */
    override fun onScreenDPIChange() {
        draw()
    }
    /**
     * Pairs with addListener in init; until this is called, the DPI listener keeps a reference to
     * this view.
     */
    fun dispose() {
        screenDpiChangeListener.removeListener(this)
    }
    companion object {
        private const val DIALOG_WIDTH = 364.0
        private const val DIALOG_HEIGHT = 272.0
        private const val QR_CODE_TOP = 36.0
        const val QR_CODE_DEFAULT_SIZE = 140.0
        private const val LABEL_TEXT_FIRST_LINE_TOP = 199.0
        private const val UPDATE_QR_CODE_ICON_TOP = 12.0
        private const val UPDATE_QR_CODE_ICON_LEFT = 12.0
        private const val CLOSE_DIALOG_ICON_TOP = 12.0
        private const val CLOSE_DIALOG_ICON_LEFT = 328.0
        private const val ERROR_ICON_TOP = 74.0
        private const val ERROR_ICON_DEFAULT_SIZE = 64.0
        /**
         * Each icon lookup may yield null, which is why the overlay position falls back to a fixed
         * half-width.
         */
        private val CENTER_IMAGE_QR_CODE = Icons["settings-center-image-qr-code"]?.regular
        private val UPDATE_QR_CODE_ICON = Icons["settings-qr-code-dialog-update"]?.regular
        private val UPDATE_QR_CODE_ICON_HOVER = Icons["settings-qr-code-dialog-update"]?.hover
        private val CLOSE_DIALOG_ICON = Icons["settings-close-qr-code-dialog"]?.regular
        private val CLOSE_DIALOG_ICON_HOVER = Icons["settings-close-qr-code-dialog"]?.hover
        private val ERROR_IMAGE_QR_CODE = Icons["settings-qr-code-dialog-error-icon"]?.regular
        private const val UPDATE_QR_CODE_ICON_SIZE = 24.0
        private const val CLOSE_DIALOG_ICON_SIZE = 24.0
    }
}
