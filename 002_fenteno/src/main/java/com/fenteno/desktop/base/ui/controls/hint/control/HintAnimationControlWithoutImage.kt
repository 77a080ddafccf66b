/*
 * Hint popup showing only a centered, wrapping label, starting invisible at a fixed 33-pixel
 * height.
 */
package com.fenteno.desktop.base.ui.controls.hint.control

import javafx.geometry.Insets
import javafx.scene.text.TextAlignment

class HintAnimationControlWithoutImage(fontSize: FontSizeHint = FontSizeHint.FONT_14): HintAnimationControl(fontSize) {

    init {
        padding = Insets(0.0, LEFT_RIGHT_PADDING, 0.0, LEFT_RIGHT_PADDING)
        hintLabel.textAlignment = TextAlignment.CENTER
        hintLabel.isWrapText = true
        maxHeight = 33.0
        minHeight = maxHeight
        // NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so width follows the preferred size until
        // start() fixes it.
        maxWidth = Double.NEGATIVE_INFINITY
        minWidth = maxWidth

        opacityProperty().set(0.0)

        children.add(hintLabel)
    }

    /**
     * Runs the base animation without the width resize that start() does.
     */
    fun onStart() {
        super.start()
    }

    override fun start() {
        // A 100-pixel label gives 130 pixels of width.
        maxWidth = labelWidth + LEFT_RIGHT_PADDING * 2
        minWidth = maxWidth
        prefWidth = maxWidth
        super.start()
    }

    companion object {
        private const val LEFT_RIGHT_PADDING = 15.0
    }

}
