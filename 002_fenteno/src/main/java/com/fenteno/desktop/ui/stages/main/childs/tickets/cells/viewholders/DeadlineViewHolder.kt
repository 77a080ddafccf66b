/*
 * Shows a deadline string as the header line, clipped with a trailing ellipsis to fit the cell
 * width. Clipping happens in resize, so deadlineText must be set before resize, and draw must
 * follow it.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import javafx.scene.control.OverrunStyle

internal class DeadlineViewHolder : BaseTableViewHolder() {

    var deadlineText = ""

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)

        val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        // For example, width 200 with textX 5 and padding 18 leaves 177px for the text.
        val availableWidth = width - textRightPadding - textX
        headerText =
            computeClippedText(font, deadlineText, OverrunStyle.ELLIPSIS, "...", availableWidth)
    }

    override fun draw() {
        super.draw()
    }
}
