/*
 * Draws a fixed 248×48 row with the avatar at the top-left corner and the name to its right. The
 * name starts `textLeftPadding` past the base class's `imageWidth` and wraps within the remaining
 * width. Unlike the side variant, every layout run is drawn, with no line limit or clipping. The
 * whole text block is centred vertically using the layout's bounds. `setModel` loads the name into
 * the `TextLayout` and repaints, and painting happens only with a parent and a non-empty name.
 */
package com.fenteno.desktop.ui.custom.controls.avatars

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.geometry.VPos
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment
import kotlin.math.roundToInt

class SingleLineRowWithAvatar : Avatar() {

    private val cellWidth: Double = 248.0
    private val cellHeight: Double = 48.0

    private val textLeftPadding: Double = 10.0

    private val textLeftPosition: Double = imageWidth + textLeftPadding

    /**
     * This depends on `imageWidth` from the base class being set before these initializers run.
     */
    private val wrapWidth: Double = cellWidth - imageWidth - textLeftPadding
    private var name: String = ""

    private  val nameFont = FontUtils.FONT_14

    private val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        setWrapWidth(wrapWidth.toFloat())
    }

    init {
        width = cellWidth
        height = cellHeight

        setAvatarX(0.0)
        setAvatarY(0.0)

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()

        // Attaching to a parent repaints, since `draw` does nothing while `parent` is null.
        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) draw()
        }
    }

    override fun draw() {
        if (parent != null && name.isNotEmpty()) {
            super.draw()

            // The save/restore pair keeps the left alignment and top baseline local to the name.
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

        // Centre the whole text block vertically within the cell
        val posY = cellHeight/2-layout.bounds.height.div(2)
        layout.runs.forEach {
            val run = it as TextRun
            val s = name.substring(run.start, run.end)
            // Run locations are relative to the layout, so they are offset by the text start and
            // posY, then rounded to whole pixels.
            graphicsContext2D.fillText(s, (textLeftPosition + run.location.x).roundToInt().toDouble(), (posY + run.location.y).roundToInt().toDouble())
        }
    }

    override fun minWidth(height: Double): Double = cellWidth

    override fun prefWidth(height: Double): Double = cellWidth

    override fun maxWidth(height: Double): Double = cellWidth

    override fun prefHeight(width: Double): Double = cellHeight

    override fun minHeight(width: Double): Double = cellHeight

    override fun maxHeight(width: Double): Double = cellHeight

    /**
     * The layout content must be set before `draw`, because `drawName` reads its runs and bounds.
     */
    fun setModel(id: String, name: String, avatar: String) {
        setKey(id)
        setAvatarLetter(getFirstLetterForAvatar(name))
        setAvatar(avatar)
        this.name = name
        layout.setContent(name, FontHelper.getNativeFont(nameFont))
        draw()
    }

}
