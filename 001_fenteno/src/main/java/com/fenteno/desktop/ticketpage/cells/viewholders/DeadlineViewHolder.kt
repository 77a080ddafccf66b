/*
 * Deadline cell that shows deadlineText as a single header line, clipped with an ellipsis to the
 * cell width.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import javafx.scene.control.OverrunStyle

class DeadlineViewHolder : BaseTableViewHolder() {
  var deadlineText = ""

  override fun resize(width: Double, height: Double) {
    super.resize(width, height)
    val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    // Width 120 with textX 5 leaves 120-18-5=97 px. A new deadlineText shows only after the next
    // resize.
    val availableWidth = width - textRightPadding - textX
    headerText = computeClippedText(font, deadlineText, OverrunStyle.ELLIPSIS, "...", availableWidth)
  }

  override fun draw() {
    super.draw()
  }
}
