/*
 * Base for ticket table cells that paint a header line and an optional sub-header line with the
 * inherited graphicsContext2D, over the avatar drawn by AvatarWithStatus when one is set.
 * Subclasses fill the text fields, usually in resize, and draw places the lines at the platform
 * offsets below. Mouse moves reach onMouseMove through the handler installed in init. Subclasses
 * hit-test there, fire tooltip events through showTooltip and track the open tooltip in
 * hoveredTooltipType.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.AvatarWithStatus
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.State
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.style.Colors
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.TextAlignment

abstract class BaseTableViewHolder : AvatarWithStatus() {
  private val cellHeight = 53.0

  /**
   * Text rows per platform: on Mac each of the three rows sits 2 px lower than on Windows and
   * Linux, e.g. a single line at 17 instead of 15.
   */
  val oneLineY = when {
    Platform.isWindows() -> 15.0
    Platform.isLinux() -> 15.0
    Platform.isMac() -> 17.0
    else -> 15.0
  }

  val firstLineY = when {
    Platform.isWindows() -> 6.0
    Platform.isLinux() -> 6.0
    Platform.isMac() -> 8.0
    else -> 6.0
  }

  val secondLineY = when {
    Platform.isWindows() -> 26.0
    Platform.isLinux() -> 26.0
    Platform.isMac() -> 28.0
    else -> 26.0
  }

  val startTextX = 5.0
  val textXAfterIcon = 39.0
  val textRightPadding = 18.0
  val hoverBoxLeftPadding = 5.0
  val hoverBoxRightPadding = 20.0

  val startAvatarX = 9.0
  val startAvatarY = 10.0
  val avatarWidth = 32.0
  val avatarHeight = 32.0
  val textAfterAvatarX = 55.0

  private val inactiveAlpha = 0.5

  var headerText: String = ""
  var headerColor = Colors.GREY_90
  /**
   * Overwritten by draw on every pass, so a value set from outside does not survive a redraw.
   */
  var headerY = firstLineY

  var subHeaderText: String? = null
  var subHeaderFont: Font = FontUtils.FONT_14
  var subHeaderColor: Color = Colors.GREY_80
  var subHeaderY: Double = secondLineY

  var textX = startTextX
  var ticketId = ""

  init {
    onMouseMoved = EventHandler { onMouseMove(it) }
  }

  var inactiveStatus: Boolean = false
  var errorStatus: Boolean = false

  /**
   * Tooltip type currently shown. Subclasses set it on SHOW and clear it after firing HIDE, so
   * HIDE goes out once when the pointer leaves.
   */
  protected var hoveredTooltipType: Type? = null

  open fun onMouseMove(event: MouseEvent) {
    //пустая реализация, переопределяется в наследниках
  }

  protected fun showTooltip(type: Type, event: MouseEvent) {
    fireEvent(
      TicketsTooltipEvent(State.SHOW, type, ticketId, event)
    )
  }

  override fun draw() {
    // Alpha is set before super.draw and outside save, so the avatar is dimmed too and the value
    // stays on the context afterwards.
    if (inactiveStatus)
      graphicsContext2D.globalAlpha = inactiveAlpha
    else {
      graphicsContext2D.globalAlpha = 1.0
    }
    if (avatar != null) {
      super.draw()
    }
    graphicsContext2D.save()
    if (avatar == null) {
      // Without an avatar super.draw is skipped, so the previous pixels are cleared here instead.
      graphicsContext2D.clearRect(0.0, 0.0, width, height)
    }
    graphicsContext2D.textAlign = TextAlignment.LEFT
    graphicsContext2D.textBaseline = VPos.TOP
    // On Windows two lines put the header at 6 and the sub-header at 26; with no sub-header the
    // header moves to 15.
    if (subHeaderText.isNotNullOrEmpty()) {
      headerY = firstLineY
      subHeaderY = secondLineY
      drawSecondLine()
    } else {
      headerY = oneLineY
    }
    drawFirstLine()
    graphicsContext2D.restore()
  }

  /**
   * The height argument is ignored, so every cell is 53 px tall.
   */
  override fun resize(width: Double, height: Double) {
    setWidth(width)
    setHeight(cellHeight)
  }

  protected open fun drawFirstLine() {
    graphicsContext2D.fill = if (errorStatus) Colors.RED_DARK else headerColor
    graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    graphicsContext2D.fillText(headerText, textX, headerY)
  }

  protected open fun drawSecondLine() {
    if (subHeaderText == null) return
    graphicsContext2D.fill = if (errorStatus) Colors.RED_DARK else subHeaderColor
    graphicsContext2D.font = subHeaderFont
    graphicsContext2D.fillText(subHeaderText!!, textX, subHeaderY)
  }
}
