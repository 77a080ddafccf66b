/*
 * A fixed 248 by 48 row that draws an avatar at the origin through the base class and the name
 * just right of the image. The text is wrapped to the remaining width and vertically centred as a
 * block. `setModel` updates the model and text layout, then redraws. A parent listener repaints
 * once attached, since `draw` is skipped without a parent or name.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.style.Colors
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun

import javafx.geometry.VPos
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

import kotlin.math.roundToInt

class SingleLineRowWithAvatar : Avatar() {

    private val cellWidth = 248.0
    private val cellHeight = 48.0

    private val textLeftPadding = 10.0
    /**
     * Depends on `imageWidth` from the base class; the value is read when this property is
     * initialised.
     */
    private val textLeftPosition = imageWidth + textLeftPadding

    /**
     * The row width minus the image and the 10-pixel gap.
     */
    private val wrapWidth = cellWidth - imageWidth - textLeftPadding

    private var name: String = ""
    private val nameFont = FontUtils.FONT_14
    private val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout()

    init {
        layout.setWrapWidth(wrapWidth.toFloat())
        width = cellWidth
        height = cellHeight
        avatarX = 0.0
        avatarY = 0.0
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
        // Repaints when attached, because `draw` is skipped while there is no parent.
        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                draw()
            }
        }
    }

    override fun draw() {
        if (parent != null && name.isNotEmpty()) {
            super.draw()
            graphicsContext2D.save()
            graphicsContext2D.textAlign = TextAlignment.LEFT
            graphicsContext2D.textBaseline = VPos.TOP
            drawName()
            graphicsContext2D.restore()
        }
    }

    private fun drawName() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = nameFont
        // Centres the whole laid-out block using its total height. Example: a bounds height of 20
        // gives 24 - 10 = 14.
        val posY = cellHeight / 2 - layout.bounds.height / 2
        // Every run is drawn at its layout offset, shifted right of the avatar and rounded to
        // whole pixels.
        layout.runs.forEach {
            val run = it as TextRun
            graphicsContext2D.fillText(
                name.substring(run.start, run.end),
                (textLeftPosition + run.location.x).roundToInt().toDouble(),
                (posY + run.location.y).roundToInt().toDouble()
            )
        }
    }

    override fun minWidth(height: Double) = cellWidth
    override fun prefWidth(height: Double) = cellWidth
    override fun maxWidth(height: Double) = cellWidth
    override fun prefHeight(width: Double) = cellHeight
    override fun minHeight(width: Double) = cellHeight
    override fun maxHeight(width: Double) = cellHeight

    fun setModel(id: String, name: String, avatar: String) {
        this.key = id
        this.avatarLetter = name.getFirstLetterForAvatar()
        this.avatar = avatar
        this.name = name
        // Content is set before `draw` so the runs and bounds match the new name.
        layout.setContent(name, FontHelper.getNativeFont(nameFont))
        draw()
    }
}
