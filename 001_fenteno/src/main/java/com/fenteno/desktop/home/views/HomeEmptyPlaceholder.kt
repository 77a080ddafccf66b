/*
 * Shows a fixed-size styled image pane above a localized text label inside a padded, centered
 * stack. The label's text is set once during construction, and the owner must call onLocaleChange
 * to re-read it after the language changes.
 */
package com.fenteno.desktop.home.views

import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane

class HomeEmptyPlaceholder(private val localeService: ILocale): StackPane() {
    private val logo = Pane().apply {
        id = "homePaceHolderImage"
        styleClass.add("man")
        prefWidth = 80.0
        prefHeight = 119.0
        maxWidth = 80.0
        maxHeight = 119.0
        // Uses StackPane's static margin setter, which takes effect once the pane is added as a
        // child in init.
        setMargin(this, Insets(20.0, 0.0, 60.0, 0.0))
    }

    private val description = Label().apply {
        id = "homePlaceholderText"
        styleClass.addAll("size-14", "color-grey-80")
        // The label sits at the bottom of the stack, while the logo keeps the stack's centered
        // default.
        setAlignment(this, Pos.BOTTOM_CENTER)
        setMargin(this, Insets(0.0, 0.0, 20.0, 0.0))
    }

    init {
        styleClass.addAll("container-centered", "empty-placeholder")
        padding = Insets(16.0)
        children.addAll(logo, description)
        setupLabels()
    }

    fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        description.text = localeService.tr("home.empty_main")
    }
}
