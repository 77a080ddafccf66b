/*
 * A 33-pixel-high hint with only a centred, wrapping label, transparent until the animation fades
 * it in. Its width comes from the caller or from the text.
 */
package com.fenteno.desktop.base.ui.controls.hint.control

import javafx.geometry.Insets
import javafx.scene.text.TextAlignment

class HintAnimationControlWithoutImage(fontSize: FontSizeHint = FontSizeHint.FONT_14) :
    HintAnimationControl(fontSize) {
    companion object {
        private const val LEFT_RIGHT_PADDING = 15.0
    }

    init {
        padding = Insets(0.0, LEFT_RIGHT_PADDING, 0.0, LEFT_RIGHT_PADDING)

        hintLabel.textAlignment = TextAlignment.CENTER
        hintLabel.isWrapText = true

        maxHeight = 33.0
        minHeight = 33.0

        opacity = 0.0

        children.add(hintLabel)
    }

    /**
     * The given width replaces the text width, so longer text wraps within it, less the padding.
     */
    fun start(width: Double) {
        maxWidth = width
        minWidth = width

        super.start()
    }

    override fun start() {
        val widthLabel = labelWidth
        // For example, text 100 wide gives 100 + 30 = 130.
        val width = widthLabel + 2.0 * LEFT_RIGHT_PADDING
        maxWidth = width
        minWidth = width

        super.start()
    }
}
