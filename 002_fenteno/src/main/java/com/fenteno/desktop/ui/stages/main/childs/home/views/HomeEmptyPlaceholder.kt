/*
 * A home-screen placeholder built as a StackPane, with an image pane above a localized description
 * label. The text comes from a translation key, and onLocaleChange reloads it, so callers must
 * call it after a language switch.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.views

import com.fenteno.desktop.base.ui.utils.tr
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane

class HomeEmptyPlaceholder : StackPane() {

    private val logo: Pane
    private val description: Label

    init {
        logo = Pane().apply {
            id = "homePaceHolderImage"
            styleClass.add("man")
            prefWidth = 80.0
            prefHeight = 119.0
            maxWidth = 80.0
            maxHeight = 119.0
            // The max size equals the pref size, so the StackPane cannot stretch the image. The
            // bottom margin keeps it clear of the label.
            setMargin(this, Insets(20.0, 0.0, 60.0, 0.0))
        }

        description = Label().apply {
            id = "homePlaceholderText"
            styleClass.addAll("size-14", "color-grey-80")
            // Bottom-center alignment pins the label to the pane's bottom while the image stays
            // centered.
            setAlignment(this, Pos.BOTTOM_CENTER)
            setMargin(this, Insets(0.0, 0.0, 20.0, 0.0))
        }

        styleClass.addAll("container-centered", "empty-placeholder")
        padding = Insets(16.0)
        children.addAll(logo, description)

        setupLabels()
    }

    fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        description.text = tr("home.empty_main")
    }
}
