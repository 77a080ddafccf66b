/*
 * Canvas row for the chat list that extends the avatar control. After the parent's drawing, it
 * writes a medium-weight header line and a grey second line, draws right-aligned icons with hover
 * tooltips, and adds a 1 px separator. Callers set the texts, avatar and icons, then resize or
 * call draw(), because these setters do not redraw. The line positions and the text baseline
 * depend on the OS reported by the context.
 */
package com.fenteno.desktop.chat.list.base.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.AvatarWithStatus
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltipText
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.style.Colors

import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.control.Tooltip
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.text.TextAlignment

open class CellViewHolder(context: IApplicationContext) : AvatarWithStatus() {
	var headerText: String = ""
	var subHeaderText: String? = ""
	var isLastInList: Boolean = false

	private val iconList = arrayListOf<Image>()
	protected val paddingSide = 12.0
	protected val paddingAvatar = 76.0
	protected val iconSize = 20.0
	/**
	 * Maps each tooltip to its hit box. The x and maxX values are offsets from the icon slot's
	 * left edge, and y and maxY are row coordinates.
	 */
	private var tooltipsAndBounds: MutableMap<LocalizedTooltip, RectBounds> = mutableMapOf()

	/**
	 * On macOS the baseline value is null and the lines sit at y 21 and 40. Elsewhere the baseline
	 * is TOP and the lines sit at y 10 and 31.
	 */
	val textBaseline = if (context.os == IApplicationContext.OS.MAC) null else VPos.TOP
	val textFirstLineY  = if (context.os == IApplicationContext.OS.MAC) 21.0 else 10.0
	val textSecondLineY  = if (context.os == IApplicationContext.OS.MAC) 40.0 else 31.0

	init {
		avatarX = 16.0
		avatarY = 16.0
		selectedColor = Colors.GREEN
	}

	override fun resize(width: Double, height: Double) {
		this.width = width
		this.height = height
		draw()
	}

	fun setAvatar(key: String, avatar: String?, text: String) {
		this.key = key
		this.avatar = avatar
		avatarLetter = text.getFirstLetterForAvatar()
	}

	fun setAvatarSelection(value: Boolean) {
		isSelected = value
	}

	/**
	 * Replaces both icons and tooltips. Null pairs and pairs with a null image are skipped, so the
	 * n-th kept image is drawn in the n-th slot from the right.
	 */
	fun setIconsWithTooltips(vararg pairs: Pair<Image?, String>?) {
		iconList.clear()
		tooltipsAndBounds.clear()
		pairs.forEach { pair ->
			if (pair != null) {
				val (icon, tooltip) = pair
				if (icon != null) {
					iconList.add(icon)
					setIconBoundsAndTooltip(tooltip)
				}
			}
		}
	}

	/**
	 * Only four tooltip keys get a hit box; any other key adds none. The mouse handlers are
	 * installed only once the map is non-empty.
	 */
	private fun setIconBoundsAndTooltip(tooltip: String) {
		when (tooltip) {
			"list.mobile" -> tooltipsAndBounds[LocalizedTooltip(listOf(LocalizedTooltipText(tooltip)))] = RectBounds(6.0, 13.0, 16.0, 29.0)
			"list.favorite" -> tooltipsAndBounds[LocalizedTooltip(listOf(LocalizedTooltipText(tooltip)))] = RectBounds(4.0, 14.0, 18.0, 27.0)
			"list.birthday" -> tooltipsAndBounds[LocalizedTooltip(listOf(LocalizedTooltipText(tooltip)))] = RectBounds(6.0, 13.0, 16.0, 28.0)
			"list.web" -> tooltipsAndBounds[LocalizedTooltip(listOf(LocalizedTooltipText(tooltip)))] = RectBounds(1.0, 13.0, 19.0, 31.0)
		}
		if (tooltipsAndBounds.isNotEmpty()) {
			onMouseMoved = EventHandler<MouseEvent> {
				val coordinates = screenToLocal(it.screenX, it.screenY)
				for (i in tooltipsAndBounds.entries.withIndex()) {
					// The entry index picks the slot the same way drawIcons does. With width 300,
					// index 0 starts at 300 - 12 - 20 = 268, and index 1 starts at 248.
					val iconX = width - paddingSide - (i.index + 1) * iconSize
					val icon = i.value.key
					val rectBounds = i.value.value
					if (rectBounds.maxY >= coordinates.y && iconX + rectBounds.maxX >= coordinates.x
						&& iconX + rectBounds.x <= coordinates.x && rectBounds.y <= coordinates.y
					) {
						// The tooltip is installed while the pointer is inside the box, and it is
						// uninstalled once the pointer leaves if it is showing.
						Tooltip.install(this, icon)
					} else if (icon.isShowing) {
						Tooltip.uninstall(this, icon)
					}
				}
			}

			// Leaving the cell uninstalls every tooltip.
			onMouseExited = EventHandler<MouseEvent> {
				tooltipsAndBounds.forEach {
					Tooltip.uninstall(this, it.key)
				}
			}
		}
	}

	/**
	 * Each icon takes 20 px, and drawFirstLine reserves this width from the header.
	 */
	protected fun getIconsWidth() = iconSize.times(iconList.size)

	/**
	 * The parent draws first, then the two text lines, then the separator. save/restore keeps the
	 * fill, font and alignment changes from leaking into later drawing.
	 */
	override fun draw() {
		super.draw()
		with(graphicsContext2D) {
			// save current state
			save()

			textAlign = TextAlignment.LEFT
			textBaseline = this@CellViewHolder.textBaseline

			drawFirstLine()
			drawSecondLine()

			// The separator is a 1 px line on the bottom row, starting at the text column x 76. It
			// is left out for the last cell.
			if (!isLastInList) {
				fill = Colors.GREY_50
				fillRect(
					paddingAvatar,
					this@CellViewHolder.height - 1,
					this@CellViewHolder.width - paddingAvatar,
					1.0
				)
			}

			// restore state
			restore()
		}
	}

	protected open fun drawFirstLine() {
		with(graphicsContext2D) {
			fill = Colors.GREY_90
			font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
			// The header width is width - 20 - 76 - icons - 12. A 300 px row with two icons leaves
			// 300 - 20 - 76 - 40 - 12 = 152 px before the ellipsis.
			fillText(
				computeClippedText(
					FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
					headerText,
					OverrunStyle.ELLIPSIS,
					"...",
					(this@CellViewHolder.width - iconSize - paddingAvatar - getIconsWidth() - paddingSide)
				),
				paddingAvatar,
				textFirstLineY
			)

			drawIcons()
		}
	}

	protected open fun drawSecondLine() {
		with(graphicsContext2D) {
			fill = Colors.GREY_80
			font = FontUtils.FONT_14
			// The second line ignores icons and gets width - 88. A null subheader draws as empty
			// text.
			fillText(
				computeClippedText(
					FontUtils.FONT_14,
					subHeaderText ?: "",
					OverrunStyle.ELLIPSIS,
					"...",
					this@CellViewHolder.width - paddingAvatar - paddingSide
				),
				paddingAvatar,
				textSecondLineY
			)
		}
	}

	/**
	 * Icons are drawn right to left at y 11, each 20 px wide. Index 0 sits against the 12 px right
	 * padding.
	 */
	protected open fun drawIcons() {
		iconList.forEachIndexed { index, icon ->
			val iconX = width - paddingSide - (index + 1) * iconSize
			graphicsContext2D.drawImage(icon, iconX, 11.0)
		}
	}

}
