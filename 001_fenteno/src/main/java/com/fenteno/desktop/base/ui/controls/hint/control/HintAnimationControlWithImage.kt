/*
 * A 40-pixel-high hint with the label on the left and an optional image on the right. It starts
 * fully transparent until the animation fades it in.
 */
package com.fenteno.desktop.base.ui.controls.hint.control

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.image.Image
import javafx.scene.image.ImageView

class HintAnimationControlWithImage(fontSize: FontSizeHint = FontSizeHint.FONT_14) :
    HintAnimationControl(fontSize) {
    val image: ImageView

    companion object {
        const val LEFT_RIGHT_PADDING = 12.0
        const val WIDTH_IMAGE = 24.0
        const val SPACING = 8.0
    }

    init {
        prefWidth = WIDTH_IMAGE
        prefHeight = WIDTH_IMAGE

        image = ImageView()

        setAlignment(hintLabel, Pos.CENTER_LEFT)
        setAlignment(image, Pos.CENTER_RIGHT)
        padding = Insets(0.0, LEFT_RIGHT_PADDING, 0.0, LEFT_RIGHT_PADDING)

        maxHeight = 40.0
        minHeight = 40.0

        opacity = 0.0

        children.addAll(hintLabel, image)
    }

    fun setImage(hintImage: Image?) {
        image.image = hintImage
    }

    /**
     * The width is recomputed from the current text on each start, so call setText first.
     */
    override fun start() {
        val widthLabel = labelWidth
        // For example, text 100 wide gives 100 + 24 + 8 + 24 = 156.
        val width = widthLabel + 2.0 * LEFT_RIGHT_PADDING + SPACING + WIDTH_IMAGE
        maxWidth = width
        minWidth = width

        super.start()
    }
}
