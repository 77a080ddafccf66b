/*
 * A badge showing a localized title above an integer total, where the title grows so the value
 * sits at the bottom. setValue updates the number and toggles the zero-value style class.
 * onLocaleChange reloads the title from the key given at construction.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.views

import com.fenteno.desktop.base.ui.utils.tr
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class TotalBadge(
    private val localeKey: String
) : VBox() {

    private val title: Label = Label().apply {
        styleClass.addAll("color-white", "size-14")
        textAlignment = TextAlignment.CENTER
        isWrapText = true
        // Allows growing vertically to push the [value] to the bottom
        maxHeight = Double.MAX_VALUE
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    private val value: Label = Label().apply {
        styleClass.addAll("color-white", "size-32")
        textAlignment = TextAlignment.CENTER
        // Shows a dash until setValue is first called.
        text = "-"
        VBox.setVgrow(this, Priority.NEVER)
    }


    init {
        styleClass.addAll("total-badge")
        alignment = Pos.CENTER
        padding = Insets(12.0, 12.0, 8.0, 12.0)
        children.addAll(title, value)
        setupLabels()
    }

    fun setValue(newValue: Int) {
        value.text = "$newValue"
        // Removing the class first prevents duplicates and clears it for nonzero values, so
        // setValue(0) followed by setValue(5) leaves no zero-value class.
        styleClass.remove("zero-value")
        if (newValue == 0) {
            styleClass.add("zero-value")
        }
    }

    fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        title.text = tr(localeKey)
    }
}
