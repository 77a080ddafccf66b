/*
 * Draws the first line of a contact row: the header text, clipped to fit, with an optional
 * conference icon before it. After the text it draws the trailing icons.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.viewholders.CellWithLastMessageViewHolder

import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image

open class CellContactViewHolder : CellWithLastMessageViewHolder() {
    var conferenceIcon: Image? = null
    override fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // With a conference icon, the text moves right past the icon plus 4 px; otherwise it
        // starts at the avatar padding. For example, paddingAvatar 12 and iconSize 16 start the
        // text at x = 32 instead of 12.
        val rightPaddingForConferenceIcon = if (conferenceIcon != null) {
            iconSize + paddingAvatar + 4
        } else {
            paddingAvatar
        }

        val rightPadding = rightPaddingForConferenceIcon

        val rightPaddingIcon = 16.0
        // JavaFX ignores a null image, so rows without a conference icon draw nothing here.
        graphicsContext2D.drawImage(conferenceIcon, paddingAvatar, 10.0)
        // The space left for the text is the width minus a 16 px icon margin, the left offset,
        // iconsWidth and paddingSide. Text longer than that ends in "...".
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - rightPaddingIcon - rightPadding - iconsWidth - paddingSide
            ),
            rightPadding,
            textFirstLineY
        )
        // Drawn after the text, so the icons are painted on top of it.
        drawIcons()
    }

}
