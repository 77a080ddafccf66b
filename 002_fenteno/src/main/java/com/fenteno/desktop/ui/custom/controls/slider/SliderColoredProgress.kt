/*
 * A Slider that also carries a progress value, a whole percentage of its current value;
 * SliderColoredProgressSkin draws this value as a coloured band on the track.
 */
package com.fenteno.desktop.ui.custom.controls.slider

import javafx.beans.property.SimpleIntegerProperty
import javafx.scene.control.Skin
import javafx.scene.control.Slider

class SliderColoredProgress: Slider() {

    var progressPercentageProperty = SimpleIntegerProperty(0)
    var progressPercentage: Int
        get() = progressPercentageProperty.get()
        set(value) {
            // Clamps the value to 0..100, so 150 is stored as 100 and -5 as 0.
            val actualValue = if (value > 100) 100 else if (value < 0) 0 else value
            progressPercentageProperty.set(actualValue)
        }

    override fun createDefaultSkin(): Skin<*> = SliderColoredProgressSkin(this)

    override fun getUserAgentStylesheet(): String =
        SliderColoredProgress::class.java.getResource("/styles/controls/slider_colored.css").toExternalForm()

}
