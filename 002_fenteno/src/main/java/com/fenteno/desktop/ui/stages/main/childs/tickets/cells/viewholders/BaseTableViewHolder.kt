/*
 * Base canvas for ticket table cells: draws one or two lines of text, optionally next to an
 * avatar, with dimming and error colouring. Mouse moves are routed to onMouseMove, which
 * subclasses override to fire tooltip SHOW/HIDE events tagged with ticketId. Callers set the
 * public fields, call resize, then draw. Draw decides itself whether one or two lines are shown
 * and recomputes the Y positions.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.avatars.AvatarWithStatus
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.TextAlignment

internal abstract class BaseTableViewHolder : AvatarWithStatus() {

    /**
     * Row height is fixed; resize ignores the height it is given.
     */
    private val cellHeight = 53.0
    /**
     * On macOS, text baselines sit 2px lower; every other platform uses the Windows values.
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

    // avatar
    val startAvatarX = 9.0
    val startAvatarY = 10.0
    val avatarWidth = 32.0
    val avatarHeight = 32.0
    /**
     * 9 + 32 + 14 = 55, so text starts 14px right of the avatar.
     */
    val textAfterAvatarX = startAvatarX + avatarWidth + 14.0
    private val inactiveAlpha = 0.5

    var headerText = ""
    var headerColor: Color = Colors.GREY_90
    /**
     * headerY and subHeaderY are overwritten in draw, so values assigned before draw do not take
     * effect.
     */
    var headerY = firstLineY
    var subHeaderText: String? = null
    var subHeaderFont: Font = FontUtils.FONT_14
    var subHeaderColor: Color = Colors.GREY_80
    var subHeaderY = secondLineY
    var textX = startTextX
    var ticketId = ""
    var inactiveStatus = false
    var errorStatus = false
    /**
     * Remembers which tooltip is showing so exactly one HIDE can be fired when the pointer leaves
     * its region.
     */
    protected var hoveredTooltipType: TicketsTooltipEvent.Type? = null

    init {
        // Installed in init, so every subclass receives mouse moves through onMouseMove without
        // registering its own handler.
        onMouseMoved = EventHandler { onMouseMove(it) }
    }

    // Overridden by holders that show tooltips on hover
    open fun onMouseMove(event: MouseEvent) {
    }

    protected fun showTooltip(type: TicketsTooltipEvent.Type, event: MouseEvent) {
        fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.SHOW, type, ticketId, event))
    }

    /**
     * globalAlpha is set outside save/restore, so it also applies to the avatar drawn by
     * super.draw and persists on the context.
     */
    override fun draw() {
        if (inactiveStatus) {
            graphicsContext2D.globalAlpha = inactiveAlpha
        } else {
            graphicsContext2D.globalAlpha = 1.0
        }
        if (avatar != null) {
            super.draw()
        }

        graphicsContext2D.save()
        // Without an avatar, the whole canvas is cleared here so text from the previous binding
        // does not remain underneath.
        if (avatar == null) graphicsContext2D.clearRect(0.0, 0.0, width, height)
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        // Two lines are used only when subHeaderText is non-null and non-empty; otherwise the
        // header is vertically centred at oneLineY.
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
     * The stored height is always cellHeight (53.0), whatever height is passed in.
     */
    override fun resize(width: Double, height: Double) {
        setWidth(width)
        setHeight(cellHeight)
    }

    protected open fun drawFirstLine() {
        // errorStatus overrides headerColor with dark red.
        graphicsContext2D.fill = if (errorStatus) Colors.RED_DARK else headerColor
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        graphicsContext2D.fillText(headerText, textX, headerY)
    }

    protected open fun drawSecondLine() {
        // Guard for direct calls; draw only calls this after a non-empty check.
        if (subHeaderText == null) return
        graphicsContext2D.fill = if (errorStatus) Colors.RED_DARK else subHeaderColor
        graphicsContext2D.font = subHeaderFont
        graphicsContext2D.fillText(subHeaderText!!, textX, subHeaderY)
    }
}
