/*
 * Base avatar fixed at 62 by 62, with the image box filling the whole canvas, so the computed
 * offsets are 0 on both axes.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.style.Colors
import javafx.scene.text.Font

class IncomingCallFormAvatar(
    font: Font
) : BaseAvatar(font = font) {

    init {
        imageWidth = 60.0 + 2
        imageHeight = 60.0 + 2

        width = 60.0 + 2
        height = 60.0 + 2
    }

    private fun strokeAvatar() {
        graphicsContext2D.stroke = Colors.WHITE
        graphicsContext2D.lineWidth = 2.0
        graphicsContext2D.strokeOval(
            2.0, 2.0,
            (width - 2.0 * 2.0), (height - 2.0 * 2.0)
        )
    }
}
