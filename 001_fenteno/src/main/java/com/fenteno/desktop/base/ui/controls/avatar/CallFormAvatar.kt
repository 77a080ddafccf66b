/*
 * Avatar with a white ring on its edge. The image box is 4 smaller than the canvas, and the ring
 * is stroked after the parent's restore, so it is not clipped.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.style.Colors
import javafx.scene.text.Font

class CallFormAvatar(
    private val avatarSize: Double = 80.0,
    font: Font,
) : BaseAvatar(font = font) {

    private val borderLineWidth = 2.0

    init {
        imageWidth = avatarSize - borderLineWidth * 2
        imageHeight = avatarSize - borderLineWidth * 2

        // This must follow the image size setters, which resize the canvas; with 80 the image is
        // 76 and sits at 2.
        width = avatarSize
        height = avatarSize
    }

    override fun draw() {
        super.draw()
        strokeAvatar()
    }

    private fun strokeAvatar() {
        graphicsContext2D.stroke = Colors.WHITE
        graphicsContext2D.lineWidth = borderLineWidth

        graphicsContext2D.strokeOval(
            borderLineWidth,
            borderLineWidth,
            width - borderLineWidth * 2,
            height - borderLineWidth * 2
        )
    }
}
