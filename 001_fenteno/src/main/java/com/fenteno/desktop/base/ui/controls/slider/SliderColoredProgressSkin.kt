/*
 * Colors the slider track with a gradient: orange up to the progress point, pale green up to the
 * slider value, and grey after that. The track node is found among the skin's children. Its style
 * is set once at construction and set again whenever the slider value or the progress percentage
 * changes.
 */
package com.fenteno.desktop.base.ui.controls.slider

import javafx.scene.Node
import javafx.scene.control.Slider
import javafx.scene.control.skin.SliderSkin

/**
 * Подложка для слайдера с цветом прогресса
 * Цвет меняется в зависимости от значения
 */
class SliderColoredProgressSkin(control: SliderColoredProgress) : SliderSkin(control) {

    init {
        skinnable.styleClass.add("slider-colored-progress")
        initListeners()
    }

    private fun getTrackColorStyle(trackPercent: Int, progressPercent: Int): String {
        // Each pair of stops at the same percent gives a sharp edge instead of a blend.
        return "-fx-background-color: linear-gradient(to right, -color-orange $progressPercent%, -color-green-pale $progressPercent%, -color-green-pale $trackPercent%, -color-grey-50 $trackPercent%);"
    }

    /**
     * Получаем процент > трекбар
     */
    private fun getPercent(value: Double) : Int{
        val slider = skinnable as Slider
        // Gives the value's position between min and max as a whole percent, with the fraction
        // dropped; min 10, max 20 and value 15 give 50.
        return ((value - slider.min) * 100 / (slider.max - slider.min)).toInt()
    }

    private fun getPercentageProgress(value: Int) : Int{
        val slider = skinnable as Slider
        // Scales the track percent of slider.value. Track 40 with progress 50 gives 20.
        return getPercent(slider.value) * value / 100
    }

    fun initListeners() {
        val control = skinnable as SliderColoredProgress

        // If no child has the "track" style class, no style is set and no listeners are added.
        val track: Node? = this.children.find { it.styleClass.contains("track") }
        if (track != null) {
            track.style = getTrackColorStyle(getPercent((skinnable as Slider).value), getPercentageProgress(control.progressPercentage))

            (skinnable as Slider).valueProperty().addListener { _, _, _ ->
                track.style = getTrackColorStyle(getPercent((skinnable as Slider).value), getPercentageProgress(control.progressPercentage))
            }

            control.progressPercentageProperty.addListener { _, _, _ ->
                track.style = getTrackColorStyle(getPercent((skinnable as Slider).value), getPercentageProgress(control.progressPercentage))
            }
        }
    }

}
