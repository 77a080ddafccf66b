/*
 * Draws one list row on top of the avatar canvas: a header with status icons at its right on the
 * first line, a sub-header on the second line, and a separator unless the row is last. Icons are
 * laid out right to left from the right padding, 20 wide each. setIconsWithTooltips fills both the
 * icon list and the hover boxes, and the mouse handlers map the pointer onto those boxes. Text
 * baseline and line positions differ on macOS.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.ui.custom.controls.avatars.AvatarWithStatus
import com.fenteno.desktop.ui.models.RectBounds
import com.sun.jna.Platform
import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.control.Tooltip
import javafx.scene.image.Image
import javafx.scene.text.TextAlignment

open class CellViewHolder : AvatarWithStatus() {
    var headerText: String = ""
    var subHeaderText: String? = ""

    var isLastInList: Boolean = false
    /**
     * Icons in the order they are drawn, from the right edge leftward.
     */
    private val iconList = ArrayList<Image>()

    protected val paddingSide = 12.0
    protected val paddingAvatar = 76.0
    protected val iconSize = 20.0

    /**
     * Hover boxes, each relative to the left edge of its icon slot, keyed by tooltip.
     */
    private var tooltipsAndBounds = mutableMapOf<LocalizedTooltip, RectBounds>()

    /**
     * On macOS the baseline is left null and the lines sit at 21 and 40 instead of 10 and 31.
     */
    val textBaseline = if (Platform.isMac()) null else VPos.TOP
    val textFirstLineY = if (Platform.isMac()) 21.0 else 10.0
    val textSecondLineY = if (Platform.isMac()) 40.0 else 31.0

    init {
        avatarX = 16.0
        avatarY = 16.0
        selectedColor = Colors.GREEN
    }

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
        draw()
    }

    fun setAvatar(key: String, avatar: String?, text: String) {
        this.key = key
        this.avatar = avatar
        this.avatarLetter = text.getFirstLetterForAvatar()
    }

    fun setAvatarSelection(value: Boolean) {
        isSelected = value

    }

    /**
     * Replaces the previous icons and tooltips. Null pairs and null images are skipped, so a
     * tooltip registers only together with its icon.
     */
    fun setIconsWithTooltips(vararg pairs: Pair<Image?, String>?) {
        iconList.clear()
        tooltipsAndBounds.clear()
        for (obj in pairs) {
            if (obj != null) {
                val icon = obj.first
                val tooltip = obj.second

                if (icon != null) {
                    iconList.add(icon)
                    setIconBoundsAndTooltip(tooltip)
                }
            }
        }
    }

    /**
     * Only four known keys get a box, and other keys add the icon without a tooltip. Each call
     * reassigns the mouse handlers once the map is non-empty.
     */
    private fun setIconBoundsAndTooltip(tooltip: String) {
        when (tooltip) {
            "list.mobile" -> tooltipsAndBounds[LocalizedTooltip(tooltip)] =
                RectBounds(6.0, 13.0, 16.0, 29.0)

            "list.favorite" -> tooltipsAndBounds[LocalizedTooltip(tooltip)] =
                RectBounds(4.0, 14.0, 18.0, 27.0)

            "list.birthday" -> tooltipsAndBounds[LocalizedTooltip(tooltip)] =
                RectBounds(6.0, 13.0, 16.0, 28.0)

            "list.web" -> tooltipsAndBounds[LocalizedTooltip(tooltip)] =
                RectBounds(1.0, 13.0, 19.0, 31.0)

        }
        if (tooltipsAndBounds.isNotEmpty()) {
            setOnMouseMoved { mouseEvent ->
                val localMousePos =
                    screenToLocal(mouseEvent.screenX, mouseEvent.screenY)
                // The slot index shifts each box by width - 12 - 20*(index+1). For example, width
                // 300 and index 0 give 268, so a "list.web" box spans x 269 to 287.
                tooltipsAndBounds.entries.forEachIndexed { index, entry ->
                    val tooltipXShift = width - paddingSide - iconSize * (index + 1)
                    val tooltip = entry.key
                    val rect = entry.value
                    if ((rect.maxY >= localMousePos.y) && (rect.maxX + tooltipXShift >= localMousePos.x) && (rect.x + tooltipXShift <= localMousePos.x) && (rect.y <= localMousePos.y)) {
                        Tooltip.install(this, tooltip)
                    } else {
                        // A tooltip outside its box is uninstalled only if it is currently
                        // showing.
                        if (tooltip.isShowing) {
                            Tooltip.uninstall(this, tooltip)
                        }
                    }
                }
            }
            // Leaving the row removes every registered tooltip.
            setOnMouseExited {
                tooltipsAndBounds.entries.forEachIndexed { _, entry ->
                    Tooltip.uninstall(this, entry.key)
                }

            }
        }
    }

    protected fun getIconsWidth(): Double {
        return iconList.size * iconSize
    }

    /**
     * The avatar is drawn first, then the text inside save and restore so font and fill changes do
     * not leak into later draws.
     */
    override fun draw() {
        super.draw()
        graphicsContext2D.save()

        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = textBaseline
        drawFirstLine()
        drawSecondLine()

        // A 1-pixel separator runs along the bottom from x 76 to the right edge.
        if (!isLastInList) {
            graphicsContext2D.fill = Colors.GREY_50
            graphicsContext2D.fillRect(paddingAvatar, height - 1.0, width - paddingAvatar, 1.0)
        }
        graphicsContext2D.restore()
    }

    /**
     * The header gets width - 20 - 76 - icons - 12. For example, width 300 with two icons leaves
     * 152.
     */
    protected open fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - iconSize - (paddingAvatar) - getIconsWidth() - paddingSide
            ),
            (paddingAvatar),
            textFirstLineY
        )
        drawIcons()
    }

    /**
     * The sub-header gets width - 76 - 12, so width 300 leaves 212; a null value is drawn as empty
     * text.
     */
    protected open fun drawSecondLine() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14,
                subHeaderText ?: "",
                OverrunStyle.ELLIPSIS,
                "...",
                width - (paddingAvatar) - paddingSide
            ),
            (paddingAvatar),
            textSecondLineY
        )
    }

    /**
     * Each icon is placed at x = width - (index+1)*20 - 12 and y 11. At width 300 the first two
     * land at 268 and 248.
     */
    protected open fun drawIcons() {
        iconList.forEachIndexed { index, icon ->
            val x = width - (index + 1) * iconSize - paddingSide
            graphicsContext2D.drawImage(icon, x, 11.0)
        }
    }
}
