/*
 * Paints a one-line section title into a list cell. Each draw clears the whole canvas first, then
 * writes headerText, ellipsized to the width minus both side margins.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageHeaderSectionModel
import com.fenteno.desktop.style.Colors

import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle

class HeaderSectionForwardMessageViewHolder : Canvas(), IOnCanvas {

 var headerText: String = ""
  set(value) {
   field = value
   draw()
  }

 override fun resize(width: Double, height: Double) {
  setWidth(width)
  setHeight(height)
 }

 /**
  * The y position comes from the constant CELL_HEIGHT, not the actual height, so the text always
  * sits at y 31 (41 - 10), whatever the height.
  */
 override fun draw() {
  graphicsContext2D.clearRect(0.0, 0.0, width, height)
  graphicsContext2D.fill = Colors.GREY_80
  graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
  graphicsContext2D.fillText(
    computeClippedText(
      graphicsContext2D.font,
      headerText,
      OverrunStyle.ELLIPSIS,
      "...",
      width - TEXT_LEFT_POSITION - RIGHT_PADDING
    ), TEXT_LEFT_POSITION, CELL_HEIGHT - TEXT_BOTTOM_POSITION
  )
 }

 /**
  * Only the model's name is shown; setting headerText triggers the redraw.
  */
 fun setModel(item: ForwardMessageHeaderSectionModel) {
  headerText = item.name
 }

 companion object {
  const val CELL_HEIGHT = 41.0
  private const val RIGHT_PADDING = 16.0

  private const val TEXT_LEFT_POSITION = 16.0
  private const val TEXT_BOTTOM_POSITION = 10.0
 }
}
