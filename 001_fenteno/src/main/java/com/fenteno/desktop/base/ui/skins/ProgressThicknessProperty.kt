/*
 * A CSS-styleable number property, default 4.0, that sets the ring thickness of a
 * CircleProgressIndicatorSkin. Each invalidation pushes the new value to the skin's
 * circleIndicator, skipping it while that is null. The skin is its bean and PROGRESS_THICKNESS its
 * CSS metadata.
 */
package com.fenteno.desktop.base.ui.skins

import javafx.css.CssMetaData
import javafx.css.StyleableObjectProperty
import javafx.scene.control.ProgressIndicator

class ProgressThicknessProperty(skin: CircleProgressIndicatorSkin) :
    StyleableObjectProperty<Number>(4.0) {
    val skin: CircleProgressIndicatorSkin

    init {
        this.skin = skin
    }

    override fun invalidated() {
        skin.circleIndicator?.setThickness(value.toDouble())
    }

    override fun getBean(): Any {
        return skin
    }

    override fun getName(): String {
        return "progressThicknessProperty"
    }

    override fun getCssMetaData(): CssMetaData<ProgressIndicator, Number> {
        return CircleProgressIndicatorSkin.PROGRESS_THICKNESS
    }
}
