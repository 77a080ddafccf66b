/*
 * Draws one selectable recipient row on a canvas: the base class paints the avatar, then a header
 * line, a second line and a checkbox icon near the right edge are painted over it. The setters for
 * headerText, subHeaderText and selection each call draw(). So setModel repaints the row three
 * times, once per setter. The checkbox icon is anchored to the current width, and both text lines
 * are cut with an ellipsis so they end before it. For example, a 400-wide cell puts the checkbox
 * at x 360 and lets text run from x 76 to x 347.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

/**
 * Row cell for the forward dialog's recipient list; CELL_HEIGHT is the row height exposed to the
 * list that hosts it.
 */
class AddForwardMessageViewHolder : Avatar() {

    var headerText: String = ""
        set(value) {
            field = value
            draw()
        }
    var subHeaderText: String = ""
        set(value) {
            field = value
            draw()
        }
    var selection: Boolean = false
        set(value) {
            field = value
            draw()
        }

    /**
     * The avatar position is fixed here, once. Later draws read it from the base class.
     */
    init {
        avatarX = AVATAR_LEFT_POSITION
        avatarY = AVATAR_TOP_POSITION
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
    }

    /**
     * Sets the size directly so a layout parent can size the cell; nothing is repainted until
     * draw() is called.
     */
    override fun resize(width: Double, height: Double) {
        setWidth(width)
        setHeight(height)
    }

    /**
     * Stores avatar data only and does not call draw() itself, so callers must trigger a repaint
     * afterwards.
     */
    fun setAvatar(key: String, avatar: String?, text: String) {
        this.key = key
        this.avatar = avatar
        avatarLetter = text.getFirstLetterForAvatar()
    }

    /**
     * The base draw runs first so the text and checkbox paint over the avatar. The save/restore
     * pair keeps the alignment and baseline changes from leaking into the next base draw.
     */
    override fun draw() {
        super.draw()
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        drawFirstLine()
        drawSecondLine()
        paintSelection()
        graphicsContext2D.restore()
    }


    /**
     * The clip width leaves room for the left text offset, the padding and the checkbox column,
     * plus one pixel. For width 400 that is 400 - 76 - 12 - 40 - 1 = 271.
     */
    protected fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - CHECKBOX_RIGHT_POSITION - 1
            ), TEXT_LEFT_POSITION, TEXT_FIRST_LINE_TOP_POSITION
        )
    }


    /**
     * Uses the same clip width as the first line, so both lines end at the same x.
     */
    protected fun drawSecondLine() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14,
                subHeaderText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - CHECKBOX_RIGHT_POSITION - 1
            ), TEXT_LEFT_POSITION, TEXT_SECOND_LINE_TOP_POSITION
        )
    }

    /**
     * Chooses the checked or unchecked icon from selection and draws it 24 by 24 at width - 40, 22
     * from the top.
     */
    private fun paintSelection() {
        if (!selection) {
            graphicsContext2D.drawImage(
                Icons["forward-message-selection-unchecked"]?.regular,
                width - CHECKBOX_RIGHT_POSITION,
                CHECKBOX_TOP_POSITION,
                CHECKBOX_ICON_SIZE,
                CHECKBOX_ICON_SIZE
            )
        } else {
            graphicsContext2D.drawImage(
                Icons["forward-message-selection-checked"]?.regular,
                width - CHECKBOX_RIGHT_POSITION,
                CHECKBOX_TOP_POSITION,
                CHECKBOX_ICON_SIZE,
                CHECKBOX_ICON_SIZE
            )
        }
    }

    /**
     * The three text and selection setters at the end each redraw, so the key and avatar are set
     * first and the first redraw already shows the new avatar.
     */
    fun setModel(item: ForwardMessageSelectionModel) {
        key = item.id
        avatarLetter = item.name.getFirstLetterForAvatar()
        this.avatar = item.avatar
        headerText = item.name
        subHeaderText = item.secondLineText
        selection = item.selection
    }

    companion object {
        const val CELL_HEIGHT = 64.0
        private const val RIGHT_PADDING = 12.0

        private const val AVATAR_LEFT_POSITION = 16.0
        private const val AVATAR_TOP_POSITION = 10.0

        private const val TEXT_LEFT_POSITION = 76.0
        private const val TEXT_FIRST_LINE_TOP_POSITION = 13.0
        private const val TEXT_SECOND_LINE_TOP_POSITION = 34.0

        private const val CHECKBOX_RIGHT_POSITION = 40.0
        private const val CHECKBOX_TOP_POSITION = 22.0
        private const val CHECKBOX_ICON_SIZE = 24.0
    }

}
