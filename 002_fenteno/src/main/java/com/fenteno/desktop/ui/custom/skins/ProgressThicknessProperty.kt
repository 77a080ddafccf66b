/*
 * A CSS-styleable thickness that defaults to 4.0 for CircleProgressIndicatorSkin. CSS sets it
 * through the skin's PROGRESS_THICKNESS metadata, and each change is copied onto the skin's circle
 * indicator.
 */
package com.fenteno.desktop.ui.custom.skins

import javafx.css.CssMetaData
import javafx.css.StyleableObjectProperty
import javafx.scene.control.ProgressIndicator

class ProgressThicknessProperty(private val skin: CircleProgressIndicatorSkin) : StyleableObjectProperty<Number>(4.0) {

    override fun invalidated() {
        // The assignment is skipped while circleIndicator is null.
        skin.circleIndicator?.thickness = value.toDouble()
    }

    override fun getBean(): Any = skin

    override fun getName(): String = "progressThicknessProperty"

    override fun getCssMetaData(): CssMetaData<ProgressIndicator, Number> {
        return CircleProgressIndicatorSkin.PROGRESS_THICKNESS
    }
}
