/*
 * Shows a wrapping localized title above a large number in a centered vertical box. The title
 * grows to take spare height and the number keeps its size. The number reads "-" until setValue is
 * first called. The owner calls onLocaleChange to re-translate the title from localeKey.
 */
package com.fenteno.desktop.home.views

import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class TotalBadge(private val localeKey: String, private val localeService: ILocale): VBox() {
    private val title = Label().apply {
        styleClass.addAll(
            "color-white",
            "size-14"
        )
        textAlignment = TextAlignment.CENTER
        isWrapText = true
        // Without an unbounded max height, the ALWAYS grow priority could not stretch the label
        // beyond its preferred height.
        maxHeight = Double.MAX_VALUE
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    private val value = Label().apply {
        styleClass.addAll(
            "color-white",
            "size-32"
        )
        textAlignment = TextAlignment.CENTER
        text = "-"
        VBox.setVgrow(this, Priority.NEVER)
    }

    init {
        styleClass.add("total-badge")
        alignment = Pos.CENTER
        padding = Insets(12.0, 12.0, 8.0, 12.0)
        children.addAll(title, value)
        setupLabels()
    }

    fun setValue(newValue: Int) {
        value.text = newValue.toString()
        // Removing first keeps at most one "zero-value" class: setValue(0) twice leaves one entry,
        // and a later setValue(5) clears it.
        styleClass.remove("zero-value")
        if (newValue == 0) {
            styleClass.add("zero-value")
        }
    }

    fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        title.text = localeService.tr(localeKey)
    }
}
