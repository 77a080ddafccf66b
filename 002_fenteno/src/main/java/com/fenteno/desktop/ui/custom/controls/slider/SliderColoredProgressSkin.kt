/*
 * Recolours the slider's track with a hard-stop gradient: orange up to the progress point, pale
 * green up to the current value, grey beyond. The skin finds the track node once and repaints it
 * whenever the value or the progress changes.
 */
package com.fenteno.desktop.ui.custom.controls.slider

import javafx.scene.control.skin.SliderSkin

class SliderColoredProgressSkin(control: SliderColoredProgress) : SliderSkin(control) {

    init {
        skinnable.styleClass.add("slider-colored-progress")
        initListeners()
    }

    /**
     * Equal stop positions make sharp edges: with track 60 and progress 30 the track is orange
     * over 0–30%, pale green over 30–60% and grey over 60–100%.
     */
    private fun getTrackColorStyle(trackPercent: Int, progressPercent: Int) =
        "-fx-background-color: linear-gradient(to right, -color-orange ${progressPercent}%, -color-green-pale ${progressPercent}%, -color-green-pale ${trackPercent}%, -color-grey-50 ${trackPercent}%);"

    /**
     * Truncates toward zero, so 150 in 100..300 gives 25. If max equals min the result is NaN,
     * which toInt turns into 0.
     */
    private fun getPercent(value: Double) = (((value - skinnable.min) * 100) / (skinnable.max - skinnable.min)).toInt()

    /**
     * Takes the given percentage of the slider value and maps it onto 0..100 across min..max.
     * For example, value 80 at 50% gives 40, which is 20 in 0..200.
     */
    private fun getPercentageProgress(value: Int) = getPercent((skinnable.value * value) / 100)


    fun initListeners() {
        val slider = skinnable as SliderColoredProgress
        children.firstOrNull { it.styleClass.contains("track") }?.let { track ->
            fun updateStyle() {
                track.style = getTrackColorStyle(
                    getPercent(skinnable.value),
                    getPercentageProgress(slider.progressPercentage)
                )
            }
            // Paints once now, because the listeners below only fire on later changes.
            updateStyle()
            skinnable.valueProperty().addListener { _, _, _ -> updateStyle() }
            slider.progressPercentageProperty.addListener { _, _, _ -> updateStyle() }
        }
    }
}
