/*
 * Draws one forward-target row on a canvas that extends Avatar: the inherited draw paints the
 * avatar at avatarX/avatarY, then this class adds a bold title, a grey subtitle and a checked or
 * unchecked checkbox icon. setModel copies a ForwardMessageSelectionModel into the inherited
 * avatar fields and into three properties whose setters each call draw, so one setModel call
 * repaints at least three times. resize only records the size, and the owning cell calls draw
 * after layout.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageSelectionModel
import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class AddForwardMessageViewHolder : Avatar() {

    /**
     * Like subHeaderText and selection, this setter repaints on every assignment, even when the
     * value is unchanged.
     */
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

    init {
        // The avatar is placed at (16, 10); the text column starts to its right at x = 76.
        avatarX = AVATAR_LEFT_POSITION
        avatarY = AVATAR_TOP_POSITION
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
    }

    /**
     * This only stores the size with no redraw, because the cell's layoutChildren calls draw right
     * after.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
    }

    fun setAvatar(key: String, avatar: String?, text: String) {
        // key and avatar are Avatar fields; the letter is taken from the display text.
        this.key = key
        this.avatar = avatar
        avatarLetter = text.getFirstLetterForAvatar()
    }

    override fun draw() {
        // The avatar is painted first, so the text and checkbox are drawn over it.
        super.draw()
        // save and restore wrap the alignment, baseline, fill and font changes so they do not
        // carry into the next super.draw.
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        drawFirstLine()
        drawSecondLine()
        paintSelection()
        graphicsContext2D.restore()
    }

    /**
     * The clip width leaves room for the checkbox; for a width of 300 it is 300 - 76 - 12 - 41 =
     * 171 px, and longer titles end in "...".
     */
    protected fun drawFirstLine() {
        graphicsContext2D
            .fill = Colors.GREY_90
        graphicsContext2D
            .font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // 41.0 keeps the text clear of the checkbox area
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), headerText, OverrunStyle.ELLIPSIS, "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - 41.0
            ),
            TEXT_LEFT_POSITION, TEXT_FIRST_LINE_TOP_POSITION
        )

    }

    /**
     * The second line uses the same clip width as the title, with the regular 14 px font in a
     * lighter grey, and starts at y = 34.
     */
    protected fun drawSecondLine() {
        graphicsContext2D
            .fill = Colors.GREY_80
        graphicsContext2D
            .font = FontUtils.FONT_14

        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14, subHeaderText, OverrunStyle.ELLIPSIS, "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - 41.0
            ),
            TEXT_LEFT_POSITION, TEXT_SECOND_LINE_TOP_POSITION
        )

    }

    private fun paintSelection() {
        // The icon is drawn at x = width - 40 and y = 22, 24 px square; for a width of 300 it
        // spans x 260 to 284 and y 22 to 46.
        if (!selection) {
            graphicsContext2D.drawImage(
                Icons.get("forward-message-selection-unchecked")?.regular,
                width - CHECKBOX_RIGHT_POSITION, CHECKBOX_TOP_POSITION,
                CHECKBOX_ICON_SIZE, CHECKBOX_ICON_SIZE
            )
        } else {
            graphicsContext2D.drawImage(
                Icons.get("forward-message-selection-checked")?.regular,
                width - CHECKBOX_RIGHT_POSITION, CHECKBOX_TOP_POSITION,
                CHECKBOX_ICON_SIZE, CHECKBOX_ICON_SIZE
            )
        }
    }

    /**
     * The avatar fields are set before the text and selection, and each of those three setters
     * triggers its own repaint.
     */
    fun setModel(item: ForwardMessageSelectionModel) {
        key = item.id
        avatarLetter = item.name.getFirstLetterForAvatar()
        avatar = item.avatar
        headerText = item.name
        subHeaderText = item.secondLineText
        selection = item.selection
    }

    companion object {
        /**
         * Public because AddForwardMessageCell reads it as the prefHeight for member rows.
         */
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
