/*
 * Draws a two-line contact cell on top of the canvas-based avatar: super.draw() paints the avatar,
 * then the header and subheader are clipped with an ellipsis to the width right of the text
 * offset. The text and color setters redraw at once, and each draw rebuilds the hit boxes of both
 * lines. Mouse moves are tested against those boxes. Over a line that has a tooltip type, a SHOW
 * TicketsTooltipEvent is fired. Leaving both lines fires HIDE for the last shown type.
 */
package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.style.Colors

import javafx.event.EventHandler
import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

open class BaseContactViewHolder(basePersonModel: BasePersonModel? = null) :
    Avatar(basePersonModel?.id ?: "") {
    var headerText: String = ""
        set(value) {
            field = value
            // The avatar letter follows the header, so a new header also changes the letter shown
            // in the avatar.
            avatarLetter = value.getFirstLetterForAvatar()
            draw()
        }
    var subHeaderText: String = ""
        set(value) {
            field = value
            draw()
        }
    var headerColor: Color = Colors.GREY_90
        set(value) {
            field = value
            draw()
        }
    var subHeaderColor: Color = Colors.GREY_80
        set(value) {
            field = value
            draw()
        }
    /**
     * Only resizes the canvas; nothing is redrawn here, so clipping uses the new width at the next
     * draw.
     */
    var cellHeight: Double = 48.0
        set(value) {
            setHeight(value)
            field = value
        }
    var cellWidth: Double = 267.0
        set(value) {
            setWidth(value)
            field = value
        }
    /**
     * Narrows only the text clipping width and is read at the next draw; the tooltip hit boxes
     * still reach the right edge.
     */
    var rightPadding: Double = 0.0
    /**
     * textLeftPosition is added to this value, so moving the avatar also moves the text: 8 plus 60
     * puts text at x = 68.
     */
    var avatarLeftPosition: Double = 0.0
        set(value) {
            avatarX = value
            field = value
        }
    var avatarTopPosition: Double = 0.0
        set(value) {
            avatarY = value
            field = value
        }
    var textLeftPosition: Double = 60.0
    var textFirstLineTopPosition: Double = 5.0
    var textSecondLineTopPosition: Double = 26.0

    /**
     * Placeholder bounds, replaced by draw(), which the header assignment in init already
     * triggers.
     */
    private var firstLineBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var secondLineBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    var cellFirstLineTooltipType: Type? = null
    var cellSecondLineTooltipType: Type? = null
    /**
     * Remembers the last shown type so HIDE is sent with the same type once the pointer leaves
     * both lines.
     */
    private var hoveredTooltipType: Type? = null

    init {
        // The size is set before the header assignment below, because that assignment draws and
        // clips against the width.
        setWidth(cellWidth)
        setHeight(cellHeight)
        // Property initializers do not run setters, so the avatar position is copied here by hand.
        avatarX = avatarLeftPosition
        avatarY = avatarTopPosition
        headerText = basePersonModel?.header ?: ""
        subHeaderText = basePersonModel?.subHeader ?: ""
        // убирает лишнее сглаживание и "размытие" текста
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
        onMouseMoved = EventHandler(::onMouseMove)
    }

    private fun onMouseMove(event: MouseEvent) {
        when {
            // The first line is tested first. SHOW fires on every move inside a line, not just on
            // entry. Moving straight from one line to the other fires SHOW for the new type
            // without a HIDE for the old one.
            cellFirstLineTooltipType != null && firstLineBounds.contains(event.x, event.y) -> {
                showTooltip(cellFirstLineTooltipType!!, event)
                hoveredTooltipType = cellFirstLineTooltipType!!
            }

            cellSecondLineTooltipType != null && secondLineBounds.contains(event.x, event.y) -> {
                showTooltip(cellSecondLineTooltipType!!, event)
                hoveredTooltipType = cellSecondLineTooltipType!!
            }

            // Cleared right after, so HIDE fires once per exit rather than on every move outside
            // the lines.
            hoveredTooltipType != null -> {
                fireEvent(
                    TicketsTooltipEvent(
                        state = TicketsTooltipEvent.State.HIDE,
                        type = hoveredTooltipType!!,
                        infoText = "",
                        mouse = event
                    )
                )
                hoveredTooltipType = null
            }
        }
    }

    private fun showTooltip(type: Type, event: MouseEvent) {
        fireEvent(
            TicketsTooltipEvent(
                state = TicketsTooltipEvent.State.SHOW,
                type = type,
                infoText = "",
                mouse = event
            )
        )
    }

    /**
     * cellWidth and cellHeight are not updated here, so after a layout resize they can differ from
     * the real canvas size.
     */
    override fun resize(width: Double, height: Double) {
        setWidth(width)
        setHeight(height)
    }

    fun setAvatar(key: String, avatar: String?, text: String) {
        this.key = key
        this.avatar = avatar
        // The letter comes from text, not from headerText, and no redraw is started here.
        avatarLetter = text.getFirstLetterForAvatar()
    }

    override fun draw() {
        super.draw()
        // The save and restore pair keeps the text alignment, baseline, fill and font from leaking
        // into later avatar drawing.
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        drawFirstLine()
        drawSecondLine()
        graphicsContext2D.restore()
        val textX = textLeftPosition + avatarLeftPosition
        // With the defaults, textX = 60 and width 267, the first line box spans x 60 to 267 and y
        // 5 to 20.
        firstLineBounds = BoundingBox(textX, textFirstLineTopPosition, width - textX, 15.0)
        secondLineBounds = BoundingBox(textX, textSecondLineTopPosition, width - textX, 15.0)
    }

    private fun drawFirstLine() {
        graphicsContext2D.fill = headerColor
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        graphicsContext2D.fillText(
            computeClippedText(
                font = FontUtils.getFont(
                    FontUtils.Style.MEDIUM,
                    14.0
                ),
                text = headerText,
                availableWidth = width - textLeftPosition - avatarLeftPosition - rightPadding,
                ellipsisString = "...",
                type = OverrunStyle.ELLIPSIS,
            ), textLeftPosition + avatarLeftPosition, textFirstLineTopPosition
        )
    }

    private fun drawSecondLine() {
        graphicsContext2D.fill = subHeaderColor
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        graphicsContext2D.fillText(
            computeClippedText(
                font = FontUtils.getFont(
                    FontUtils.Style.REGULAR,
                    14.0
                ),
                text = subHeaderText,
                availableWidth = width - textLeftPosition - avatarLeftPosition - rightPadding,
                ellipsisString = "...",
                type = OverrunStyle.ELLIPSIS,
            ), textLeftPosition + avatarLeftPosition, textSecondLineTopPosition
        )
    }

    fun setModel(model: BasePersonModel) {
        key = model.id
        this.avatar = model.avatar
        // Each text setter redraws, so applying a model draws twice, and the header also resets
        // the avatar letter.
        headerText = model.header
        subHeaderText = model.subHeader
    }

    fun setModel(id: String, avatar: String?, header: String, subHeader: String) {
        key = id
        this.avatar = avatar
        headerText = header
        subHeaderText = subHeader
    }
}
