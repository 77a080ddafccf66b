/*
 * Draws the first line of a contact cell on a canvas. It places an optional conference icon at the
 * avatar padding, then the header text, then the trailing icons via drawIcons. The header text is
 * clipped with an ellipsis so it fits before the pin space and those icons.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.list.base.cells.viewholders.CellWithLastMessageViewHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.style.Colors

import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image

open class CellContactViewHolder(context: IApplicationContext, emojiController: IEmojiController) :
    CellWithLastMessageViewHolder(context, emojiController) {

    var conferenceIcon: Image? = null

    override fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // With an icon, text starts after it plus a 4 px gap; for example, iconSize 16 and
        // paddingAvatar 12 give 32. Without an icon it starts at paddingAvatar.
        val iconPadding = if (conferenceIcon != null) (iconSize + paddingAvatar + 4.0) else paddingAvatar
        val pinIconPadding = 16.0

        graphicsContext2D.drawImage(conferenceIcon, paddingAvatar, 10.0)

        // Available width is the cell width minus 16 for the pin, the text start, the trailing
        // icons' width and the side padding.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - pinIconPadding - iconPadding - getIconsWidth() - paddingSide
            ), iconPadding, textFirstLineY
        )

        drawIcons()
    }


}
