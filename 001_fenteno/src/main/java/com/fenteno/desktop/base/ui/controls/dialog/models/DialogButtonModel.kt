/*
 * Describes one dialog button's label, base and hover colors and side, defaulting to blue and
 * right.
 */
package com.fenteno.desktop.base.ui.controls.dialog.models

import com.fenteno.desktop.style.Colors
import javafx.scene.paint.Color

data class DialogButtonModel(
    val text: String,
    val color: Color = Colors.BLUE,
    val colorHover: Color = Colors.BLUE_HOVER,
    val align: ButtonAlign = ButtonAlign.ALIGN_RIGHT
)
