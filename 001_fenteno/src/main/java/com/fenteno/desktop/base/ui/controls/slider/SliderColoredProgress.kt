/*
 * A Slider that also holds an integer progress percentage, limited to 0..100. It installs
 * SliderColoredProgressSkin and loads its stylesheet from the classpath resources.
 */
package com.fenteno.desktop.base.ui.controls.slider

import javafx.beans.property.SimpleIntegerProperty
import javafx.scene.control.Skin
import javafx.scene.control.Slider

/**
 * Слайдер с цветом прогресса трек (цвет прогресса меняет по параметру progress % 0..100)
 */
class SliderColoredProgress : Slider() {
    /**
     * The skin listens to this property; setting it directly does not apply the limit in
     * progressPercentage.
     */
    var progressPercentageProperty : SimpleIntegerProperty = SimpleIntegerProperty(0)
    var progressPercentage
        get() = progressPercentageProperty.get()
        set(value){
            // For example, 150 is stored as 100 and -5 as 0.
            val actualValue = when {
                value > 100 -> 100
                value < 0 -> 0
                else -> value
            }
            progressPercentageProperty.set(actualValue)
        }

    override fun createDefaultSkin(): Skin<*> {
        return SliderColoredProgressSkin(this)
    }

    override fun getUserAgentStylesheet(): String {
        return SliderColoredProgress::class.java.getResource("/styles/controls/slider_colored.css").toExternalForm()
    }
}
